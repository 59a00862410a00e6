package com.amap.api.maps;

/** Stand-in for the AMap SDK's map controls; the stand-in map draws no controls. */
public class UiSettings {

    /**
     * Ignored here, while the AMap SDK shows or hides the control.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
