/*
 * Shows the signed-in user's saved base-station history in a list, loaded from the history DAO by
 * the user's police ID. Tapping a row returns that record's text, type and operator to the calling
 * screen with result code 201 and closes. Long-pressing offers a delete option that removes the
 * row, re-queries the database and rebuilds the adapter. The DAO and dialog helper are created in
 * onCreate before initViews and initEvents, because initEvents queries the DAO straight away.
 */
package cn.com.seldavik.roadtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.BaseStationHistoryAdapter;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.db.DaoImpl.BaseStationHistoryDaoImpl;

import java.util.List;

public class BaseStationHistoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    private RelativeLayout rl_head_cancel;
    private ListView bs_history;
    private RelativeLayout rl_head_menu;
    private Button bt_common_header;
    private TextView txt_title;
    /**
     * Rows shown in the list. Positions from the click callbacks index into it, so it is replaced
     * together with the adapter whenever it is reloaded.
     */
    private List<BaseStationHistoryBean> list;
    private BaseStationHistoryAdapter adapter;
    private BaseStationHistoryDaoImpl baseStationHistoryDao;
    private LinearLayout ll_list_history;
    private IDialog mIDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_bs);

        baseStationHistoryDao = new BaseStationHistoryDaoImpl(mActivity);
        mIDialog = new IDialog(mActivity);
        initViews();
        initEvents();
    }

    protected void initViews() {
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        txt_title = (TextView) findViewById(R.id.tv_head_title);
        bs_history = (ListView) findViewById(R.id.bs_history);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        ll_list_history = (LinearLayout) findViewById(R.id.ll_list_history);
    }

    protected void initEvents(){
        rl_head_cancel.setOnClickListener(this);
        bs_history.setOnItemClickListener(this);
        bs_history.setOnItemLongClickListener(this);

        txt_title.setText(getStringResources(R.string.basestation_history));
        list = baseStationHistoryDao.queryAll(mApplication.getUserBean().getIdPolice());

        rl_head_menu.setVisibility(View.GONE);

        // When the query returns null or no rows, no adapter is set and the list stays empty.
        if (list != null && list.size() > 0){
            adapter = new BaseStationHistoryAdapter(list,mActivity);
            bs_history.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_head_cancel:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(BaseStationHistoryActivity.this,BaseStationActivity.class);
        intent.putExtra("bs_text",list.get(position).getBsText());
        // The type is sent as a String, so the receiver must read it as a string extra.
        intent.putExtra("type",String.valueOf(list.get(position).getType()));
        intent.putExtra("operator",list.get(position).getOperator());
        setResult(201,intent);

       finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Index 0 of these options is the delete entry; any other choice only closes the dialog.
        String[] str = {"删除", "取消"};
        mIDialog.showAlertDialog(str, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (which == 0) {
                    // The position is captured from the long press, so the row is looked up in the
                    // list as it stood when the dialog opened.
                    baseStationHistoryDao.delect(mApplication.getUserBean().getIdPolice(),String.valueOf(list.get(position).getId()));
                    // The list is re-read rather than edited in place, so the screen matches the
                    // database after the delete.
                    list = baseStationHistoryDao.queryAll(mApplication.getUserBean().getIdPolice());
                    if (list != null){
                        adapter = new BaseStationHistoryAdapter(list,mActivity);
                        bs_history.setAdapter(adapter);

                    }
                }
                mIDialog.cancelDialog();
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire and send back
        // a result.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mIDialog) {
            mIDialog = null;
        }
    }
}
