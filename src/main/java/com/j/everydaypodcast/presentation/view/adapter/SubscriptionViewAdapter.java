/*
 * Lists subscribed channels as rows showing title, episode and new counts, publish date, a tinted
 * background and artwork. Each row also has an options button that opens a popup menu. ViewAdapter
 * inflates a row and calls createViewHolder once per new row view. The holder is then bound for
 * every position shown, storing that position as the options button's tag. When a menu item is
 * picked, the tag is read back to fetch the Channel, and the item, channel and position go to the
 * listener set through setOnPopupMenuItemClickListener.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.utils.ColorUtils;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;

import java.util.List;

public class SubscriptionViewAdapter extends ViewAdapter<Channel> {

    /**
     * Optional; while it is null, menu clicks are reported as not handled.
     */
    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        mOnPopupMenuItemClickListener = listener;
    }

    public SubscriptionViewAdapter(Context context, int layoutId, List<Channel> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        SubscriptionHolder holder = new SubscriptionHolder(convertView);
        setupPopupMenu(holder);
        return holder;
    }

    private void setupPopupMenu(SubscriptionHolder holder) {
        // Attached once per row view, not per bind, so the click handler must read the current
        // position from the button's tag at click time rather than capture it here.
        holder.ibOptions.setOnClickListener(this::showPopupMenu);
    }

    private void showPopupMenu(View view) {
        // The theme wrapper applies the app's popup-menu style to this popup only.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu optionsMenu = new PopupMenu(wrapper, view);
        optionsMenu.inflate(R.menu.menu_popup_subscription);

        optionsMenu.setOnMenuItemClickListener(item -> {
            if (mOnPopupMenuItemClickListener != null) {
                // The tag holds the position written by this row's latest bind, so a recycled row
                // reports the item it currently shows.
                int pos = (int) view.getTag();
                return mOnPopupMenuItemClickListener.onMenuItemClick(item, getItem(pos), pos);
            }
            // Returning false tells PopupMenu the click was not handled.
            return false;
        });

        optionsMenu.show();
    }

    static class SubscriptionHolder extends ViewHolder<Channel> {
        /**
         * Each count sits above its label on two lines; for example, 12 episodes shows as "12"
         * then "EPS".
         */
        String episodeCountFormat = "%d\nEPS";
        String newEpisodeCountFormat = "%d\nNEW";

        @BindView(R.id.bgColor)
        View bgColor;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivIcon)
        ImageView ivImage;
        @BindView(R.id.tvNumEps)
        TextView tvNumEps;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvNumNew)
        TextView tvNumNew;
        @BindView(R.id.ibOptions)
        ImageButton ibOptions;

        public SubscriptionHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void bind(Context context, Channel data, int position) {
            tvTitle.setText(data.getTitle());
            // Every text color goes through setTextColor, so a channel color of 0 leaves the
            // view's existing color.
            setTextColor(tvTitle, data.getTextColor());

            tvNumEps.setText(String.format(episodeCountFormat, data.getEpisodeCount()));
            setTextColor(tvNumEps, data.getTextColor());

            tvDate.setText(DateTimeUtils.toShortDateSubscription(data.getPubDate()).toUpperCase());
            setTextColor(tvDate, data.getTextColor());

            tvNumNew.setText(String.format(newEpisodeCountFormat, data.getNewCount()));
            setTextColor(tvNumNew, data.getTextColor());

            // A color of 0 counts as unset. A set channel color is passed to ColorUtils with a
            // -0.13 luminance shift, and an unset one falls back to a fixed rgb(217, 81, 0).
            if (data.getColor() != 0) {
                int bgColorValue =  data.getColor();
                bgColor.setBackgroundColor(ColorUtils.generateLuminanceColor(bgColorValue, -0.13f));
            } else {
                bgColor.setBackgroundColor(Color.rgb(217, 81, 0));
            }

            // With no image the row's earlier load is cleared, so a recycled row doesn't keep its
            // previous picture.
            if (data.getImage() != null) {
                Glide.with(context)
                        .load(data.getImage())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_logo_large)
                                .error(R.drawable.ic_logo_large)
                                .centerInside())
                        .into(ivImage);
            } else {
                Glide.with(context).clear(ivImage);
            }

            // Written on every bind, so the popup menu handler sees this row's current position.
            ibOptions.setTag(position);
        }

        private void setTextColor(TextView textView, int textColor) {
            // 0 is treated as unset and leaves the view's text color unchanged.
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
        }
    }
}
