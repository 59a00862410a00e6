package com.weltedex.file;

/** Stand-in for the ad SDK's file-write callback. */
public interface WriteCallBack {
    void writeSuccess();

    void writeFailed(String message);
}
