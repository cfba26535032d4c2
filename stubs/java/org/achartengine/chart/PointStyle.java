package org.achartengine.chart;

/**
 * Stand-in for AChartEngine's PointStyle: how a series marks its points.
 */
public enum PointStyle {
    POINT, CIRCLE
}
