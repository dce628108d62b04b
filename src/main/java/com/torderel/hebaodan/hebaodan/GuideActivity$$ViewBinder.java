/*
 * Binder that ButterKnife.bind calls to fill the guide activity's radio group, start button and
 * view pager from the inflated layout, looking each up by id and casting it to the field's type,
 * then clearing those fields on unbind. The quoted field text names the field in any lookup or
 * cast error.
 */
package com.torderel.hebaodan.hebaodan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.torderel.hebaodan.R;

/**
 * 由ButterKnife自动生成的方法，为控件绑定自动查找变量
 */
public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_guide_radios, "field 'mRgGuideRadios'");
    target.mRgGuideRadios = (RadioGroup) finder.castView(view, R.id.rg_guide_radios, "field 'mRgGuideRadios'");
    view = finder.findRequiredView(source, R.id.bt_splash_startexp, "field 'mBtSplashStartexp'");
    target.mBtSplashStartexp = (Button) finder.castView(view, R.id.bt_splash_startexp, "field 'mBtSplashStartexp'");
    view = finder.findRequiredView(source, R.id.vp_splash_viewpager, "field 'mVpSplashViewpager'");
    target.mVpSplashViewpager = (ViewPager) finder.castView(view, R.id.vp_splash_viewpager, "field 'mVpSplashViewpager'");
  }

  /**
   * Clears the three bound fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mRgGuideRadios = null;
    target.mBtSplashStartexp = null;
    target.mVpSplashViewpager = null;
  }
}
