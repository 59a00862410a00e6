package com.weltedex.json;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the ad SDK's JSON helpers, on org.json. */
public class JsonTools {

    /** The object the text holds, or an empty one when the text is no JSON object. */
    public static JSONObject obtainJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The value under key as text, "" when it is missing or null. */
    public static String getJsonStringCheckNull(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getJsonIntValue(JSONObject object, String key) throws JSONException {
        return object.getInt(key);
    }
}
