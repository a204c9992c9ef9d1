/*
 * FrameLayout that lets the user pick a color, either from a pager of recent colors or from a
 * color picker dialog. After inflation it binds its pager and palette button and subscribes a
 * handler to the "color_pager" event bus. A page click updates the adapter's selected index and
 * mSelectedColor. renderRecentColorList must run first, because the page-click handler, the
 * selection getters and the dialog's confirm path all cast and use the pager's adapter without a
 * null check. onDestroy removes the handler from the shared bus instance.
 */
package com.j.everydaypodcast.presentation.component;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.presentation.event.ColorPageClickEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.adapter.ColorItemPageViewAdapter;

import java.util.List;

public class ColorChooserView extends FrameLayout {

    @BindView(R.id.colorViewPager)
    ViewPager mColorPager;

    @BindView(R.id.ibColorPalette)
    ImageButton mBtnColorPalette;

    /**
     * Starts at -1, which as an ARGB int is opaque white. The dialog opens with this value as its
     * initial color.
     */
    private int mSelectedColor = -1;

    /**
     * The single custom-picked entry. It is added to the adapter on the first dialog confirm, and
     * later confirms change it in place instead of adding more entries.
     */
    private Color mColorPick;

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showColorPicker();
        }
    };

    private ColorPageClickEvent.ColorPageClickEventHandler mColorPageClickEventHandler = new ColorPageClickEvent.ColorPageClickEventHandler() {
        @Override
        public void onPageClick(ColorPageClickEvent event) {
            // When there is no context, the click is ignored and the selection stays unchanged.
            if (getContext() == null) {
                return;
            }

            ColorItemPageViewAdapter adapter = (ColorItemPageViewAdapter)mColorPager.getAdapter();
            adapter.setSelectedIndex(event.getPageIndex());
            mSelectedColor = adapter.getSelectedColor().getColor();
        }
    };

    public ColorChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        final int pageMargin = (int)getContext().getResources().getDimension(R.dimen.dimen_color_circle_page_margin);
        mColorPager.setPageMargin(pageMargin);

        mBtnColorPalette.setOnClickListener(mOnClickListener);

        // The handler is registered on a named shared bus instance, so it stays registered until
        // onDestroy removes it.
        EventBus.getInstance("color_pager").register(mColorPageClickEventHandler, ColorPageClickEvent.TYPE);
    }

    public int getColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void renderRecentColorList(FragmentManager fm, List<Color> colorList) {
        // Skipped when the fragment manager is destroyed, because a new adapter is built on top of
        // it.
        if (fm.isDestroyed()) {
            return;
        }

        ColorItemPageViewAdapter adapter = (ColorItemPageViewAdapter)mColorPager.getAdapter();

        if (adapter == null) {
            adapter = new ColorItemPageViewAdapter(fm, colorList);

            Resources res = getContext().getResources();
            final float pageMargin = res.getDimension(R.dimen.dimen_color_circle_page_margin);
            final float colorCircleSize = res.getDimension(R.dimen.dimen_color_circle);
            final float maxPageWidth = res.getDimension(R.dimen.dimen_260);
            // The page width is a fraction of the maximum page width. Example: a margin of 8, a
            // circle of 40 and a maximum of 260 give 48/260, about 0.185.
            adapter.setPageWidth((pageMargin + colorCircleSize) / maxPageWidth);

            mColorPager.setAdapter(adapter);
        }
        else {
            // Later calls keep the existing adapter and only replace its list.
            adapter.setColorList(colorList);
        }
    }

    /**
     * Returns -1 only when there is no context. Otherwise it returns whatever index the adapter
     * reports.
     */
    public int getSelectedColorIndex() {
        int index = -1;

        if (getContext() == null) {
            return index;
        }

        ColorItemPageViewAdapter adapter = (ColorItemPageViewAdapter)mColorPager.getAdapter();
        index = adapter.getSelectedIndex();

        return index;
    }

    public Color getSelectedColor() {
        Color selectedColor = null;

        if (getContext() == null) {
            return selectedColor;
        }

        ColorItemPageViewAdapter adapter = (ColorItemPageViewAdapter)mColorPager.getAdapter();
        selectedColor = adapter.getSelectedColor();

        return selectedColor;
    }

    public void onDestroy() {
        EventBus.getInstance("color_pager").unregister(mColorPageClickEventHandler, ColorPageClickEvent.TYPE);
    }

    public void showColorPicker() {
        final ColorPickerDialog picker = new ColorPickerDialog(getContext(), mSelectedColor);
        String title = Helper.s(getContext(), R.string.title_btn_ok);
        String cancel = Helper.s(getContext(), R.string.title_btn_cancel);

        picker.setButton(DialogInterface.BUTTON_POSITIVE, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked color is stored first so that generateNewColor and later getColor
                // calls see it.
                mSelectedColor = picker.getColor();
                generateNewColor(mSelectedColor);
                dialog.dismiss();
            }
        });

        picker.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        picker.show();
    }

    private void generateNewColor(int color) {
        ColorItemPageViewAdapter adapter = (ColorItemPageViewAdapter)mColorPager.getAdapter();
        // Selection moves to index 0 before the picked entry is added or updated.
        adapter.setSelectedIndex(0);

        if (mColorPick == null) {
            mColorPick = new Color(mSelectedColor);
            adapter.addNewPickedColor(mColorPick);
        }
        else {
            // The entry is changed in place, so the adapter has to be told explicitly to redraw
            // its pages.
            mColorPick.setColor(mSelectedColor);
            adapter.notifyDataSetChanged();
        }
    }
}
