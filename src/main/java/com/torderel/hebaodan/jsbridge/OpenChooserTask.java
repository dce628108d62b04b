/*
 * Runnable that UploadPortraitHandler posts to the UI thread to open its image chooser. It passes
 * a ChooserCallback, which reaches the handler back through this task.
 */
package com.torderel.hebaodan.jsbridge;

class OpenChooserTask implements Runnable {
    final UploadPortraitHandler handler;

    OpenChooserTask(UploadPortraitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.chooser.choose(new ChooserCallback(this));
    }
}
