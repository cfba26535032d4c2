package com.google.vr.sdk.widgets.pano;

/**
 * Stand-in for the VR SDK's VrPanoramaEventListener: callbacks of VrPanoramaView, each doing nothing
 * unless overridden.
 */
public abstract class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }
}
