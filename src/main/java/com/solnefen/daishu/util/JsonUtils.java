/*
 * Parses the top level of a JSON object into a string map. Each value is flattened to text with
 * optString, so nested objects and arrays come back as their JSON text.
 */
package com.solnefen.daishu.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    /**
     * 一层JSON对象转Map（值为字符串，嵌套对象为其JSON文本）
     */
    public static Map<String, String> jsonStrToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Malformed text fails in the JSONObject constructor before any key is read, so the
            // caller gets an empty map and the error is only printed.
            e.printStackTrace();
        }
        return map;
    }
}
