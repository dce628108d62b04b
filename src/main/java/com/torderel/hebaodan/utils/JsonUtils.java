/*
 * Reads a JSON value as a string, with null for a null object, an absent key or JSON null.
 */
package com.torderel.hebaodan.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 对象为空、没有该键或值为null时返回null
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        // Other value types come back in string form, so 3 becomes "3".
        return object.optString(key);
    }
}
