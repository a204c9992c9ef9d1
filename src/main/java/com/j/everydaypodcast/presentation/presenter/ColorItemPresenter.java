/*
 * Presents one color swatch: it renders the color with its selected state and, on click, publishes
 * a ColorPageClickEvent carrying the color and its position. The event goes to the EventBus
 * instance named "color_pager", so only handlers registered on that bus receive it.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.presentation.event.ColorPageClickEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.BaseView;

public class ColorItemPresenter extends BasePresenter {
    private Context mContext;
    private Color mColor;
    /**
     * Fixed at construction and passed straight to renderColor.
     */
    private boolean mIsSelected;
    private int mPosition;
    private ColorItemView mView;
    /**
     * Logs the color and position, then fires the event. This listener is hooked only after
     * initialize has checked that mColor is non-null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("English Podcast", "Color " + mColor.getColor()
                    + " position: " + mPosition);
            EventBus.getInstance("color_pager")
                    .fireEvent(new ColorPageClickEvent(mColor, mPosition));
        }
    };

    public ColorItemPresenter(Context context, ColorItemView view,
                              Color color, int position, boolean isSelected) {
        mContext = context;
        mView = view;
        mColor = color;
        mPosition = position;
        mIsSelected = isSelected;
    }

    @Override
    public void initialize() {
        // A null color leaves the swatch unrendered and without a click listener.
        if (mColor != null) {
            mView.hookClickListener(mOnClickListener);
            mView.renderColor(mColor, mIsSelected);
        }
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    /**
     * Drops the view and context; the color and click listener stay referenced.
     */
    @Override
    public void handleDestroy() {
        mView = null;
        mContext = null;
    }

    /**
     * hookClickListener receives the listener that fires the click event; renderColor draws the
     * swatch with its selected state.
     */
    public static abstract class ColorItemView extends BaseView {
        public ColorItemView(View root) {
            super(root);
        }

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract void renderColor(Color color, boolean isSelected);
    }
}
