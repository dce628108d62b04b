// Stand-in for the GrowingIO analytics SDK's configuration, which no registry serves.
package com.growingio.android.sdk.collection;

public class GConfig {
    public static String sAppVersion;
}
