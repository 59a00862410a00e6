package com.norvebex.model;

/** Stand-in for the ad SDK's supplier record: no supplier here, so the tag is empty. */
public class SdkSupplier {
    public String tag = "";
}
