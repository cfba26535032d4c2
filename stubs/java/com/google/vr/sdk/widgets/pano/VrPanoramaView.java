package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the VR SDK's VrPanoramaView (an OpenGL renderer with native libraries these machines
 * lack): a plain View that draws the loaded panorama bitmap flat, filling the view (the top half for
 * stereo over-under input), reports load success or error and taps to its listener. The VR buttons,
 * display modes and touch tracking are accepted and have nothing to act on.
 */
public class VrPanoramaView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private VrPanoramaEventListener listener;
    private Bitmap bitmap;
    private Options options;
    private boolean rendering = true;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.listener = listener;
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setTransitionViewEnabled(boolean enabled) {
    }

    public void setPureTouchTracking(boolean enabled) {
    }

    /** 1 embedded, 2 full screen mono, 3 full screen stereo. */
    public void setDisplayMode(int displayMode) {
    }

    /** May be called from any thread; the listener hears on the main thread. */
    public void loadImageFromBitmap(final Bitmap bitmap, final Options options) {
        main.post(new Runnable() {
            @Override
            public void run() {
                VrPanoramaView.this.bitmap = bitmap;
                VrPanoramaView.this.options = options;
                invalidate();
                if (listener != null) {
                    if (bitmap != null) {
                        listener.onLoadSuccess();
                    } else {
                        listener.onLoadError("No bitmap to load");
                    }
                }
            }
        });
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void resumeRendering() {
        rendering = true;
        invalidate();
    }

    public void shutdown() {
        rendering = false;
        bitmap = null;
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rendering || bitmap == null) {
            return;
        }
        int height = options != null && options.inputType == Options.TYPE_STEREO_OVER_UNDER
                ? bitmap.getHeight() / 2 : bitmap.getHeight();
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), height), new Rect(0, 0, getWidth(), getHeight()), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClick();
            }
            performClick();
        }
        return true;
    }

    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }
}
