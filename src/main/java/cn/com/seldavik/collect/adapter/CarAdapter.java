package cn.com.seldavik.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.seldavik.collect.bean.CarBean;

import java.util.List;

/**
 * 已添加的车辆：车牌号，车牌颜色与号牌种类
 */
public class CarAdapter extends BaseAdapter {
    private Context context;
    private List<CarBean> carBeans;

    public CarAdapter(Context context, List<CarBean> carBeans) {
        this.context = context;
        this.carBeans = carBeans;
    }

    @Override
    public int getCount() {
        return carBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return carBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CarBean carBean = carBeans.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(carBean.getPlate());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(carBean.getPlateColor() + " " + carBean.getPlateType());
        return convertView;
    }
}
