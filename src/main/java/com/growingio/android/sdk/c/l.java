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

    private static boolean f = false;
    private static Object b;
    private static Field c_3;
    private static boolean g = false;
    private static boolean h = false;
    private static Class d;
    private static Class e;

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
        if (f) return;
        String wmName = "android.view.WindowManagerImpl";
        if (Build.VERSION.SDK_INT >= 17) {
            wmName = "android.view.WindowManagerGlobal";
        }
        try {
            Class<?> wmClass = Class.forName(wmName);
            String windowManagerField = "mWindowManager";
            if (Build.VERSION.SDK_INT >= 17) {
                windowManagerField = "sDefaultWindowManager";
            } else if (Build.VERSION.SDK_INT >= 13) {
                windowManagerField = "sWindowManager";
            }
            c_3 = wmClass.getDeclaredField("mViews");
            Field windowField = wmClass.getDeclaredField(windowManagerField);
            c_3.setAccessible(true);
            if (c_3.getType() == ArrayList.class) {
                g = true;
            } else if (c_3.getType() == View[].class) {
                h = true;
            }
            windowField.setAccessible(true);
            b = windowField.get(null);
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    d = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                } catch (ClassNotFoundException e) {
                    d = Class.forName("com.android.internal.policy.DecorView");
                }
            } else {
                d = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
            }
        } catch (ClassNotFoundException e) { }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                l.e = Class.forName("android.widget.PopupWindow$PopupDecorView");
            } else {
                l.e = Class.forName("android.widget.PopupWindow$PopupViewContainer");
            }
        } catch (ClassNotFoundException e) { }

        f = true;
    }

    public static String b(View rootView) {
        WindowManager.LayoutParams params;
        ViewGroup.LayoutParams params1 = rootView.getLayoutParams();
        if (params1 != null && params1 instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams)params1;
            int type = params.type;
            if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return d();
            } else if (type < WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && rootView.getClass() == d) {
                return "/DialogWindow";
            } else if (type < WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && rootView.getClass() == e) {
                return "/PopupWindow";
            } else if (type < WindowManager.LayoutParams.LAST_SYSTEM_WINDOW) {
                return "/CustomWindow";
            }
        }
        if (rootView.getClass() == d) {
            return "/DialogWindow";
        } else if (rootView.getClass() == e) {
            return "/PopupWindow";
        } else {
            return "/CustomWindow";
        }
    }

    public static String d() {
        return "/MainWindow";
    }

    public static View[] b() {
        View[] result = new View[0];
        if (b == null) {
            Activity activity = com.growingio.android.sdk.collection.c.h().f();
            if (activity != null) {
                result = new View[]{activity.getWindow().getDecorView()};
            }
        } else {
            try {
                if (g) {
                    result = (View[]) ((ArrayList)c_3.get(b)).toArray(result);
                } else if (h) {
                    result = (View[])c_3.get(b);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static Comparator a = new m();
    @TargetApi(9)
    public static View[] c() {
        View[] results = b();
        if (results.length > 1) {
            results = Arrays.copyOf(results, results.length);
            Arrays.sort(results, a);
        }
        return results;
    }

}
