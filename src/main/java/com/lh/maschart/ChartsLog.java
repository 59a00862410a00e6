/*
 * Offers a short static e(Exception) alias that forwards to ChartLogger.logException.
 */
package com.lh.maschart;

/**
 * Short name for ChartLogger's exception log.
 */
public class ChartsLog extends ChartLogger {

    public static void e(Exception e) {
        logException(e);
    }
}
