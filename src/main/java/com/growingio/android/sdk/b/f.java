/*
 * Holds one event definition (id, name, event type, platform, source, archived flag and the f, g
 * and j values) and converts it to and from JSON. The JSONObject constructor fills the fields from
 * keys, a() clones a definition, and two matchers compare events. a(f) needs exact equality of the
 * event type and three fields of f, while b(f) tests this event's f against the other event's g
 * with '*' wildcards. d() and b() serialize, with b() also adding app and SDK versions, source and
 * screenshot; c() and toString() return them as text.
 */
package com.growingio.android.sdk.b;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GConfig;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

    public String b;
    public String e;
    public String eventType;
    public String c;
    public h f;
    public boolean a;
    public String i;
    public h g;
    String comment;
    d j;

    public void a(String name) {
        c = name;
    }

    public void b(String name) {
        g.c = name;
    }

    public void c(String p) {
        g.e = p;
    }

    public f() {

    }

    /**
     * Parsing stops at the first missing required key (id, name, eventType, platform, attrs,
     * filter, screenshot), so that field and every later one stay unset. A missing source becomes
     * "" through optString, and a is true only when status is exactly "archived".
     */
    public f(JSONObject o) {
        try {
            b = o.getString("id");
            c = o.getString("name");
            eventType = o.getString("eventType");
            e = o.getString("platform");
            i = o.optString("source");
            f = h.a(o.getJSONObject("attrs"));
            g = h.a(o.getJSONObject("filter"));
            j = d.a(o.getJSONObject("screenshot"));
            a = TextUtils.equals(o.optString("status"), "archived");
        } catch (JSONException e) {
        }
    }

    /**
     * Copies id, platform, event type, name and comment, and takes f and g from b() on this
     * event's values, so both must be non-null. The copy keeps i, j and a at their defaults.
     */
    public f a() {
        f event = new f();
        event.b = this.b;
        event.e = this.e;
        event.eventType = this.eventType;
        event.c = this.c;
        event.comment = this.comment;
        event.f = this.f.b();
        event.g = this.g.b();
        return event;
    }

    public void a(d screenshot) {
        this.j = screenshot;
    }

    // exact match, "*" matches anything, otherwise "*" works as a wildcard and the rest literally
    private boolean a(String value, String filterValue) {
        // Pattern.matches must match the whole value. Example: the filter "Main*Page" becomes
        // \QMain\E.*\QPage\E, which matches "MainHomePage" but not "MainHomePage2". A null value
        // matches only a null filter or "*".
        return TextUtils.equals(value, filterValue) || (filterValue != null && filterValue.equals("*"))
                || (filterValue != null && filterValue.contains("*") && value != null
                && Pattern.matches(Pattern.quote(filterValue).replace("*", "\\E.*\\Q"), value));
    }

    /**
     * True when the other event's platform is Android and three fields of this event's f each pass
     * the wildcard test against the same fields of the other event's g. The other event's
     * eventType is not compared.
     */
    public boolean b(f event) {
        return "Android".equalsIgnoreCase(event.e)
                && a(this.f.d, event.g.d)
                && a(this.f.b, event.g.b)
                && a(this.f.f, event.g.f);
    }

    /**
     * Stricter than b(f): the event type must match and the three fields of f must be equal, with
     * no wildcards. Only the other event's platform is checked for Android.
     */
    public boolean a(f event) {
        return TextUtils.equals(event.eventType, this.eventType)
                && "Android".equalsIgnoreCase(event.e)
                && TextUtils.equals(event.f.d, this.f.d)
                && TextUtils.equals(event.f.b, this.f.b)
                && TextUtils.equals(event.f.f, this.f.f);
    }

    /**
     * A JSONException stops filling, so a partly built object is returned. Android's
     * JSONObject.put removes the key when the value is null, so a null comment is simply absent.
     */
    public JSONObject d() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", b);
            o.put("name", c);
            o.put("eventType", eventType);
            o.put("platform", e);
            o.put("attrs", f.a());
            o.put("filter", g.a());
            o.put("comment", comment);
        } catch (JSONException e) {

        }
        return o;
    }

    /**
     * Writes the same keys as d(), plus appVersion, sdkVersion, source (only when non-empty) and
     * screenshot, which is an empty object when j is null.
     */
    public JSONObject b() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", b);
            o.put("name", c);
            o.put("eventType", eventType);
            o.put("platform", e);
            o.put("attrs", f.a());
            o.put("filter", g.a());
            o.put("comment", comment);
            o.put("appVersion", GConfig.sAppVersion);
            o.put("sdkVersion", "0.8.89_386d57d");
            if (!TextUtils.isEmpty(i))
                o.put("source", i);
            JSONObject screenshotJson = new JSONObject();
            if (j != null) screenshotJson = j.a();
            o.put("screenshot", screenshotJson);
        } catch (JSONException e) {

        }
        return o;
    }

    public String c() {
        return d().toString();
    }

    @Override
    public String toString() {
        return b().toString();
    }
}
