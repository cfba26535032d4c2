package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer: the chart's titles, axis ranges, labels,
 * colours, margins and the renderer of each series. Zoom and pan settings are accepted and ignored:
 * the stand-in's chart view neither zooms nor pans.
 */
public class XYMultipleSeriesRenderer {
    public float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12;
    public float pointSize = 3;
    /** top, left, bottom, right */
    public int[] margins = {20, 30, 10, 20};
    public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    public String chartTitle = "", xTitle = "", yTitle = "";
    /**
     * Axis limits that are never set stay 0 to 10 here, whereas AChartEngine works unset limits
     * out from the series data.
     */
    public double xMin, xMax = 10, yMin, yMax = 10;
    public int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, marginsColor = Color.TRANSPARENT;
    public int xLabels = 5, yLabels = 5;
    public boolean showGrid;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }
}
