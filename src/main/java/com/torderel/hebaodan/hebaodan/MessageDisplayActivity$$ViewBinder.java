/*
 * Connects the three view fields of MessageDisplayActivity to layout views by id and clears them
 * on unbind.
 */
package com.torderel.hebaodan.hebaodan;

import android.view.View;

import butterknife.ButterKnife;

import com.torderel.hebaodan.R;

public class MessageDisplayActivity$$ViewBinder<T extends MessageDisplayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.wb_message_display, "field 'mWbMessageDisplay'");
    target.mWbMessageDisplay = finder.castView(view, R.id.wb_message_display, "field 'mWbMessageDisplay'");
  }

  /**
   * Nulls the same three fields bound above.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mWbMessageDisplay = null;
  }
}
