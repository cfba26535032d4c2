package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for AChartEngine's XYSeriesRenderer: colour and point marks of one series.
 */
public class XYSeriesRenderer {
    /**
     * AChartEngine inherits colour from SimpleSeriesRenderer; this stub keeps it here and extends
     * nothing.
     */
    private int color = Color.BLUE;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
