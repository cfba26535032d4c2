/*
 * Two-tab collection screen built on a ViewPager holding a PersoCollectFragment and an
 * OtherFragment, switched either by the header tabs or by swiping. onCreate runs its steps in a
 * fixed order: initData reads the "together" PersonnelBean so that addFragment can pass it to both
 * fragments as arguments. initView must find the views before addFragment attaches the adapter and
 * initEvent adds the listeners. Tab clicks and page changes both go through setSelect to keep the
 * highlight matched to the visible page. A random UUID is made on each creation and exposed
 * through public accessors, and activity results that are not cancelled are forwarded to every
 * fragment the support fragment manager holds.
 */
package cn.com.seldavik.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.adapter.FragmentVPAdapter;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.fragment.OtherFragment;
import cn.com.seldavik.collect.fragment.PersoCollectFragment;

import java.util.ArrayList;
import java.util.UUID;

public class CollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null unless the launching intent carries a serializable "together" extra, in which
     * case addFragment gives the fragments no arguments.
     */
    private PersonnelBean personnelBean = null;
    private RelativeLayout rl_head_cancel;
    private RelativeLayout rl_head_menu;
    private TextView tv_collect_perso;
    private TextView tv_collect_other;
    private TextView tv_head_title;
    private TextView tv_head_menu;
    private View v_collect_perso;
    private View v_collect_other;
    /**
     * 确定fragment对象
     */
    private PersoCollectFragment persoCollectFragment;
    /**
     * 确定fragment对象
     */
    private OtherFragment otherFragment;

    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * ViewPager页面内容
     */
    private ViewPager vp_collect_content;

    private RelativeLayout rl_collect_perso;
    private RelativeLayout rl_collect_other;

    /**
     * 每项对应的fragment
     */
    private ArrayList<Fragment> listFragment;
    /**
     * Fragment适配器
     */
    private FragmentVPAdapter moduleFragmentAdapter;
    /**
     * 生成模板编码
     */
    private String uuid;

    public PersoCollectFragment getPersoCollectFragment() {
        return persoCollectFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        fragmentManager = getSupportFragmentManager();
        // A new random UUID is made on every onCreate, so a recreated activity gets a fresh value
        // unless setUuid replaces it.
        uuid = UUID.randomUUID().toString();
        initData();
        initView();
        addFragment();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rl_collect_perso = (RelativeLayout) findViewById(R.id.rl_collect_perso);
        rl_collect_other = (RelativeLayout) findViewById(R.id.rl_collect_other);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        // The header menu is hidden here and its click does nothing; onPageSelected only recolours
        // it and makes it clickable, never visible.
        rl_head_menu.setVisibility(View.GONE);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_collect_perso = (TextView) findViewById(R.id.tv_collect_perso);
        tv_collect_other = (TextView) findViewById(R.id.tv_collect_other);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_menu = (TextView) findViewById(R.id.tv_head_menu);
        v_collect_perso = findViewById(R.id.v_collect_perso);
        v_collect_other = findViewById(R.id.v_collect_other);
        vp_collect_content = (ViewPager) findViewById(R.id.vp_collect_content);
        tv_head_title.setText(R.string.title);
        tv_head_menu.setText(R.string.upload);
        //初始化状态
        setSelect(0);
    }

    /**
     * 初始化fragment
     */
    private void addFragment() {
        persoCollectFragment = new PersoCollectFragment();
        otherFragment = new OtherFragment();
        listFragment = new ArrayList<>();
        //解析别的页面传参
        if (personnelBean != null) {
            // One bundle is shared by both fragments, so each receives the same PersonnelBean
            // under the key "together".
            Bundle bundle = new Bundle();
            bundle.putSerializable("together", personnelBean);
            persoCollectFragment.setArguments(bundle);
            otherFragment.setArguments(bundle);
        }
        listFragment.add(persoCollectFragment);
        listFragment.add(otherFragment);
        moduleFragmentAdapter = new FragmentVPAdapter(fragmentManager, listFragment);
        vp_collect_content.setAdapter(moduleFragmentAdapter);
        // 设置显示默认第几个页面
        vp_collect_content.setCurrentItem(0);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not destroy the other tab's views.
        vp_collect_content.setOffscreenPageLimit(listFragment.size());
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        // 添加页卡改变监听器
        vp_collect_content.setOnPageChangeListener(new moduleOnPageChangeListener());
        rl_collect_perso.setOnClickListener(this);
        rl_collect_other.setOnClickListener(this);
        rl_head_menu.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
    }

    /**
     * 初始处理数据
     */
    private void initData() {
        personnelBean = (PersonnelBean) getIntent().getSerializableExtra("together");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_head_cancel) {
            finish();
        } else if (id == R.id.rl_head_menu) {
            // 菜单按钮无操作
        } else if (id == R.id.rl_collect_perso) {
            // setSelect runs before the jump, and the page listener then calls it again for the
            // same index, which repeats the same styling; false turns off the scroll animation.
            setSelect(0);
            vp_collect_content.setCurrentItem(0, false);
        } else if (id == R.id.rl_collect_other) {
            setSelect(1);
            vp_collect_content.setCurrentItem(1, false);
        }
    }

    /**
     * 设置选中的页签
     *
     * @param opt
     */
    private void setSelect(int opt) {
        // Both tabs are reset to text_5 first; an opt other than 0 or 1 leaves both unhighlighted
        // and their underline visibility unchanged.
        clearSelection();
        switch (opt) {
            case 0:
                tv_collect_perso.setTextColor(getColorResources(R.color.text_12));
                v_collect_perso.setVisibility(View.VISIBLE);
                v_collect_perso.setBackground(getDrawResources(R.color.text_12));
                v_collect_other.setVisibility(View.GONE);
                // The selected tab's label is drawn fake-bold and the other tab's bold is cleared.
                tv_collect_perso.getPaint().setFakeBoldText(true);
                tv_collect_other.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tv_collect_other.setTextColor(getColorResources(R.color.text_12));
                v_collect_other.setVisibility(View.VISIBLE);
                v_collect_other.setBackground(getDrawResources(R.color.text_12));
                v_collect_perso.setVisibility(View.GONE);
                tv_collect_perso.getPaint().setFakeBoldText(false);
                tv_collect_other.getPaint().setFakeBoldText(true);
                break;
        }
    }

    private void clearSelection() {
        tv_collect_perso.setTextColor(getColorResources(R.color.text_5));
        v_collect_perso.setBackground(getDrawResources(R.color.text_5));
        tv_collect_other.setTextColor(getColorResources(R.color.text_5));
        v_collect_other.setBackground(getDrawResources(R.color.text_5));
    }

    /**
     * 调用Fragment的onActivityResult()方法
     *
     * @param fragment
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Forwards the result straight to the given fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
        // Cancelled results are dropped here and never reach the fragments.
        if (resultCode != RESULT_CANCELED) {
            // 通过getSupportFragmentManager()取出所有Fragment，逐个调用它们的onActivityResult()方法，跳过为null的项
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // getFragments() is re-read on each pass and null entries are skipped. Every non-null
            // fragment receives every result, so each fragment has to filter by request code
            // itself.
            for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
                Fragment fragment = fragmentManager.getFragments().get(indext);
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, in);
                }
            }
        }
    }

    /**
     * ViewPager的监听器
     */
    private class moduleOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping keeps the tab styling in step with the pager. Both pages give the menu the
            // same white, clickable state, and any other position changes nothing.
            switch (position) {
                case 0:
                    setSelect(0);
                    tv_head_menu.setTextColor(getColorResources(R.color.white));
                    rl_head_menu.setClickable(true);
                    break;
                case 1:
                    setSelect(1);
                    tv_head_menu.setTextColor(getColorResources(R.color.white));
                    rl_head_menu.setClickable(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Public accessors for the UUID made when this activity was created.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
