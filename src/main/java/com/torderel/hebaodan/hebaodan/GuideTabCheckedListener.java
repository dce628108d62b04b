/*
 * Moves the guide pager to the page that matches a checked indicator radio, the reverse of
 * GuidePageChangeListener, which updates the radios from the pager.
 */
package com.torderel.hebaodan.hebaodan;

import android.widget.RadioGroup;

import com.torderel.hebaodan.R;

class GuideTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GuideActivity guideActivity;

    GuideTabCheckedListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three radio ids map to pages 0, 1 and 2; any other checked id leaves the pager where
        // it is.
        switch (checkedId) {
            case R.id.rb_main_content_0:
                guideActivity.mVpSplashViewpager.setCurrentItem(0);
                break;
            case R.id.rb_main_content_1:
                guideActivity.mVpSplashViewpager.setCurrentItem(1);
                break;
            case R.id.rb_main_content_2:
                guideActivity.mVpSplashViewpager.setCurrentItem(2);
                break;
        }
    }
}
