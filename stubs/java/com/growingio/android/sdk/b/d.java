// Stand-in for the GrowingIO analytics SDK's screenshot description, which no registry serves.
package com.growingio.android.sdk.b;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    /** the element's rectangle */
    public String b;
    /** the screen's picture */
    public String c;

    public static d a(JSONObject o) {
        d screenshot = new d();
        screenshot.b = o.optString("target", null);
        screenshot.c = o.optString("viewport", null);
        return screenshot;
    }

    public JSONObject a() {
        JSONObject o = new JSONObject();
        try {
            o.put("target", b);
            o.put("viewport", c);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
