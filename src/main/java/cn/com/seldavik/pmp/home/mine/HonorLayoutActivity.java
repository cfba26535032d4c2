/*
 * Shows a paged, pull-to-refresh honor ranking fetched from a server, with a two-level wheel
 * picker for choosing the time cycle and the ranking type. The picker options are read once from
 * the bundled ranking.json asset in initData. The chosen picker indices are kept in timesId and
 * typeId and shifted up by one when sent to the server. The first load, refresh, load-more and a
 * picker selection all go through doHttp, whose callback appends rows to the shared list, fills
 * the header texts and resets the refresh and load-more state. A relogin status code closes every
 * activity and opens the login screen.
 */
package cn.com.seldavik.pmp.home.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.adapter.HonorQuickAdapter;
import cn.com.seldavik.pmp.bean.HonorInfo;
import cn.com.seldavik.pmp.bean.RankChoice;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.StringDialogCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.seldavik.wheelview.builder.OptionsPickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 荣誉排名界面activity
 */
public class HonorLayoutActivity extends BaseActivity implements View.OnClickListener , BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout rl_head_cancel, rl_head_menu;
    private ImageView iv_head_right;
    private RecyclerView rv_honor_list;
    private HonorQuickAdapter honorQuickAdapter;
    private SwipeRefreshLayout srl_honor_refresh;
    /**
     * Used only for the first request in onCreate; later page numbers come from the page info the
     * server returns.
     */
    private int currentPage = 1;//	当前页
    private int pageSize = 20;//	每页显示条数
    /**
     * Last parsed response, null until the first success; onLoadMoreRequested reads its page info
     * to decide whether another page exists.
     */
    private HonorInfo info;
    /**
     * Accumulates rows across pages and is handed whole to the adapter; it is cleared before a
     * refresh or a new picker selection so old results are not mixed in.
     */
    private List<HonorInfo.OWR> list = new ArrayList<>();
    private TextView tv_honorlayourt_departrank, tv_honorlayourt_departtotal, tv_honorlayourt_time;
    /**
     * Zero-based picker indices; the defaults of 0 and 0 match the initial doHttp(1, 1, ...) call
     * in onCreate.
     */
    private int timesId = 0;
    private int typeId = 0;
    /**
     * First picker level: one entry per time cycle, also used by the callback to label the
     * selected cycle.
     */
    private List<RankChoice.Cycle> oneItems = new ArrayList<>();
    /**
     * Second picker level, parallel to oneItems: entry i holds the type names of cycle i, the
     * shape setPicker expects for linked options.
     */
    private ArrayList<ArrayList<String>> twoItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        initViews();
        initEvents();
        // initData must run before the first request, because the success callback reads
        // oneItems.get(timeItem - 1) to label the time.
        initData();
        doHttp(1, 1,currentPage,pageSize);
    }

    private void initViews() {

        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);

        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);

        iv_head_right = (ImageView) findViewById(R.id.iv_head_right);

        ((TextView) findViewById(R.id.tv_head_title)).setText("荣誉排名");

        tv_honorlayourt_departrank = (TextView) findViewById(R.id.tv_honorlayourt_departrank);
        tv_honorlayourt_departtotal = (TextView) findViewById(R.id.tv_honorlayourt_departtotal);
        tv_honorlayourt_time = (TextView) findViewById(R.id.tv_honorlayourt_time);

        rl_head_menu.setVisibility(View.VISIBLE);

        srl_honor_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_honor_refresh);
        srl_honor_refresh.setOnRefreshListener(this);
        srl_honor_refresh.setColorSchemeColors(getResources().getColor(R.color.gray));

        //列表显示排名信业内容
        rv_honor_list = (RecyclerView) findViewById(R.id.rv_honor_list);
        //准备适配器数据
        honorQuickAdapter = new HonorQuickAdapter(new ArrayList<HonorInfo.OWR>());
        //设置适配器
        rv_honor_list.setAdapter(honorQuickAdapter);
        //设置布局管理者
        rv_honor_list.setLayoutManager(new LinearLayoutManager(mActivity));

        // 设置加载更多的动画
        honorQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        honorQuickAdapter.setOnLoadMoreListener(this, rv_honor_list);
    }

    private void initEvents() {
        rl_head_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_head_right.setImageResource(R.mipmap.icon_honor_select);

        rl_head_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_menu:
                // The picker is built only when the asset produced at least one cycle; otherwise
                // the menu tap does nothing.
                if (oneItems != null && oneItems.size() > 0) {
                    OptionsPickerView options = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Clearing first keeps rows from the previous selection out of the new
                            // result, since the callback appends with addAll.
                            list.clear();
                            honorQuickAdapter.notifyDataSetChanged();
                            timesId = options1;
                            typeId = options2;
                            // Picker indices are zero-based and the server's are one-based, so the
                            // first cycle with the second type sends doHttp(1, 2, 1, pageSize);
                            // paging restarts at page 1.
                            doHttp(options1 + 1, options2 + 1, 1, pageSize);
                        }
                    })
                            .setContentTextSize(14)//设置滚轮文字大小
                            .setLineSpacingMultiplier((float) 2.5)//设置两横线之间的间隔倍数
                            .setCancelColor(getResources().getColor(R.color.gray))
                            .setSubCalSize(16)//确定和取消文字大小
                            .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                            .setBgColor(getResources().getColor(R.color.white))//设置背景颜色
                            .isRestoreItem(true).isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .build();
                    // Reopens the picker on the current selection.
                    options.setSelectOptions(timesId, typeId);
                    //二级
                    options.setPicker(oneItems, twoItems);
                    options.show();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        RankChoice rankChoice = new Gson().
                fromJson(FileUtils.ReadAssetsFileToString(mActivity, "ranking.json"), RankChoice.class);
        oneItems = rankChoice.getCycle();
        for (int i = 0; i < oneItems.size(); i++) {

            ArrayList<String> twoList = new ArrayList<>();
            ArrayList<String> threeList = new ArrayList<>();
            // Collects the type name of each region in this cycle, in order, so a second-level
            // index maps to the same region.
            for (int c = 0; c < oneItems.get(i).getRegion().size(); c++) {
                String twoName = oneItems.get(i).getRegion().get(c).getTypeName();
                twoList.add(twoName);
            }
            twoItems.add(twoList);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // More pages exist while pageSize × pageNum is below the total: with 20 per page, page 2
        // and 45 rows, 40 < 45, so page 3 is requested; with 60 rows and page 3, 60 < 60 fails and
        // nothing is sent.
        if (info != null && info.getPageInfo() != null && info.getPageInfo().getPageSize() * info.getPageInfo().getPageNum() < info.getPageInfo().getTotal()) {//判断是否大于--->防止集合数据过小重复显示
            doHttp(timesId + 1, typeId + 1,info.getPageInfo().getPageNum() + 1, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh drops the loaded rows and reloads page 1 with the current cycle and type.
        list.clear();
        honorQuickAdapter.notifyDataSetChanged();
        //加载数据代码
        doHttp(timesId + 1, typeId + 1,1, pageSize);
    }

    /**
     * @param timeItem       时间周期序号（从1开始）
     * @param type           排名类型（1为个人，2为部门）
     * @param currentPage    显示第几页的数据
     * @param pageSize       每页显示的条数
     */
    private void doHttp(final int timeItem, final int type,  int currentPage, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeItem", timeItem);
            jsonObject.put("type", type);
            // The id depends on the type: 1 sends the user's police id, 2 the department id, and
            // any other value sends no id.
            if (type == 1) {
                jsonObject.put("id", mApplication.getUserBean().getIdPolice());
            } else if (type == 2) {
                jsonObject.put("id", mApplication.getUserBean().getDepartmentId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paging travels as request params, separate from the JSON body that carries the filter.
        HttpParams params = new HttpParams();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // The user's token is sent as the authentication header.
        headers.put("authentication", mApplication.getUserBean().getToken());
        OkGo.<String>post("http://203.0.113.10:9910/forward/forward/queryCollectByType").tag(this).upJson(jsonObject).params(params).headers(headers).execute(new StringDialogCallback(this, false) {
            @Override
            public void onDelSuccess(InterResponse interResponse) {
                // Success needs both the success status code and a true status flag.
                if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                    Gson gson = new Gson();
                    // Serializing the untyped result back to JSON and parsing it again turns it
                    // into a typed HonorInfo.
                    info = gson.fromJson(gson.toJson(interResponse.getResult()), HonorInfo.class);
                    list.addAll(info.getData().getHonourList());

                    // The adapter gets the whole accumulated list, not only the new page.
                    honorQuickAdapter.setNewData(list);
                    // Names are shown only for the personal ranking (type 1).
                    if (type == 1) {
                        honorQuickAdapter.setDisplayName(true);
                    } else {
                        honorQuickAdapter.setDisplayName(false);
                    }
                    // timeItem - 1 maps the server's one-based cycle back to its picker entry for
                    // the label.
                    tv_honorlayourt_time.setText(oneItems.get(timeItem - 1).getPickerViewText());
                    tv_honorlayourt_departrank.setText(getString(R.string.my_rank) + ":" + info.getData().getOwr().getRank());
                    tv_honorlayourt_departtotal.setText(getString(R.string.collect_count) + ":" + info.getData().getOwr().getAllCount());

                    // Stops the refresh spinner, closes the load-more footer and re-enables
                    // pull-to-refresh.
                    srl_honor_refresh.setRefreshing(false);
                    honorQuickAdapter.loadMoreEnd();
                    srl_honor_refresh.setEnabled(true);
                } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                    IToast.showToast(mActivity, getString(R.string.login_overdue));
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(LoginActivity.class);
                } else {
                    IToast.showToast(mActivity, interResponse.getMessage());
                    srl_honor_refresh.setRefreshing(false);
                    honorQuickAdapter.loadMoreEnd();
                    srl_honor_refresh.setEnabled(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error the refresh and load-more state is reset in the same way as
                // on a failed status.
                super.onError(response);
                srl_honor_refresh.setRefreshing(false);
                honorQuickAdapter.loadMoreEnd();
                srl_honor_refresh.setEnabled(true);
                IToast.showToast(mActivity, R.string.server_request_error);
            }
        });
    }
}
