/*
 * Fills a list of channels; each row has an image, a title, a subscribe button and an options
 * button. bind tags both buttons with the row's position. A subscribe click reads that tag and
 * passes the view, channel and position to the listener set through setItemSubViewClickListener.
 * An options click opens a popup menu, and its item clicks go to the listener set through
 * setPopupMenuItemClickListener with the same channel and position.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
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
import com.j.everydaypodcast.presentation.presenter.LibraryPresenter;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;

import java.util.List;

public class LibraryViewAdapter extends ViewAdapter {

  private LibraryPresenter.OnItemSubViewClickListener mOnSubViewClickListener;

  private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;

  /**
   * Shared by every row's subscribe button. setItemSubViewClickListener must have been called
   * before the first click, since the listener is used without a null check.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int position = (int) v.getTag();
      mOnSubViewClickListener.onClick(v, getItem(position), position);
    }
  };

  public LibraryViewAdapter(Context context, int resource, List<Channel> items) {
    super(context, resource, items);
  }

  public void setItemSubViewClickListener(LibraryPresenter.OnItemSubViewClickListener listener) {
    mOnSubViewClickListener = listener;
  }

  public void setPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
    this.mOnPopupMenuItemClickListener = listener;
  }

  @Override
  public ViewHolder createViewHolder(View view) {
    LibraryViewHolder holder = new LibraryViewHolder(view);
    holder.btnSubscribe.setOnClickListener(mOnClickListener);
    setupPopupMenu(holder);
    return holder;
  }

  private void setupPopupMenu(LibraryViewHolder holder) {
    holder.ibOptions.setOnClickListener(view -> showPopupMenu(view));
  }

  private void showPopupMenu(View view) {
    // Wraps the adapter's context in the popup menu style, so the popup uses that theme.
    final Context context = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
    PopupMenu popup = new PopupMenu(context, view);
    popup.inflate(R.menu.menu_popup_library);
    popup.setOnMenuItemClickListener(menuItem -> {
      // Returning false without a listener leaves the menu click unhandled.
      if (mOnPopupMenuItemClickListener != null) {
        // view is the options button, so this is the position bind stored on it.
        int position = (int) view.getTag();
        return mOnPopupMenuItemClickListener.onMenuItemClick(menuItem, getItem(position), position);
      }
      return false;
    });
    popup.show();
  }

  static class LibraryViewHolder extends ViewHolder<Channel> {

    @BindView(R.id.ivIcon) ImageView ivImage;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.btnSubscribe) Button btnSubscribe;
    @BindView(R.id.ibOptions) ImageButton ibOptions;

    public LibraryViewHolder(View view) {
      super(view);
    }

    @Override
    public void bind(Context context, Channel channel, int position) {
      tvTitle.setText(channel.getTitle());
      // With no channel image the row's earlier load is cleared, which leaves its placeholder. A
      // failed load shows the app logo.
      if (channel.getImage() != null) {
        Glide.with(context)
                .load(Uri.parse(channel.getImage()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_logo_large)
                        .error(R.drawable.ic_logo_large)
                        .centerInside())
                .into(ivImage);
      } else {
        Glide.with(context).clear(ivImage);
      }
      // Stores the position that mOnClickListener reads back.
      btnSubscribe.setTag(position);
      btnSubscribe.setText(channel.isSubscribe() ? R.string.title_btn_subscribed : R.string.title_btn_subscribe);
      // A subscribed channel shows a dimmed, disabled button at 0.3 alpha, so subscribe clicks
      // arrive only for channels not yet subscribed.
      btnSubscribe.setAlpha(channel.isSubscribe() ? 0.3f : 1f);
      btnSubscribe.setEnabled(!channel.isSubscribe());
      ibOptions.setTag(position);
    }
  }
}
