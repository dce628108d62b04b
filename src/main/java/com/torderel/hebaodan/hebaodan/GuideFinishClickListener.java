/*
 * Finishes the guide: stores IS_FIRST as true in preferences, opens the main screen and then
 * closes the guide activity, in that order.
 */
package com.torderel.hebaodan.hebaodan;

import android.view.View;

import com.torderel.hebaodan.utils.PreferenceUtils;

class GuideFinishClickListener implements View.OnClickListener {
    final GuideActivity guideActivity;

    GuideFinishClickListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtils.put(guideActivity.getApplicationContext(), "IS_FIRST", true);
        guideActivity.goToMain();
        guideActivity.finish();
    }
}
