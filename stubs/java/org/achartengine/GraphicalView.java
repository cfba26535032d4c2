package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stand-in for AChartEngine's GraphicalView with its cubic line chart: draws, on each repaint, the
 * chart title, the axes with their titles, labels and grid over the renderer's ranges, each series as
 * a smoothed line with its points, and the legend.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final float smoothness;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.smoothness = smoothness;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        int w = getWidth(), h = getHeight();
        float left = r.margins[1], top = r.margins[0] + r.chartTitleTextSize;
        float right = w - r.margins[3], bottom = h - r.margins[2];
        // The margins colour fills the whole view, plot area included, whereas AChartEngine paints
        // only the margin strips with it and the plot area with the background colour.
        canvas.drawColor(r.marginsColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.chartTitleTextSize);
        canvas.drawText(r.chartTitle, w / 2f, r.chartTitleTextSize, paint);
        paint.setTextSize(r.axisTitleTextSize);
        canvas.drawText(r.xTitle, (left + right) / 2, h - r.legendTextSize - 4, paint);
        canvas.save();
        canvas.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
        canvas.drawText(r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, paint);
        canvas.restore();
        paint.setTextSize(r.labelsTextSize);
        for (int i = 0; i <= r.xLabels; i++) {
            double value = r.xMin + (r.xMax - r.xMin) * i / Math.max(1, r.xLabels);
            float x = toX(value, left, right);
            drawGridLine(canvas, x, top, x, bottom);
            paint.setTextAlign(r.xLabelsAlign);
            canvas.drawText(label(value), x, bottom + r.labelsTextSize + 4, paint);
        }
        for (int i = 0; i <= r.yLabels; i++) {
            double value = r.yMin + (r.yMax - r.yMin) * i / Math.max(1, r.yLabels);
            float y = toY(value, top, bottom);
            drawGridLine(canvas, left, y, right, y);
            paint.setTextAlign(r.yLabelsAlign);
            canvas.drawText(label(value), left - 4, y + r.labelsTextSize / 3, paint);
        }
        paint.setColor(r.axesColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        for (int s = 0; s < dataset.getSeriesCount() && s < r.seriesRenderers.size(); s++) {
            drawSeries(canvas, dataset.getSeriesAt(s), r.seriesRenderers.get(s), left, top, right, bottom);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r.legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), left + s * w / 3f, h - 2, paint);
        }
    }

    private void drawGridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        if (renderer.showGrid) {
            int color = paint.getColor();
            paint.setColor(0x40808080);
            canvas.drawLine(x1, y1, x2, y2, paint);
            paint.setColor(color);
        }
    }

    private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer sr, float left, float top, float right, float bottom) {
        int n = series.getItemCount();
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = toX(series.getX(i), left, right);
            ys[i] = toY(series.getY(i), top, bottom);
        }
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                path.moveTo(xs[0], ys[0]);
                continue;
            }
            int p = Math.max(0, i - 2), q = Math.min(n - 1, i + 1);
            path.cubicTo(xs[i - 1] + (xs[i] - xs[p]) * smoothness, ys[i - 1] + (ys[i] - ys[p]) * smoothness,
                    xs[i] - (xs[q] - xs[i - 1]) * smoothness, ys[i] - (ys[q] - ys[i - 1]) * smoothness, xs[i], ys[i]);
        }
        paint.setColor(sr.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(path, paint);
        paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int i = 0; i < n; i++) {
            if (sr.getPointStyle() == PointStyle.CIRCLE) {
                canvas.drawCircle(xs[i], ys[i], renderer.pointSize, paint);
            } else {
                canvas.drawRect(xs[i] - renderer.pointSize / 2, ys[i] - renderer.pointSize / 2,
                        xs[i] + renderer.pointSize / 2, ys[i] + renderer.pointSize / 2, paint);
            }
        }
        paint.setStrokeWidth(0);
    }

    private float toX(double x, float left, float right) {
        return (float) (left + (x - renderer.xMin) / (renderer.xMax - renderer.xMin) * (right - left));
    }

    private float toY(double y, float top, float bottom) {
        return (float) (bottom - (y - renderer.yMin) / (renderer.yMax - renderer.yMin) * (bottom - top));
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
