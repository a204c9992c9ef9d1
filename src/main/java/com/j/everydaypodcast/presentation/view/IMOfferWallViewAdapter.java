/*
 * Adapts a list of IMAdItem entries for a list widget, building one IMOffWallViewHolder per row
 * view and filling its icon, title, rating and call-to-action button from one item. The base
 * ViewAdapter decides when createViewHolder and bind run; this class only creates holders and
 * binds an item to a row.
 */
package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.IMAdItem;
import com.j.everydaypodcast.presentation.view.adapter.ViewAdapter;

import java.util.List;

public class IMOfferWallViewAdapter extends ViewAdapter<IMAdItem> {

    public IMOfferWallViewAdapter(Context context, int layout, List<IMAdItem> items) {
        super(context, layout, items);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        // The button listener is attached once, when the holder is created rather than on every
        // bind, so a row reused for another item keeps the same listener.
        IMOffWallViewHolder viewHolder = new IMOffWallViewHolder(view);
        setCTAClickListener(viewHolder.btnCTA);

        return viewHolder;
    }

    private void setCTAClickListener(Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    static class IMOffWallViewHolder extends ViewHolder<IMAdItem> {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.btnCTA)
        Button btnCTA;

        /**
         * The row view is kept as a ViewGroup; the cast throws if the row layout's root is not a
         * ViewGroup.
         */
        ViewGroup viewGroup;

        public IMOffWallViewHolder(View view) {
            super(view);
            viewGroup = (ViewGroup) view;
        }

        @Override
        public void bind(Context context, IMAdItem imAdItem, int position) {
            tvTitle.setText(imAdItem.getTitle());
            ratingBar.setRating(imAdItem.getRating());
            btnCTA.setText(imAdItem.getCta());
            // The button's tag holds the row position so a click can be matched to its item; it is
            // reset on every bind because rows are reused for other positions.
            btnCTA.setTag(position);

            // When there is no icon, no Glide request is made, and the row's earlier one is
            // cleared so a recycled row shows no icon.
            if (imAdItem.getIcon() != null) {
                Glide.with(context)
                        .load(imAdItem.getIcon())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                            .centerCrop()
                        )
                        .into(ivIcon);
            } else {
                Glide.with(context).clear(ivIcon);
            }
        }
    }
}
