package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Stand-in for the Google Maps SDK's camera move: a new middle point and/or zoom level. */
public class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from, float maxZoom) {
        // Only the maximum zoom is enforced; the real map also keeps a minimum.
        return new CameraPosition(mTarget != null ? mTarget : from.target, Math.min(mZoom != null ? mZoom : from.zoom, maxZoom));
    }
}
