/*
 * Back-button handler for the message screen; a click simply finishes MessageDisplayActivity.
 */
package com.torderel.hebaodan.hebaodan;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {
    final MessageDisplayActivity messageActivity;

    MessageBackClickListener(MessageDisplayActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

    @Override
    public void onClick(View v) {
        messageActivity.finish();
    }
}
