/*
 * Global debug switch; parsing "true" makes enabled always true.
 */
package com.lh.maschart;

public final class DebugConfig {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
