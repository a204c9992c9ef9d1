/*
 * Drives the subscribe form: a URL text field and a subscribe image button that the presenter
 * reads and refreshes. The view fields are filled in by the matching binding class before any
 * method here runs. The loading state locks the URL field and shows a busy button image, and the
 * retry and idle states restore both.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.NewSubscribePresenter;

public class NewSubscribeViewImpl extends NewSubscribePresenter.NewWordsView {

    @BindView(R.id.etUrl)
    EditText mURL;

    @BindView(R.id.btnSubscribe)
    ImageButton mBtnSubscribe;

    public NewSubscribeViewImpl(View v) {
        super(v);
    }

    @Override
    public void setUrl(String url) {
        mURL.setText(url);
    }

    @Override
    public String getUrl() {
        return mURL.getText().toString();
    }

    @Override
    public void initialize() {
    }

    /**
     * Disables the URL field so it cannot change while a subscribe request is pending, and swaps
     * the button to its loading image.
     */
    @Override
    public void showLoading() {
        mURL.setEnabled(false);
        mBtnSubscribe.setImageResource(R.drawable.bg_btn_subscribe_loading);
    }

    @Override
    public void hideLoading() {
        mURL.setEnabled(true);
        mBtnSubscribe.setImageResource(R.drawable.bg_btn_subscribe);
    }

    /**
     * Retry, hideRetry and hideLoading all leave the form in one state: an editable URL and the
     * normal button image.
     */
    @Override
    public void showRetry() {
        mURL.setEnabled(true);
        mBtnSubscribe.setImageResource(R.drawable.bg_btn_subscribe);
    }

    @Override
    public void hideRetry() {
        mURL.setEnabled(true);
        mBtnSubscribe.setImageResource(R.drawable.bg_btn_subscribe);
    }
}
