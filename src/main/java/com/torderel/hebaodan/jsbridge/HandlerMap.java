/*
 * Table of the actions the bridge accepts, keyed by each handler's static actionName. If a name
 * were repeated, only the last class put would be kept.
 */
package com.torderel.hebaodan.jsbridge;

import java.util.HashMap;

class HandlerMap extends HashMap<String, Class> {

    HandlerMap() {
        put(PostUserAuthHandler.actionName, PostUserAuthHandler.class);
        put(GetUserAuthHandler.actionName, GetUserAuthHandler.class);
        put(UploadPortraitHandler.actionName, UploadPortraitHandler.class);
        put(LogoutHandler.actionName, LogoutHandler.class);
        put(ShareHbdHandler.actionName, ShareHbdHandler.class);
        put(NewsJsBridge.actionName, NewsJsBridge.class);
    }
}
