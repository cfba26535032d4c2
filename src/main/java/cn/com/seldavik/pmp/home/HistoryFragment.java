/*
 * Shows the current user's locally stored collection records as a pull-to-refresh list and uploads
 * the ones not yet sent. initViews binds the header and list views. initEvent then builds the
 * DAOs, wires the adapter and listeners and makes the first pushData call, so it must run after
 * initViews. pushData rebuilds the shared historyBeans list from the database and hands it to
 * HistoryQuickAdapter. Tapping the header menu sends each record whose isUpload is 0 through
 * upload, and a successful reply calls updateDB, which updates that record through its DAO and
 * runs pushData again.
 */
package cn.com.seldavik.pmp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.aralm.db.daoImpl.CaseDaoImpl;
import cn.com.seldavik.aralm.db.daoImpl.MapTagDaoImpl;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.db.daoImpl.CarDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PersonnelDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PhoneDaoImpl;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.adapter.HistoryQuickAdapter;
import cn.com.seldavik.pmp.bean.HistoryBean;
import cn.com.seldavik.utils.StringDialogCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * describe:采集历史
 */
public class HistoryFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private RelativeLayout rl_head_cancel;
    private RecyclerView rv_history;
    private TextView tv_head_title;
    private HistoryQuickAdapter historyQuickAdapter;
    /**
     * The list shared with historyQuickAdapter: pushData clears and refills it in place and
     * onClick reads its upload flags.
     */
    private List<HistoryBean> historyBeans;
    private SwipeRefreshLayout srl_history_refresh;
    private TextView tv_head_menu;
    /**
     * One DAO per record type, used by updateDB after an upload succeeds; only personnelDao is
     * read when building the list.
     */
    private CaseDaoImpl caseDao;
    private MapTagDaoImpl mapTagDao;
    private PhoneDaoImpl phoneDao;
    private RelativeLayout rl_head_menu;
    private CarDaoImpl carDao;
    private PersonnelDaoImpl personnelDao;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        initViews(view);
        initEvent();

        return view;
    }



    @Override
    public void fetchData() {

    }

    private void initViews(View view) {

        rl_head_cancel = (RelativeLayout) view.findViewById(R.id.rl_head_cancel);
        // The header here shows only the title and the upload menu.
        rl_head_cancel.setVisibility(View.GONE);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        tv_head_title.setText(getString(R.string.history_text));
        srl_history_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_history_refresh);
        rv_history = (RecyclerView) view.findViewById(R.id.rv_history);
        tv_head_menu = (TextView) view.findViewById(R.id.tv_head_menu);
        rl_head_menu = (RelativeLayout) view.findViewById(R.id.rl_head_menu);
    }

    private void initEvent() {

        tv_head_menu.setBackgroundResource(R.mipmap.icon_upload);
        carDao = new CarDaoImpl(mContext);
        personnelDao = new PersonnelDaoImpl(mContext);
        caseDao = new CaseDaoImpl(mContext);
        mapTagDao = new MapTagDaoImpl(mContext);
        phoneDao = new PhoneDaoImpl(mContext);
        // The DAOs and this list must exist before pushData runs at the end of this method.
        historyBeans = new ArrayList<>();

        srl_history_refresh.setOnRefreshListener(this);
        srl_history_refresh.setColorSchemeColors(getResources().getColor(R.color.gray));

        //历史列表
        historyQuickAdapter = new HistoryQuickAdapter(historyBeans);
        rv_history.setAdapter(historyQuickAdapter);
        rv_history.setLayoutManager(new LinearLayoutManager(mActivity));
        // Load-more is wired, but pushData always calls loadMoreEnd, so the footer only reports
        // that everything is shown.
        historyQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        historyQuickAdapter.setOnLoadMoreListener(this, rv_history);

        rl_head_menu.setOnClickListener(this);


        pushData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds the list from the local database and resets the refresh and load-more state. Only
     * personnel records for the current user's idPolice are read, each as a type 1 HistoryBean
     * carrying its zip path and database id for a later upload.
     */
    private void pushData() {

        List<HistoryBean> tempList = new ArrayList<>();

        List<PersonnelBean> personnelBeans = personnelDao.queryAll(mApplication.getUserBean().getIdPolice());
        if (personnelBeans!=null&& personnelBeans.size()>0){
            for (int i = 0; i < personnelBeans.size(); i++) {
                HistoryBean bean = new HistoryBean();
                bean.setTitle(personnelBeans.get(i).getCertificateCode());
                bean.setTime(personnelBeans.get(i).getCaptureTime());
                bean.setSubtitle(personnelBeans.get(i).getName());
                bean.setIsUpload(personnelBeans.get(i).getIsUpload());
                bean.setType(1);
                bean.setZipPath(personnelBeans.get(i).getZipPath());
                bean.setIdPolice(personnelBeans.get(i).getPoliceNo());
                bean.setId(personnelBeans.get(i).getId());

                tempList.add(bean);
            }
        }



        historyBeans.clear();
        historyBeans.addAll(tempList);
        // Collections.sort uses HistoryBean's own ordering, so HistoryBean must implement
        // Comparable.
        Collections.sort(historyBeans);

        if (historyBeans!=null){
            // setNewData gets the same list object the adapter was built with and redraws every
            // row.
            historyQuickAdapter.setNewData(historyBeans);
        }
        // Stopping the spinner here ends both the first load and each pull-to-refresh, since
        // onRefresh and updateDB both end in this method.
        srl_history_refresh.setRefreshing(false);
        historyQuickAdapter.loadMoreEnd();
        srl_history_refresh.setEnabled(true);
}

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rl_head_menu:

                // Records with isUpload 0 are first copied into their own list, so the rebuilds of
                // historyBeans that successful uploads trigger do not change what this loop sends.
                List<HistoryBean> unUpload = new ArrayList<>();
                if (historyBeans!=null&&historyBeans.size()>0){
                    for (int i = 0; i < historyBeans.size(); i++) {

                        if (historyBeans.get(i).getIsUpload()==0){
                            unUpload.add(historyBeans.get(i));
                        }
                    }
                }

                if (unUpload!=null&& unUpload.size()>0){
                    for (int i = 0; i < unUpload.size(); i++) {
                        // Each record gets its own request; they are not chained, so replies can
                        // arrive in any order.
                        upload(unUpload.get(i));
                    }
                }

                break;
        }
    }

    /**
     * Posts one record with the user's identity fields, seven counters and the record's zip file.
     * Exactly one counter is 1, chosen by type: for example type 3 sends carNumber=1 and the other
     * six as 0, while a type outside 1 to 5 sends no counters.
     */
    public void upload(final HistoryBean bean){

        HttpParams params = new HttpParams();
        params.put("id", mApplication.getUserBean().getId());
        params.put("principalName", mApplication.getUserBean().getNickName());
        params.put("department", mApplication.getUserBean().getDeptName());
        params.put("departmentId", mApplication.getUserBean().getDepartmentId());
        params.put("policeNo", mApplication.getUserBean().getIdPolice());

        if (bean.getType()==1){
            params.put("personNumber", 1);
            params.put("carNumber", 0);
            params.put("phoneNumber", 0);
            params.put("caseNumber",0);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);

        }else if (bean.getType()==2){
            params.put("personNumber", 0);
            params.put("carNumber", 0);
            params.put("phoneNumber", 1);
            params.put("caseNumber",0);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);

        }else if (bean.getType()==3){
            params.put("personNumber", 0);
            params.put("carNumber", 1);
            params.put("phoneNumber", 0);
            params.put("caseNumber",0);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);

        }else if (bean.getType()==4){
            params.put("personNumber", 0);
            params.put("carNumber", 0);
            params.put("phoneNumber", 0);
            params.put("caseNumber",1);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);

        }else if (bean.getType()==5){
            params.put("personNumber", 0);
            params.put("carNumber", 0);
            params.put("phoneNumber", 0);
            params.put("caseNumber", 0);
            params.put("mapNumber", 1);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);
        }

        // The zip is taken from the path stored with the record when pushData built it.
        params.put("file", new File(bean.getZipPath()));

        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // The login token from the user bean goes in the authentication header.
        headers.put("authentication", mApplication.getUserBean().getToken());
        // Tagged with this fragment, which OkGo lets callers use to cancel the request by tag.
        OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                .tag(this)
                .params(params)
                .headers(headers)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {


                        // Success needs both the success status code and isStatus true. Only then
                        // is the record updated locally, so a rejected upload leaves it as it was
                        // and it is sent again on the next tap.
                        if (interResponse!=null&&TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)
                                && interResponse.isStatus()) {
                            IToast.showToast(getActivity(), interResponse.getMessage());
                            updateDB(bean);
                        } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                            IToast.showToast(getActivity(), getString(R.string.login_overdue));
                            AppManager.getAppManager().finishAllActivity();
                            AppManager.getAppManager().toLoginActivity();
                        } else {
                            IToast.showToast(getActivity(), interResponse.getMessage());
                        }



                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only shows a toast; updateDB is not called, so the
                        // record is not updated.
                        IToast.showToast(getActivity(),R.string.server_request_error);
                    }
                });

    }

    /**
     * Passes the record id to the DAO matching its type, then calls pushData so the rows reflect
     * the database.
     */
    public void updateDB(HistoryBean bean){
        if (bean.getType() == 1) {
            personnelDao.update(bean.getId());
        } else if (bean.getType() == 2) {
            phoneDao.update(bean.getId());
        } else if (bean.getType() == 3) {
            carDao.update(bean.getId());
        } else if (bean.getType() == 4) {
            caseDao.update(bean.getId());
        } else if (bean.getType() == 5) {
            mapTagDao.update(bean.getId());
        }

        pushData();
    }

    /**
     * Nothing to load: pushData already shows every record on one page.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh rereads the database, and pushData stops the spinner.
        pushData();
    }
}
