/*
 * Receives the image chooser's outcome for an upload request. A picked file is cropped into the
 * cache and passed to the handler's uploadFile, a failure shows a toast, and a cancel unregisters
 * the handler from the host's activity results.
 */
package com.torderel.hebaodan.jsbridge;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.host.ActivityResultHost;
import com.torderel.hebaodan.utils.BitmapUtils;
import com.torderel.hebaodan.utils.ImageChooser;
import com.torderel.hebaodan.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

class ChooserCallback implements ImageChooser.Callback {
    final OpenChooserTask task;

    ChooserCallback(OpenChooserTask task) {
        this.task = task;
    }

    @Override
    public void onFailed() {
        ToastUtils.showToast(task.handler.activity, R.string.get_picture_failure);
    }

    @Override
    public void onPicked(String path) {
        File file = new File(path);
        // A missing path or a directory is only logged, and the page gets no reply.
        if (file.exists() && file.isFile()) {
            Logger.d(file.getParent());
            try {
                // the cropped copy goes to the cache, so the picked picture stays as it was
                String newFilePath = new File(task.handler.activity.getCacheDir(), "crop" + file.getName()).getPath();
                // 图片处理
                file = BitmapUtils.cropAndSave(file.getPath(), newFilePath);
                // Example: a picked a.jpg is cropped to cropa.jpg in the cache directory, and the
                // file that cropAndSave returns is what gets uploaded.
                task.handler.uploadFile(task.handler.activity, file);
            } catch (Exception e) {
                // A crop or upload exception only shows the failure toast, and no reply goes to
                // the page.
                e.printStackTrace();
                onFailed();
            }
        } else {
            Logger.e("file is not exist");
        }
    }

    @Override
    public void onCancel() {
        if (task.handler.activity instanceof ActivityResultHost) {
            ((ActivityResultHost) task.handler.activity).removeResultListener(task.handler);
        }
    }
}
