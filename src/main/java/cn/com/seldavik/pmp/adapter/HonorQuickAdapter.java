/*
 * Shows honor ranking rows with rank, an optional name, the department and the total count.
 * Tapping a row opens HonorDetailActivity, passing that row's HonorInfo.OWR under the "data"
 * extra.
 */
package cn.com.seldavik.pmp.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.HonorInfo;
import cn.com.seldavik.pmp.home.mine.HonorDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HonorQuickAdapter extends BaseQuickAdapter<HonorInfo.OWR, BaseViewHolder> {

    /**
     * Read in convert, so a change affects only rows bound afterwards unless the adapter is
     * refreshed.
     */
    private boolean isDisplayName = true;


    public HonorQuickAdapter(@Nullable List<HonorInfo.OWR> data) {
        super(R.layout.listitem_honor_rank, data);
    }

    public boolean isDisplayName() {
        return isDisplayName;
    }

    public void setDisplayName(boolean displayName) {
        isDisplayName = displayName;
    }

    @Override
    protected void convert(BaseViewHolder helper, HonorInfo.OWR item) {
        helper.setText(R.id.tv_honorlayourt_rank, item.getRank() + "");
        // setGone with true makes the name visible and with false removes it from layout, so
        // hidden names take no space.
        if (isDisplayName) {
            helper.setGone(R.id.tv_honorlayourt_name, true);
            helper.setText(R.id.tv_honorlayourt_name, item.getName());
        } else {
            helper.setGone(R.id.tv_honorlayourt_name, false);
        }
        helper.setText(R.id.tv_honorlayourt_unit, item.getDepartment());
        helper.setText(R.id.tv_honorlayourt_total, item.getAllCount() + "");
        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HonorDetailActivity.class);
                intent.putExtra("data", item);
                mContext.startActivity(intent);
            }
        });
    }
}
