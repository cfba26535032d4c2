/*
 * Shows a dialog charting the recent signal strength of one Wi-Fi access point, identified by SSID
 * and AP MAC. The constructor builds the chart renderer and a single 20-point series, adds the
 * chart to the layout and sizes the window from the screen dimensions passed in. Each addPoint
 * call finds that access point in a scan list, shifts the history by one slot, stores the new
 * scaled level at the front and redraws.
 */
package cn.com.seldavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.roadtest.R;
import cn.com.seldavik.utils.DP_SP_PX_Utils;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LocationDialog extends Dialog implements
        android.view.View.OnClickListener {
    private Context context;
    /**
     * name and mac are the keys addPoint matches on, and both are also shown as text.
     */
    private String mac;
    private String name;
    private FrameLayout roadtest_dialog_fcoor;
    private TextView roadtest_dialog_name;
    private TextView roadtest_dialog_mac;
    private Button roadtest_dialog_confirm;
    private int mScreenHeight, mScreenWidth;
    private GraphicalView fcoor;  // drawing view for graphing
    private XYMultipleSeriesDataset dataset;  // multiple graphing datasets
    private XYSeries series;  // Series objects
    private XYMultipleSeriesRenderer renderers;  // renderer for each dataset
    private XYSeriesRenderer seriesRenderer;  // renderer for each series
    private double[] xValues = new double[20];  // 保存20个X轴坐标的值
    private double[] powerRecord = new double[20];  // record power value 保存20个Y轴坐标的值

    public LocationDialog(Context context, int mScreenWidth, int mScreenHeight, String name, String mac) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
        this.name = name;
        this.mac = mac;
        // Layout and chart are built in the constructor rather than onCreate, so addPoint can be
        // called before show.
        setContentView(R.layout.dialog_location);
        initView();
        initEvent();
        UpdateXYSeries();
    }

    private void initView() {
        roadtest_dialog_fcoor = (FrameLayout) findViewById(R.id.roadtest_dialog_fcoor);
        roadtest_dialog_name = (TextView) findViewById(R.id.roadtest_dialog_name);
        roadtest_dialog_mac = (TextView) findViewById(R.id.roadtest_dialog_mac);
        roadtest_dialog_confirm = (Button) findViewById(R.id.roadtest_dialog_confirm);
        roadtest_dialog_name.setText(name);
        roadtest_dialog_mac.setText(mac);
        // Renderer and dataset must exist before the chart view is built from them; 0.3f is the
        // cubic line smoothness given to the library.
        initRenderer();//初始化canvas
        initDataset();//初始化二维画布的数据
        fcoor = ChartFactory.getCubeLineChartView(context, dataset, renderers, 0.3f);
        roadtest_dialog_fcoor.addView(fcoor);

        try {
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0;
            lp.x = 0;
            // For a 1080x1920 screen this gives 864x1344; the multiply runs before the integer
            // divide.
            lp.width = mScreenWidth * 4 / 5;
            lp.height = mScreenHeight * 7 / 10;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        roadtest_dialog_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    public void addPoint(List<WlanInfo> mscanResult) {
        // Only the first entry matching both SSID and AP MAC is used. With no match, or an empty
        // list, the chart stays unchanged.
        for (int i = 0; i < mscanResult.size(); i++) {
            if (TextUtils.equals(mscanResult.get(i).getSsid(), name) && TextUtils.equals(mscanResult.get(i).getApMac(), mac)) {
                // Copying from the end moves each value one slot right and drops the oldest at
                // index 19, so index 0 always holds the newest level.
                for (int j = powerRecord.length - 1; j > 0; j--) {
                    powerRecord[j] = powerRecord[j - 1];
                }
                // Offset then clamp to 0..99 to fit the 0..100 Y axis: -70 gives 45, -120 gives -5
                // then 0, -10 gives 105 then 99.
                int level = mscanResult.get(i).getLevel() + 115;
                if (level < 0) {
                    level = 0;
                }
                if (level > 99) {
                    level = 99;
                }
                powerRecord[0] = level;
                UpdateXYSeries();
                break;
            }
        }


    }


    // init the counter data 初始化二维画布的数据
    private void initDataset() {
        dataset = new XYMultipleSeriesDataset();
        series = new XYSeries("信号强度", 0);
        dataset.addSeries(series);
        for (int j = 0; j < xValues.length; j++)
            xValues[j] = j;
    }

    // 初始化canvas
    private void initRenderer() {
        renderers = new XYMultipleSeriesRenderer();
        renderers.setAxisTitleTextSize(DP_SP_PX_Utils.dip2px(context, 14));// 设置轴标题文本大小
        renderers.setChartTitleTextSize(DP_SP_PX_Utils.dip2px(context, 14));// 设置标题文本大小
        renderers.setLabelsTextSize(DP_SP_PX_Utils.dip2px(context, 14));// 设置刻度标签文本大小
        renderers.setLegendTextSize(DP_SP_PX_Utils.dip2px(context, 14));// 设置图例文本大小
        renderers.setPointSize(5f);// 设置点的大小
        // 设置边距大小,顺序是上左下右
        renderers.setMargins(new int[]{DP_SP_PX_Utils.dip2px(context, 20), DP_SP_PX_Utils.dip2px(context, 35), DP_SP_PX_Utils.dip2px(context, 40), DP_SP_PX_Utils.dip2px(context, 5)});
        // 设置每个"数列"(也就是点集合，一个chart中可以有多个“数列”)的信息和属性等
        seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.BLACK);
        seriesRenderer.setPointStyle(PointStyle.POINT);
        seriesRenderer.setFillPoints(true);
        renderers.addSeriesRenderer(seriesRenderer);
        renderers.setChartTitle("信号强度记录");
        renderers.setXTitle("次数");
        renderers.setYTitle("强度");
        renderers.setXAxisMin(0);
        renderers.setXAxisMax(20);
        renderers.setYAxisMin(0);
        renderers.setYAxisMax(100);
        renderers.setAxesColor(Color.GRAY);//设置坐标轴颜色
        renderers.setLabelsColor(Color.BLACK);//设置坐标轴字体颜色
        renderers.setMarginsColor(Color.WHITE);//设置背景颜色
        renderers.setXLabels(10);
        renderers.setYLabels(5);
        renderers.setShowGrid(true);//显示网格
        renderers.setXLabelsAlign(Paint.Align.RIGHT);
        renderers.setYLabelsAlign(Paint.Align.RIGHT);
        renderers.setZoomButtonsVisible(false); //设置缩放按钮是否可见
        renderers.setZoomEnabled(false,false);//禁止缩放
        renderers.setPanEnabled(false,false);//禁止平移
    }

    // update new data to 更新数据到series中
    private void UpdateXYSeries() {
        // The series is rebuilt from both arrays each time, so it always holds 20 points; before
        // any addPoint all of them are 0.
        series.clear();
        for (int j = 0; j < xValues.length && j < powerRecord.length; j++)
            series.add(xValues[j], powerRecord[j]);
        // invalidate must be called on the UI thread, so addPoint has the same requirement.
        if (fcoor != null) {
            fcoor.invalidate();
        }
    }
}
