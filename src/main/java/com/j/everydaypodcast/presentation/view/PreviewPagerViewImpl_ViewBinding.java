/*
 * Looks up the pager with id pager under a source view, stores it in PreviewPagerViewImpl.mPager,
 * and clears that field again on unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.EndlessViewPager;

public class PreviewPagerViewImpl_ViewBinding implements Unbinder {
    private PreviewPagerViewImpl target;

    @UiThread
    public PreviewPagerViewImpl_ViewBinding(PreviewPagerViewImpl target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is not an EndlessViewPager; the
        // quoted field name is only used in that failure message.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", EndlessViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewPagerViewImpl target = this.target;
        // unbind works once; clearing target makes any second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
    }
}
