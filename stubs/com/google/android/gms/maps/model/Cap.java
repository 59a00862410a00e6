package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's line end shape. */
public class Cap {
}
