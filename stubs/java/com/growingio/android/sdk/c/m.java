// Stand-in for the GrowingIO analytics SDK's root-view order, which no registry serves: windows by type, the app's main window first.
package com.growingio.android.sdk.c;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Comparator;

public class m implements Comparator<View> {

    private static int type(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) params).type : Integer.MAX_VALUE;
    }

    @Override
    public int compare(View left, View right) {
        return Integer.compare(type(left), type(right));
    }
}
