/*
 * Binds the splash ImageView found by its resource id into mIvSplashImageview when
 * ButterKnife.bind runs, and clears the field on unbind; the quoted field description is the label
 * the finder uses in its error messages.
 */
package com.torderel.hebaodan.wxapi;

import android.view.View;

import butterknife.ButterKnife;

import com.torderel.hebaodan.R;

public class SplashActivity$$ViewBinder<T extends com.torderel.hebaodan.wxapi.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_imageview, "field 'mIvSplashImageview'");
    target.mIvSplashImageview = finder.castView(view, R.id.iv_splash_imageview, "field 'mIvSplashImageview'");
  }

  @Override
  public void unbind(T target) {
    target.mIvSplashImageview = null;
  }
}
