// Stand-in for the GrowingIO analytics SDK's wrapper view, which no registry serves: a layout that the SDK puts at the top of a window.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.widget.FrameLayout;

public class HViewGroup extends FrameLayout {
    public HViewGroup(Context context) {
        super(context);
    }
}
