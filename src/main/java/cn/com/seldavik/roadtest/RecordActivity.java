/*
 * Hosts two record pages in a ViewPager: page 0 is the WLAN record fragment and page 1 is the
 * base-station record fragment. They sit under a header with back, add and delete buttons and two
 * tab labels. The activity keeps each fragment as its button listener, captured in
 * onAttachFragment, and forwards header clicks to whichever page is current. Tab taps, swipes and
 * the initial setup all go through setSelect, which moves the pager and restyles the tabs. The
 * delete button's visibility is driven from outside: the activity registers with the shared
 * CallbackControl, which calls btnNeedShow or btnNeedHide, and setSelect hides the button on page
 * 1.
 */
package cn.com.seldavik.roadtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.FragmentVPAdapter;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.control.CallbackControl;
import cn.com.seldavik.control.inter.IDelBtnVisibilityNeedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener,IDelBtnVisibilityNeedChangeListener {
    private Button btn_back,btn_delete,btn_add;
    private TextView tv_title;
    private View view_line_left, view_line_right;
    private LinearLayout ll_mac, ll_bs;
    private TextView tv_mac_tip,tv_bs_tip;
    private ViewPager viewPager;

    private Fragment macSettingFm;
    private Fragment bsSettingFm;
    /**
     * Order matters here: the indices of this list are the pager positions used by setSelect and
     * by the getCurrentItem checks in onClick.
     */
    private List<Fragment> fmList = new ArrayList<>();

    private CallbackControl callbackControl;

    /**
     * These listeners are set only once the fragments attach. Until then they are null, which is
     * why onClick checks each one before use.
     */
    private OnWlanPageAddBtnClickedListener wlanPageAddBtnClickedListener;
    private OnWlanPageDelBtnClickedListener wlanPageDelBtnClickedListener;

    private OnBSPageAddBtnClickedListener bsPageAddBtnClickedListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadtest_setting);

        macSettingFm = new WlanRecordFragment();
        bsSettingFm = new BSRecordFragment();

        fmList.add(macSettingFm);
        fmList.add(bsSettingFm);

        callbackControl = CallbackControl.getSystemManager(getApplicationContext());
        callbackControl.setDelBtnVisibilityNeedChangeListener(this);
        initViews();
        initEvents();
    }

    //获取fragment对象并设置回调监听
    @Override
    public void onAttachFragment(Fragment fragment) {
        if(fragment instanceof WlanRecordFragment){
            // The WLAN fragment implements both of its listener interfaces, so the same instance
            // fills both fields.
            wlanPageAddBtnClickedListener = (OnWlanPageAddBtnClickedListener)fragment;
            wlanPageDelBtnClickedListener = (OnWlanPageDelBtnClickedListener)fragment;
        }
        if(fragment instanceof BSRecordFragment){
            bsPageAddBtnClickedListener = (OnBSPageAddBtnClickedListener)fragment;
        }

        super.onAttachFragment(fragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.ll_mac) {
            setSelect(0);

        } else if (id == R.id.ll_bs) {
            setSelect(1);

        } else if (id == R.id.btn_delete) {
            // Only page 0 handles delete. On page 1 the button has been hidden by setSelect, and a
            // click there does nothing.
            if(viewPager.getCurrentItem() == 0){
                if (wlanPageDelBtnClickedListener != null){
                    wlanPageDelBtnClickedListener.onDelButtonClicked();
                }
            }

        } else if (id == R.id.btn_add) {
            if (viewPager.getCurrentItem() == 0){
                if(wlanPageAddBtnClickedListener != null){
                    wlanPageAddBtnClickedListener.onAddButtonClicked();
                }
            }else if (viewPager.getCurrentItem() == 1){
                if(bsPageAddBtnClickedListener != null){
                    bsPageAddBtnClickedListener.onAddButtonClicked();
                }
            }
        }
    }

    protected void initViews() {
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_add = (Button) findViewById(R.id.btn_add);

        ll_mac = (LinearLayout) findViewById(R.id.ll_mac);
        ll_bs = (LinearLayout) findViewById(R.id.ll_bs);

        tv_mac_tip =(TextView)findViewById(R.id.tv_mac_tip);
        tv_bs_tip = (TextView)findViewById(R.id.tv_bs_tip);

        view_line_left = findViewById(R.id.view_line_left);
        view_line_right = findViewById(R.id.view_line_right);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tv_title.setText(getString(R.string.title_roadtest_setting));

    }

    protected void  initEvents() {
        btn_back.setOnClickListener(this);
        ll_mac.setOnClickListener(this);
        ll_bs.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        // A limit of 3 is more than the two pages, so both fragments stay alive and keep their
        // state and listeners while the other page is shown.
        viewPager.setOffscreenPageLimit(3);
        // The cast holds because fmList is created as an ArrayList.
        viewPager.setAdapter(new FragmentVPAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fmList));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position){
                // Swipes also go through setSelect, so the tab styling follows the page however it
                // was changed.
                setSelect(position);

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the WLAN page with its tab highlighted.
        setSelect(0);
    }

    /**
     * Both tabs are first reset to grey with their underlines hidden. The chosen tab then gets an
     * opaque black label, a visible underline and text size 16 against 15 for the other. Case 0
     * does not make the delete button visible again; that is left to btnNeedShow, triggered from
     * the WLAN page. Any value other than 0 or 1 leaves both tabs unselected.
     */
    public void setSelect(int i) {
        viewPager.setCurrentItem(i);
        tv_mac_tip.setTextColor(getResources().getColor(R.color.little_gray));
        tv_bs_tip.setTextColor(getResources().getColor(R.color.little_gray));
        view_line_left.setVisibility(View.INVISIBLE);
        view_line_right.setVisibility(View.INVISIBLE);
        switch (i) {
            case 0:
                view_line_left.setVisibility(View.VISIBLE);
                tv_mac_tip.setTextColor(0xFF000000);
                tv_mac_tip.setTextSize(16);
                tv_bs_tip.setTextSize(15);
                break;
            case 1:
                //切换至基站界面，隐藏删除按钮
                btn_delete.setVisibility(View.INVISIBLE);
                view_line_right.setVisibility(View.VISIBLE);
                tv_bs_tip.setTextColor(0xFF000000);
                tv_mac_tip.setTextSize(15);
                tv_bs_tip.setTextSize(16);
                break;
        }
    }

    //自定义监听器，用于通知WLan地址记录页按钮点击事件
    public interface OnWlanPageAddBtnClickedListener {
        void onAddButtonClicked();
    }
    /**
     * Implemented by the WLAN page to delete its checked records.
     */
    public interface OnWlanPageDelBtnClickedListener{
        void onDelButtonClicked();
    }

    //自定义监听器，用于通知BS地址记录页按钮点击事件
    public interface OnBSPageAddBtnClickedListener {
        void onAddButtonClicked();
    }

    //接口方法，用于实现删除按钮 显示/隐藏状态切换
    @Override
    public void btnNeedShow() {
        // Reached through CallbackControl when the WLAN page has records that can be deleted.
        btn_delete.setVisibility(View.VISIBLE);
    }

    @Override
    public void btnNeedHide() {
        // Reached through CallbackControl when the WLAN page has no records.
        btn_delete.setVisibility(View.INVISIBLE);
    }
}
