/*
 * Wires TemporaryPswActivity's four annotated TextView fields to views in the given source by id
 * and routes debounced clicks on the back view to onViewClicked. unbind nulls the same four
 * fields, so the activity holds no view references afterwards.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class TemporaryPswActivity$$ViewBinder<T extends TemporaryPswActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so every bound view must exist in the
        // layout. The description string is the text ButterKnife puts in that error.
        view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
        target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.mTvPsw, "field 'mTvPsw'");
        target.mTvPsw = finder.castView(view, R.id.mTvPsw, "field 'mTvPsw'");
        view = finder.findRequiredView(source, R.id.mTvRemainTimeText, "field 'mTvRemainTimeText'");
        target.mTvRemainTimeText = finder.castView(view, R.id.mTvRemainTimeText, "field 'mTvRemainTimeText'");
    }

    @Override
    public void unbind(T target) {
        target.mTvBack = null;
        target.mTvTitle = null;
        target.mTvPsw = null;
        target.mTvRemainTimeText = null;
    }
}
