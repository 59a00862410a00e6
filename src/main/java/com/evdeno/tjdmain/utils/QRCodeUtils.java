/*
 * Decodes a barcode from a bitmap with ZXing on a background thread. It tries a hybrid binarizer
 * first and a global histogram binarizer second. The callback receives the decoded text, or null
 * when neither attempt returns.
 */
package com.evdeno.tjdmain.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码识别
 */
public class QRCodeUtils {

    public interface QRCodeCallback {
        /**
         * Invoked on the decoding thread, not the main thread.
         */
        void onQRCodeResult(String qrCode);
    }

    /**
     * Starts empty and is shared by every decode, so entries added to it change all later decodes.
     */
    public static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    /**
     * Runs on its own thread and returns before any result arrives.
     */
    public static void asyncDecodeQRCode(Bitmap bitmap, final QRCodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RGBLuminanceSource source = null;
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Holds one ARGB int per pixel, row by row, so a 640×480 bitmap gives 307,200
                    // entries.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));//通过复杂度算法尝试解析
                    Result result = new MultiFormatReader().decode(binaryBitmap, HINTS);
                    if (callback != null) {
                        callback.onQRCodeResult(result.getText());
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reuses the luminance source from the first attempt. If the pixels were never
                // read, source is null and this attempt is skipped.
                try {
                    if (source != null) {
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));//全局取样
                        Result result = new MultiFormatReader().decode(binaryBitmap, HINTS);
                        if (callback != null) {
                            callback.onQRCodeResult(result.getText());
                        }
                        return;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Reached when neither attempt returned, so the callback receives null.
                if (callback != null) {
                    callback.onQRCodeResult(null);
                }
            }
        }).start();
    }
}
