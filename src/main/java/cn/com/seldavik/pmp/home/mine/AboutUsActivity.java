/*
 * Shows a read-only about screen. onCreate inflates the layout, initView sets up the header and
 * fills an expandable list from AboutExpandableAdapter, and initEvent hooks up the back area so
 * that a tap closes the activity.
 */
package cn.com.seldavik.pmp.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.adapter.AboutExpandableAdapter;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_head_cancel, rl_head_menu;
    private TextView tv_head_title;
    private ExpandableListView el_about_list;
    private AboutExpandableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
        initEvent();
    }

    private void initView() {
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        el_about_list = (ExpandableListView) findViewById(R.id.el_about_list);
        // Hides the header's menu area, which leaves the back area as the only header control that
        // responds to taps.
        rl_head_menu.setVisibility(View.GONE);
        tv_head_title.setText(getStringResources(R.string.aboutus));
        adapter = new AboutExpandableAdapter(this);
        el_about_list.setAdapter(adapter);
        // Opens every group once the adapter is attached, so the list starts fully expanded. The
        // loop bound comes from the adapter, so a change in the number of groups needs no change
        // here.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            el_about_list.expandGroup(i);
        }
    }

    private void initEvent() {
        rl_head_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any other id falls through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.rl_head_cancel:
                finish();
                break;
        }
    }
}
