/*
 * Builds the home tab screen: a header, an auto-rotating image banner filled from a server
 * request, and a grid menu whose item positions open the feature screens. onCreateView wires the
 * views, then the menu, then starts the banner request and restores the user's saved visit type.
 * The banner request sends the logged-in user's token. A success lists the image paths whose
 * status is "1" and starts the banner. A relogin status closes every activity and returns to
 * login. A visit type saved in the account preferences is reused only when it belongs to the
 * current user.
 */
package cn.com.seldavik.pmp.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.ModelGridViewAdapter;
import cn.com.seldavik.aralm.activity.CaseActivity;
import cn.com.seldavik.aralm.activity.MapTaggingActivity;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.AccountBean;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.activity.CommunityActivity;
import cn.com.seldavik.collect.activity.PersonActivity;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.BannerBean;
import cn.com.seldavik.roadtest.RoadTestActivity;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ISharedPreferences;
import cn.com.seldavik.utils.StringDialogCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    private Banner banner_ali;
    private GridView gv_home_menu;
    private ModelGridViewAdapter adapter;
    private IDialog iDialog;
    /**
     * Icon resources handed to the grid adapter together with the names loaded from the
     * home_option array.
     */
    private int[] draw = {
            R.mipmap.icon_person,
            R.mipmap.icon_scan,
    };
    private String[] names;
    private ISharedPreferences iSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initEvent and initData use gv_home_menu and banner_ali, which
        // initViews looks up first.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        initEvent();
        initData();
        return view;
    }

    @Override
    public void fetchData() {

    }

    private void initViews(View view) {
        rl_head_cancel = (RelativeLayout) view.findViewById(R.id.rl_head_cancel);
        // The header's cancel area is hidden on this screen; only the title is shown.
        rl_head_cancel.setVisibility(View.GONE);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        tv_head_title.setText(getString(R.string.home_title));
        banner_ali = (Banner) view.findViewById(R.id.banner_ali);
        gv_home_menu = (GridView) view.findViewById(R.id.gv_home_menu);
        //设置样式
        banner_ali.setBannerStyle(1);
        //设置图片加载器
        banner_ali.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        banner_ali.isAutoPlay(true);
        //设置轮播时间
        banner_ali.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner_ali.setIndicatorGravity(6);
        //设置点击事件
        banner_ali.setOnBannerListener(new OnBannerListener() {
            // Taps on a banner slide are accepted but do nothing.
            @Override
            public void OnBannerClick(int position) {
            }
        });
        iDialog = new IDialog(getActivity());

    }

    private void initEvent() {
        // The entries of this array resource must stay in the order that onItemClick assumes for
        // positions 0 to 6.
        names = getActivity().getResources().getStringArray(R.array.home_option);
        adapter = new ModelGridViewAdapter(mContext, draw, names);
        gv_home_menu.setAdapter(adapter);
        gv_home_menu.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by grid position alone: 0 person, 1 community, 2 and 3 only show a
        // "temporarily open" toast, 4 case, 5 map tagging, 6 road test; any other position is
        // ignored.
        switch (position) {
            case 0:
                startActivity(PersonActivity.class);
                break;
            case 1:
                startActivity(CommunityActivity.class);
                break;
            case 2:
                IToast.showToast(getActivity(), getString(R.string.temporarily_open));
                break;
            case 3:
                IToast.showToast(getActivity(), getString(R.string.temporarily_open));
                break;
            case 4:
                startActivity(CaseActivity.class);
                break;
            case 5:
                startActivity(MapTaggingActivity.class);
                break;
            case 6:
                startActivity(RoadTestActivity.class);
                break;
            default:
        }
    }

    /**
     * Static, so it holds no reference to the fragment; loading is skipped when the context is
     * null, and path is given to Glide as is (here the full URL strings built in initData).
     */
    private static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {
                Glide.with(context).load(path).into(imageView);
            }
        }
    }

    private void initData() {
        // Request body is {"code":"banner"}; a JSONException is only printed and the body is sent
        // as it stands.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "banner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("authentication", mApplication.getUserBean().getToken());
        OkGo.<String>post("http://203.0.113.10:9910/forward/sys/sysDict/getBannerList")
                .tag(this)
                .upJson(jsonObject)
                .headers(headers)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        // The result arrives as a generic object, so it is turned back into JSON
                        // and parsed as a BannerBean list. For example, beans with status "1" and
                        // "0" give one image URL, made from the image host prefix plus that bean's
                        // sourcePath.
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            Gson gson = new Gson();
                            String json = gson.toJson(interResponse.getResult());
                            Type type = new TypeToken<List<BannerBean>>() {
                            }.getType();
                            List<BannerBean> bannerBeans = gson.fromJson(json, type);
                            // A null or empty list leaves the banner untouched and not started.
                            if (bannerBeans != null && bannerBeans.size() > 0) {
                                List<String> imageList = new ArrayList<>();
                                for (int i = 0; i < bannerBeans.size(); i++) {
                                    if (TextUtils.equals(bannerBeans.get(i).getStatus(), "1")) {
                                        imageList.add("http://203.0.113.10:9014/" + bannerBeans.get(i).getSourcePath());
                                    }
                                }
                                // The images must be set before start(), which begins display and
                                // auto play.
                                banner_ali.setImages(imageList);
                                banner_ali.start();
                            }
                        } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                            IToast.showToast(getActivity(), getString(R.string.login_overdue));
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(LoginActivity.class);
                        } else {
                            // Any other status shows the server's message.
                            IToast.showToast(mContext, interResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After the base callback's error handling, a generic request-error toast
                        // is shown.
                        super.onError(response);
                        IToast.showToast(mContext, R.string.server_request_error);
                    }
                });

        // Switches to the account data store before reading, the same store where MineFragment
        // saves accountVisitType.
        iSharedPreferences = new ISharedPreferences(mContext);
        iSharedPreferences.changeToAccountDataIsp();
        String accountVisitType = iSharedPreferences.getString("accountVisitType", "");
        // The saved JSON is reused only when its idPolice equals the current user's. For example,
        // a value saved by another user falls to the else branch, and so does an empty value.
        if (!TextUtils.isEmpty(accountVisitType) && TextUtils.equals(new Gson().fromJson(accountVisitType, AccountBean.class).getIdPolice(), mApplication.getUserBean().getIdPolice())) {
            AccountBean accountBean = new Gson().fromJson(accountVisitType, AccountBean.class);
            mApplication.setAccountBean(accountBean);
        } else {
            ConfigUtils.getStringArray("visitType");
        }
    }

}
