// Stand-in for the GrowingIO analytics SDK's element description, which no registry serves: the fields an event definition matches on.
package com.growingio.android.sdk.b;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    /** xpath */
    public String b;
    /** content */
    public String c;
    /** page path */
    public String d;
    /** query */
    public String e;
    /** index */
    public String f;

    public static h a(JSONObject o) {
        h item = new h();
        item.b = o.optString("xpath", null);
        item.c = o.optString("content", null);
        item.d = o.optString("path", null);
        item.e = o.optString("query", null);
        item.f = o.optString("index", null);
        return item;
    }

    /** a copy */
    public h b() {
        h item = new h();
        item.b = b;
        item.c = c;
        item.d = d;
        item.e = e;
        item.f = f;
        return item;
    }

    public JSONObject a() {
        JSONObject o = new JSONObject();
        try {
            o.put("xpath", b);
            o.put("content", c);
            o.put("path", d);
            o.put("query", e);
            o.put("index", f);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
