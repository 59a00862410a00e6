package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap SDK's camera move: a new middle point and/or zoom level. */
public class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(mTarget != null ? mTarget : from.target, mZoom != null ? mZoom : from.zoom);
    }
}
