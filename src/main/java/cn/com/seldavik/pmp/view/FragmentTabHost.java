/*
 * Adds no behaviour to the support-library FragmentTabHost. Both constructors pass straight
 * through; the two-argument one is the constructor used when the view is inflated from XML.
 */
package cn.com.seldavik.pmp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 底部Tab的宿主: 每个Tab一个Fragment, 放在setup给出的容器里
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
