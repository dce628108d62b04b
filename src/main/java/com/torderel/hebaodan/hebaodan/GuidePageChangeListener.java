/*
 * Keeps the guide's indicator radios and start button in step with the pager's selected page; the
 * scroll callbacks do nothing.
 */
package com.torderel.hebaodan.hebaodan;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity guideActivity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        guideActivity.checkRadio(position);
        // the start button only shows on the last page
        if (position == guideActivity.pageViews.size() - 1) {
            // Index size − 1 is the last page, e.g. index 2 when there are three pages; with an
            // empty page list no index matches.
            guideActivity.mBtSplashStartexp.setVisibility(View.VISIBLE);
        } else {
            guideActivity.mBtSplashStartexp.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
