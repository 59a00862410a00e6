package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's round line end. */
public class RoundCap extends Cap {
}
