package com.lzy.imagepicker.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the image-picker fork's NavigationBarChangeListener: tells its listener when the
 * navigation bar shows (with its height) or hides, by comparing the visible frame with the screen.
 */
public class NavigationBarChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final int ORIENTATION_VERTICAL = 1;

    private final View rootView;
    private final int orientation;
    private OnSoftInputStateChangeListener listener;
    private boolean showing;

    private NavigationBarChangeListener(View rootView, int orientation) {
        this.rootView = rootView;
        this.orientation = orientation;
    }

    public static NavigationBarChangeListener with(Activity activity, int orientation) {
        View root = activity.findViewById(android.R.id.content);
        NavigationBarChangeListener l = new NavigationBarChangeListener(root, orientation);
        root.getViewTreeObserver().addOnGlobalLayoutListener(l);
        return l;
    }

    public void setListener(OnSoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        Point screen = new Point();
        rootView.getDisplay().getRealSize(screen);
        int height = orientation == ORIENTATION_VERTICAL ? screen.y - frame.bottom : screen.x - frame.right;
        if (listener == null || (height > 0) == showing) {
            return;
        }
        showing = height > 0;
        if (showing) {
            listener.onNavigationBarShow(orientation, height);
        } else {
            listener.onNavigationBarHide(orientation);
        }
    }

    public interface OnSoftInputStateChangeListener {
        void onNavigationBarShow(int orientation, int height);

        void onNavigationBarHide(int orientation);
    }
}
