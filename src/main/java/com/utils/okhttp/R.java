package com.utils.okhttp;

/**
 * 扩展的资源的ID
 */
public final class R  {
    private R() {}
}
