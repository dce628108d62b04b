/*
 * Finds the app's window root views and names the kind of window each one belongs to. a() must run
 * first. It reflects once into the platform's hidden window manager to reach its list or array of
 * root views, and loads the decor-view and popup-view classes, keeping all of these in static
 * fields. b() and c() then read the root views, and b(View) compares a root's class and window
 * type against the loaded classes. a(View) returns a root's first child when that child is an
 * HViewGroup.
 */
package com.growingio.android.sdk.c;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.growingio.android.sdk.collection.HViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class l {

    private static boolean initialized = false;
    private static Object windowManager;
    private static Field viewsField;
    private static boolean viewsInList = false;
    private static boolean viewsInArray = false;
    private static Class decorViewClass;
    private static Class popupViewClass;

    /**
     * Returns null when the root is not a ViewGroup, has no children, or has some other view at
     * index 0. Only index 0 is checked.
     */
    public static HViewGroup a(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)rootView;
            if (vg.getChildCount() > 0) {
                View topView = vg.getChildAt(0);
                if (topView instanceof HViewGroup) {
                    return (HViewGroup)topView;
                }
            }
        }
        return null;
    }

    // looks up the hidden window manager and its list of root views via reflection
    public static void a() {
        // The lookups run once. Failures are swallowed and the flag is still set at the end, so
        // nothing is retried.
        if (initialized) return;
        String wmName = "android.view.WindowManagerImpl";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wmName = "android.view.WindowManagerGlobal";
        }
        try {
            Class<?> wmClass = Class.forName(wmName);
            String windowManagerField = "mWindowManager";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManagerField = "sDefaultWindowManager";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                windowManagerField = "sWindowManager";
            }
            viewsField = wmClass.getDeclaredField("mViews");
            Field windowField = wmClass.getDeclaredField(windowManagerField);
            viewsField.setAccessible(true);
            // The flag set depends on whether mViews is an ArrayList or a View[]. With any other
            // type neither flag is set, and b() returns an empty array.
            if (viewsField.getType() == ArrayList.class) {
                viewsInList = true;
            } else if (viewsField.getType() == View[].class) {
                viewsInArray = true;
            }
            windowField.setAccessible(true);
            // The field is static, hence get(null). If any lookup above throws, windowManager
            // stays null and b() falls back to the current activity's decor view.
            windowManager = windowField.get(null);
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On newer releases the decor view may be either the nested class or the top-level
                // one, so both are tried. If every lookup fails, decorViewClass stays null and no
                // root is named a dialog by its class.
                try {
                    decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                } catch (ClassNotFoundException e) {
                    decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                }
            } else {
                decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
            }
        } catch (ClassNotFoundException e) { }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
            } else {
                popupViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
            }
        } catch (ClassNotFoundException e) { }

        initialized = true;
    }

    /**
     * Decides by window type first, using the platform ranges. Type 1 is the base application
     * window, named "/MainWindow". Below LAST_APPLICATION_WINDOW (99) a decor view is a dialog,
     * below LAST_SUB_WINDOW (1999) a popup view is a popup, and anything else below
     * LAST_SYSTEM_WINDOW (2999) is custom. Example: a decor view with type 2 gives
     * "/DialogWindow", while one with type 1000 gives "/CustomWindow".
     */
    public static String b(View rootView) {
        WindowManager.LayoutParams params;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams)layoutParams;
            int type = params.type;
            if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return d();
            } else if (type < WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && rootView.getClass() == decorViewClass) {
                return "/DialogWindow";
            } else if (type < WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && rootView.getClass() == popupViewClass) {
                return "/PopupWindow";
            } else if (type < WindowManager.LayoutParams.LAST_SYSTEM_WINDOW) {
                return "/CustomWindow";
            }
        }
        // Reached when there are no window layout params or the type is 2999 or more, so only the
        // root's class decides. Until a() has run both class fields are null, and every such root
        // is "/CustomWindow".
        if (rootView.getClass() == decorViewClass) {
            return "/DialogWindow";
        } else if (rootView.getClass() == popupViewClass) {
            return "/PopupWindow";
        } else {
            return "/CustomWindow";
        }
    }

    public static String d() {
        return "/MainWindow";
    }

    /**
     * Without a window manager, the result is the decor view of the activity from c.h().f(), or an
     * empty array when that is null. In the list case toArray with a zero-length array builds a
     * fresh View[], while the array case hands back the window manager's own array. Reflection
     * errors, or neither flag set, leave the empty array.
     */
    public static View[] b() {
        View[] result = new View[0];
        if (windowManager == null) {
            Activity activity = com.growingio.android.sdk.collection.c.h().f();
            if (activity != null) {
                result = new View[]{activity.getWindow().getDecorView()};
            }
        } else {
            try {
                if (viewsInList) {
                    result = (View[]) ((ArrayList)viewsField.get(windowManager)).toArray(result);
                } else if (viewsInArray) {
                    result = (View[])viewsField.get(windowManager);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static Comparator a = new m();
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static View[] c() {
        View[] results = b();
        if (results.length > 1) {
            // Copied before sorting because, in the array case, sorting in place would reorder the
            // window manager's own array.
            results = Arrays.copyOf(results, results.length);
            Arrays.sort(results, a);
        }
        return results;
    }

}
