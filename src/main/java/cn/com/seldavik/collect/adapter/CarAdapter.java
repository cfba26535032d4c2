/*
 * List adapter that shows each CarBean in the platform's two-line row: the plate on top, then
 * colour and plate type.
 */
package cn.com.seldavik.collect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.seldavik.adapter.CommonAdapter;
import cn.com.seldavik.collect.bean.CarBean;

import java.util.List;

/**
 * 已添加的车辆：车牌号，车牌颜色与号牌种类
 */
public class CarAdapter extends CommonAdapter<CarBean> {

    public CarAdapter(Context context, List<CarBean> carBeans) {
        super(context, carBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The second line joins colour and type with one space, so a null value appears as the
        // text null.
        CarBean carBean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(carBean.getPlate());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(carBean.getPlateColor() + " " + carBean.getPlateType());
        return convertView;
    }
}
