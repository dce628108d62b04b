/*
 * Handles uploadPortrait across several steps. handle() records the callback name, posts
 * OpenChooserTask to the UI thread and returns the default {"status":"1"} at once. The handler
 * registers with an ActivityResultHost so that chooser results reach chooser.onActivityResult.
 * ChooserCallback then crops the picked image and calls uploadFile, and UploadCallback replies to
 * the page.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torderel.hebaodan.host.ActivityResultHost;
import com.torderel.hebaodan.network.RequestManager;
import com.torderel.hebaodan.utils.ImageChooser;
import com.torderel.hebaodan.utils.PreferenceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPortraitHandler extends BaseHandler {
    protected static String actionName = "uploadPortrait";

    final static String TAG = UploadPortraitHandler.class.getSimpleName();
    String imageUrl = null;
    String callbackName;
    private final String secKey;
    ImageChooser chooser;

    public UploadPortraitHandler(Activity activity, JsBridge bridge) {
        super(activity, bridge);
        // The key is read when the handler is built. Since the registry builds a new handler for
        // each request, each upload uses the key stored at that moment.
        secKey = PreferenceUtils.getString(activity, "secKey", null);
        chooser = new ImageChooser(activity);
        // Only a host activity forwards results here; with any other activity, nothing in this
        // code passes the result on to the chooser.
        if (this.activity instanceof ActivityResultHost) {
            ((ActivityResultHost) activity).addOnActivityResultListener(this);
        }
    }

    void uploadFile(final Context ctx, File file) {
        RequestManager.getInstance().uploadImage(file, secKey, new UploadCallback(this, ctx));
    }

    @Override
    public Object handle(JSONObject params) {
        return startChooser(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chooser.onActivityResult(requestCode, resultCode, data);
    }

    public JSONObject startChooser(JSONObject params) {
        try {
            // A missing callbackName is only logged, and the chooser still opens with callbackName
            // left null.
            callbackName = params.getString("callbackName");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Opening is handed to the UI thread, and the reply to require() does not wait for the
        // picture.
        activity.runOnUiThread(new OpenChooserTask(this));
        return result;
    }
}
