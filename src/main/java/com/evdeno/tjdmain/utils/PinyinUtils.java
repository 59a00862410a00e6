/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j. When a character has two or
 * more distinct readings, it chooses one by looking up words in a dictionary loaded from a raw
 * resource. init fills the shared dictionary on a background thread. chineseToPinYinF calls init
 * itself and then converts each character through chineseToPinYin. Because loading is
 * asynchronous, a conversion can run before entries are present, and it then uses the first
 * reading.
 */
package com.evdeno.tjdmain.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdeno.tjdmain.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转化为拼音工具类
 */
public class PinyinUtils {

    /**
     * Maps a word to the pinyin of its ambiguous character; it is filled from a background thread
     * and is safe for concurrent access.
     */
    public static Map<String, String> dictionary = new ConcurrentHashMap<>();

    /**
     * Returns at once because reading happens on a new thread. Each call starts another load that
     * puts the same entries again.
     */
    public static void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                try {
                    String line;
                    bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.duoyinzi_pinyin), "UTF-8"));
                    while (((line = bufferedReader.readLine()) != null)) {
                        // Each line holds a reading before "#" and space-separated words after it.
                        // Every word maps to that reading, and a word listed on a later line
                        // replaces the earlier mapping.
                        String[] temp = line.split("#");
                        if (!TextUtils.isEmpty(temp[1])) {
                            String[] chineses = temp[1].split(" ");
                            for (String value : chineses) {
                                if (!TextUtils.isEmpty(value)) {
                                    dictionary.put(value, temp[0]);
                                }
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public static String[] chineseToPinYin(char c) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Characters up to 128 skip pinyin4j and come back unchanged as a one-element array.
        if (c <= 128) return new String[]{String.valueOf(c)};
        return PinyinHelper.toHanyuPinyinStringArray(c, format);
    }

    public static String chineseToPinYinF(Context context, String chinese) throws BadHanyuPinyinOutputFormatCombination {

        if (TextUtils.isEmpty(chinese)) {
            // Null or empty input returns null, not an empty string.
            return null;
        }

        char[] chinaChars = chinese.toCharArray();


        StringBuilder pinyin = new StringBuilder();

        init(context);

        for (int i = 0; i < chinaChars.length; i++) {
            String[] temp = chineseToPinYin(chinaChars[i]);

            // Characters with no reading add nothing to the output.
            if (temp == null) {
                pinyin.append("");
                continue;
            } else if (temp.length == 1) {
                pinyin.append(temp[0]);
                continue;
            } else {
                // Only the first two readings are compared. When they are equal once tones are
                // dropped, the first is taken without any lookup.
                if (temp[0].equals(temp[1]))
                    pinyin.append(temp[0]);
                else {
                    String value = null;
                    // The current character, used as a single-character fallback key.
                    String currentChar = chinese.substring(i, i + 1);
                    String twoFront = null;
                    String twoBack = null;
                    // twoFront pairs this character with the next one, and twoBack pairs it with
                    // the previous one. For example, at index 0 of a three-character string
                    // twoFront covers characters 0 and 1 and twoBack stays null.
                    if (i <= chinese.length() - 2) {
                        twoFront = chinese.substring(i, i + 2);
                    }
                    if (i >= 1 && i + 1 <= chinese.length()) {
                        twoBack = chinese.substring(i - 1, i + 1);
                    }

                    for (String pin : temp) {
                        if (TextUtils.isEmpty(pin))
                            continue;
                        // A reading that matches either two-character word wins at once. A match
                        // on the single character is kept, but a later reading that matches a word
                        // can still replace it.
                        if ((twoBack != null && pin.equals(dictionary.get(twoBack))) || (twoFront != null && pin.equals(dictionary.get(twoFront)))) {
                            value = pin;
                            break;
                        }
                        if (pin.equals(dictionary.get(currentChar))) {
                            value = pin;
                        }
                    }

                    // If no reading matches the dictionary, the first reading is used.
                    if (value == null) {
                        value = temp[0];
                    }
                    if (value != null) {
                        pinyin.append(value.toUpperCase().charAt(0) + value.substring(1));
                    }
                }
            }

        }
        // Lowercases the whole result, including readings capitalized above, so "Zhong" is
        // returned as "zhong".
        return pinyin.toString().toLowerCase();
    }
}
