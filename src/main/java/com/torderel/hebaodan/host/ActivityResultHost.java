package com.torderel.hebaodan.host;

import com.torderel.hebaodan.listener.ActivityResultListener;

/**
 * activity是否分发onActivityResult事件，给实现类扩展
 */

public interface ActivityResultHost {

    /**
     * Listeners added here receive the host's onActivityResult events until they are removed.
     */
    public void addOnActivityResultListener(ActivityResultListener listener);

    public void removeResultListener(ActivityResultListener listener);

}
