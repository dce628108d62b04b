/*
 * Robolectric tests that pin down expected results of two classes, f and l, using only their
 * return values and fields. The first test builds f instances from JSON through one helper and
 * compares calls on them. The second shows a dialog over an activity and checks the root views and
 * names returned by l.
 */
package com.growingio.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.b.f;
import com.growingio.android.sdk.c.l;
import com.growingio.android.sdk.collection.HViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GrowingIoTest {

    /**
     * Builds the JSON passed to f, with the same path and xpath under both attrs and filter, fixed
     * id, name, eventType and status, and an empty screenshot object.
     */
    private static f event(String platform, String path, String xpath) throws Exception {
        return new f(new JSONObject().put("id", "e1").put("name", "tap").put("eventType", "clck").put("platform", platform)
                .put("attrs", new JSONObject().put("path", path).put("xpath", xpath))
                .put("filter", new JSONObject().put("path", path).put("xpath", xpath))
                .put("screenshot", new JSONObject()).put("status", "archived"));
    }

    @Test
    public void eventDefinitionParsesCopiesMatchesAndSerialises() throws Exception {
        f defined = event("Android", "/Main", "/Frame/Button");
        assertTrue(defined.a);
        assertEquals("/Main", defined.f.d);

        f copy = defined.a();
        assertEquals(defined.c(), copy.c());
        // Changing the copy through c(String) is expected to leave defined.g.d at /Main.
        copy.c("/Other");
        assertEquals("/Main", defined.g.d);

        // b is expected true for a lowercase platform with /Ma* and * patterns, and false when the
        // path pattern or the platform differs.
        assertTrue(defined.b(event("android", "/Ma*", "*")));
        assertFalse(defined.b(event("Android", "/Mi*", "*")));
        assertFalse(defined.b(event("iOS", "/Main", "/Frame/Button")));

        f literal = event("Android", "/Main(1)", "/Frame[0]/Button");
        // Parentheses and brackets in the stored path and xpath are expected to match a pattern
        // that repeats them before the trailing *.
        assertTrue(literal.b(event("Android", "/Main(1)*", "/Frame[0]/*")));
        f indexed = event("Android", "/Main", "/Frame/Button");
        indexed.g.f = "1*";
        assertFalse(defined.b(indexed));

        assertTrue(defined.a(event("Android", "/Main", "/Frame/Button")));
        assertFalse(defined.a(event("Android", "/Ma*", "/Frame/Button")));

        JSONObject json = defined.b();
        assertEquals("clck", json.getString("eventType"));
        assertEquals("/Frame/Button", json.getJSONObject("filter").getString("xpath"));
        // Rebuilding from the c() output with an empty screenshot added is expected to give the
        // same c() string.
        assertEquals(defined.c(), new f(new JSONObject(defined.c()).put("screenshot", new JSONObject())).c());
    }

    @Test
    public void rootViewsAreTheWindowsSortedWithTheMainWindowFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        // Runs pending main-looper work so that the shown dialog's window is attached before l is
        // queried.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        l.a();
        View[] roots = l.c();
        // Expects the dialog's decor view among the returned roots, with the activity's decor view
        // first.
        assertTrue(Arrays.asList(roots).contains(dialog.getWindow().getDecorView()));
        assertSame(activity.getWindow().getDecorView(), roots[0]);
        assertEquals("/MainWindow", l.b(roots[0]));
        assertEquals("/DialogWindow", l.b(dialog.getWindow().getDecorView()));

        FrameLayout root = new FrameLayout(activity);
        // l.a is expected to return null for a frame without an HViewGroup child, and the wrapper
        // once one is added.
        assertNull(l.a(root));
        HViewGroup wrapper = new HViewGroup(activity);
        root.addView(wrapper);
        assertSame(wrapper, l.a(root));
    }
}
