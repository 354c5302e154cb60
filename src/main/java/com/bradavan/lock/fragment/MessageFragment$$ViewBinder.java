/*
 * Connects a MessageFragment to its layout. bind looks up each view the fragment uses by resource
 * id, casts it to the type of the matching field and stores it there. It also attaches click
 * listeners that all lead into the fragment's single onViewClicked handler. unbind sets those
 * fields back to null, so the fragment must not touch these views between unbind and the next
 * bind.
 */
package com.bradavan.lock.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T is bounded by MessageFragment, so the same binder also serves subclasses that keep these
 * fields.
 */
public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, and each listener is attached to whatever view
    // it holds at that moment, so a lookup and its listener must stay next to each other.
    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    // ButterKnife's debouncing listener ignores a click that comes too soon after the previous
    // one; each view passes itself, so onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvDelete, "field 'mTvDelete' and method 'onViewClicked'");
    target.mTvDelete = finder.castView(view, R.id.mTvDelete, "field 'mTvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRlMessage, "field 'mRlMessage' and method 'onViewClicked'");
    target.mRlMessage = finder.castView(view, R.id.mRlMessage, "field 'mRlMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlDate, "field 'mRlDate' and method 'onViewClicked'");
    target.mRlDate = finder.castView(view, R.id.mRlDate, "field 'mRlDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRvMessage, "field 'mRvMessage'");
    target.mRvMessage = finder.castView(view, R.id.mRvMessage, "field 'mRvMessage'");
    view = finder.findRequiredView(source, R.id.mTvStartDay, "field 'mTvStartDay'");
    target.mTvStartDay = finder.castView(view, R.id.mTvStartDay, "field 'mTvStartDay'");
    view = finder.findRequiredView(source, R.id.mTvEndDay, "field 'mTvEndDay'");
    target.mTvEndDay = finder.castView(view, R.id.mTvEndDay, "field 'mTvEndDay'");
    view = finder.findRequiredView(source, R.id.mdelete, "field 'mdelete'");
    target.mdelete = finder.castView(view, R.id.mdelete, "field 'mdelete'");
    view = finder.findRequiredView(source, R.id.mRight, "field 'mRight'");
    target.mRight = finder.castView(view, R.id.mRight, "field 'mRight'");
    view = finder.findRequiredView(source, R.id.mLeft, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
    // mTvLeft gets only a listener and no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mTvLeft, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment's own null checks see that its views are gone, such as
    // the mTvStartDay check in setUserVisibleHint and the mdelete/mRight check in showDeleteView.
    target.mRefreshLayout = null;
    target.mTvRight = null;
    target.mTvDelete = null;
    target.mTvTitle = null;
    target.mRlMessage = null;
    target.mRlDate = null;
    target.mRvMessage = null;
    target.mTvStartDay = null;
    target.mTvEndDay = null;
    target.mdelete = null;
    target.mRight = null;
    target.mLeft = null;
  }
}
