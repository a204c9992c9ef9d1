/*
 * Row view for an app entry, inflated from a layout and filled by bind with name, description,
 * icon and a call-to-action button. ButterKnife binds the child views in onFinishInflate, so bind
 * works only after inflation has finished. Each bind sets or resets all four child views. As a
 * result, a reused view keeps nothing from the app it showed before.
 */
package com.j.everydaypodcast.presentation.view.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.App;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.view.bindingadapter.Bindable;

public class AppItemView extends ConstraintLayout implements Bindable<App> {

    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.btnCTA) Button btnCTA;

    /**
     * The constructors only pass through. The child fields stay null until onFinishInflate runs,
     * so this view must come from a layout that contains them.
     */
    public AppItemView(Context context) {
        super(context);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the four child views by id in this view's own hierarchy.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(App data, int position) {
        tvTitle.setText(data.name);
        // A null description empties the text, so a reused view doesn't keep the earlier app's.
        if (data.description != null) {
            tvDescription.setText(data.description);
        } else {
            tvDescription.setText(null);
        }
        // The button gets text and a click action only when both cta and storeUrl are set.
        // Otherwise it goes back to the layout's label with no action, as on a new view.
        if (data.cta != null && data.storeUrl != null) {
            btnCTA.setText(data.cta);
            // The listener captures this App, and each bind replaces the earlier one. The URL is
            // opened through the shared Navigator instance.
            btnCTA.setOnClickListener(v -> Navigator.getInstance().navigateToWeb(data.storeUrl));
        } else {
            btnCTA.setText(R.string.btn_install);
            btnCTA.setOnClickListener(null);
        }

        // The icon is center-cropped to fill its view. With no URL, the view's pending or shown
        // load is cleared.
        if (data.imageUrl != null) {
            Glide.with(this)
                    .load(data.imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().centerCrop())
                    .into(ivIcon);
        } else {
            Glide.with(this).clear(ivIcon);
        }
    }
}
