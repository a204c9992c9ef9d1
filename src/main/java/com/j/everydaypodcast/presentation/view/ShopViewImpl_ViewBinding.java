/*
 * Looks up android.R.id.list under a source view, stores it in ShopViewImpl.mGrid as a GridView,
 * and clears the field on unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopViewImpl_ViewBinding implements Unbinder {
    private ShopViewImpl target;

    @UiThread
    public ShopViewImpl_ViewBinding(ShopViewImpl target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a GridView.
        target.mGrid = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mGrid'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopViewImpl target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGrid = null;
    }
}
