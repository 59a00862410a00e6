package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130968654;
        public static final int backgroundColor = 2130968674;
        public static final int cameraBearing = 2130968743;
        public static final int cameraMaxZoomPreference = 2130968744;
        public static final int cameraMinZoomPreference = 2130968745;
        public static final int cameraTargetLat = 2130968746;
        public static final int cameraTargetLng = 2130968747;
        public static final int cameraTilt = 2130968748;
        public static final int cameraZoom = 2130968749;
        public static final int latLngBoundsNorthEastLatitude = 2130969154;
        public static final int latLngBoundsNorthEastLongitude = 2130969155;
        public static final int latLngBoundsSouthWestLatitude = 2130969156;
        public static final int latLngBoundsSouthWestLongitude = 2130969157;
        public static final int liteMode = 2130969251;
        public static final int mapId = 2130969257;
        public static final int mapType = 2130969258;
        public static final int uiCompass = 2130969992;
        public static final int uiMapToolbar = 2130969993;
        public static final int uiRotateGestures = 2130969994;
        public static final int uiScrollGestures = 2130969995;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969996;
        public static final int uiTiltGestures = 2130969997;
        public static final int uiZoomControls = 2130969998;
        public static final int uiZoomGestures = 2130969999;
        public static final int useViewLifecycle = 2130970003;
        public static final int zOrderOnTop = 2130970038;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131296775;
        public static final int none = 2131297046;
        public static final int normal = 2131297047;
        public static final int satellite = 2131297325;
        public static final int terrain = 2131297437;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
        public static final int[] MapAttrs = new int[]{2130968654, 2130968674, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130969154, 2130969155, 2130969156, 2130969157, 2130969251, 2130969257, 2130969258, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970003, 2130970038};

        private styleable() {
        }
    }
}
