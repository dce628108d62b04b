/*
 * Connects MainActivity's nine view fields to their layout views and later releases them. bind
 * looks up each id in the source, and unbind clears the same fields so the activity no longer
 * holds its views.
 */
package com.torderel.hebaodan.hebaodan;

import android.view.View;

import butterknife.ButterKnife;

import com.torderel.hebaodan.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses the same two steps: findRequiredView fails with the quoted field description
   * when the id is absent, and castView converts the view to the field's type, reporting the same
   * description if the type does not match. A binding failure therefore names the field whose
   * layout view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_content_radios, "field 'mRgContentRadios'");
    target.mRgContentRadios = finder.castView(view, R.id.rg_content_radios, "field 'mRgContentRadios'");
    view = finder.findRequiredView(source, R.id.pb_content_progressbar, "field 'mPbContentProgressbar'");
    target.mPbContentProgressbar = finder.castView(view, R.id.pb_content_progressbar, "field 'mPbContentProgressbar'");
    view = finder.findRequiredView(source, R.id.wb_main_content_pages, "field 'mWbMainContentPages'");
    target.mWbMainContentPages = finder.castView(view, R.id.wb_main_content_pages, "field 'mWbMainContentPages'");
    view = finder.findRequiredView(source, R.id.bt_dialog_refresh, "field 'mBtDialogRefresh'");
    target.mBtDialogRefresh = finder.castView(view, R.id.bt_dialog_refresh, "field 'mBtDialogRefresh'");
    view = finder.findRequiredView(source, R.id.ll_net_error_tips, "field 'mLlNetErrorTips'");
    target.mLlNetErrorTips = finder.castView(view, R.id.ll_net_error_tips, "field 'mLlNetErrorTips'");
    view = finder.findRequiredView(source, R.id.rl_content_container, "field 'mRlContentContainer'");
    target.mRlContentContainer = finder.castView(view, R.id.rl_content_container, "field 'mRlContentContainer'");
    view = finder.findRequiredView(source, R.id.rb_main_content_home, "field 'mRbMainContentHome'");
    target.mRbMainContentHome = finder.castView(view, R.id.rb_main_content_home, "field 'mRbMainContentHome'");
    view = finder.findRequiredView(source, R.id.rb_main_content_discover, "field 'mRbMainContentDiscover'");
    target.mRbMainContentDiscover = finder.castView(view, R.id.rb_main_content_discover, "field 'mRbMainContentDiscover'");
    view = finder.findRequiredView(source, R.id.rb_main_content_mine, "field 'mRbMainContentMine'");
    target.mRbMainContentMine = finder.castView(view, R.id.rb_main_content_mine, "field 'mRbMainContentMine'");
  }

  /**
   * Sets every field bound above back to null; a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mRgContentRadios = null;
    target.mPbContentProgressbar = null;
    target.mWbMainContentPages = null;
    target.mBtDialogRefresh = null;
    target.mLlNetErrorTips = null;
    target.mRlContentContainer = null;
    target.mRbMainContentHome = null;
    target.mRbMainContentDiscover = null;
    target.mRbMainContentMine = null;
  }
}
