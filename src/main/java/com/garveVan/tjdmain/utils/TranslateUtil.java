/*
 * Converts text one char at a time with pinyin4j, using lowercase output without tones. It appends
 * the first reading for each Chinese character and the char itself otherwise, joining syllables
 * with no separator. For example, "北京A" becomes "beijingA". The callback runs synchronously before
 * translate returns.
 */
package com.garveVan.tjdmain.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Puts a place name into Latin letters for the watch: each Chinese character becomes its pinyin
 * (first reading, no tone), every other character is kept.
 */
public class TranslateUtil {

    public interface TranslateCallback {
        void onTranslateDone(String result);
    }

    public void translate(Context context, String from, String to, String text, TranslateCallback callback) {
        StringBuilder out = new StringBuilder();
        // Null text gives an empty string to the callback rather than no call.
        if (text != null) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            for (char c : text.toCharArray()) {
                String[] py = null;
                try {
                    // For a non-Chinese char pinyin4j gives null, which falls through to keeping
                    // the char.
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                // For a character with several readings only the first is used, which may not be
                // the reading meant in context.
                out.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
            }
        }
        if (callback != null) {
            callback.onTranslateDone(out.toString());
        }
    }
}
