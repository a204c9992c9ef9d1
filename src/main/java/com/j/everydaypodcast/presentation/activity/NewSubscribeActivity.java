/*
 * Runs the subscribe-by-URL screen. onCreate sets the layout and a toolbar with an up arrow, then
 * builds and initializes the view, then hands it to a new presenter and initializes that. Only
 * after both are ready does it write the URL from the launching intent into the field. The
 * activity keeps the presenter and tells it of destruction in onDestroy.
 */
package com.j.everydaypodcast.presentation.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.NewSubscribePresenter;
import com.j.everydaypodcast.presentation.view.NewSubscribeViewImpl;

/**
 * Subscribe-by-URL form. The optional EXTRA_URL fills the field; the presenter closes the screen
 * once the feed is saved.
 */
public class NewSubscribeActivity extends BaseActivity {
    /**
     * Intent extra key for a URL to prefill. When the extra is absent, getStringExtra returns null
     * and setUrl receives null.
     */
    public static final String EXTRA_URL = "extra_url";

    private NewSubscribePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscribe);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The view is initialized before the presenter receives it, and setUrl runs only after
        // both are initialized.
        NewSubscribePresenter.NewWordsView view = new NewSubscribeViewImpl(findViewById(R.id.mainView));
        view.initialize();
        mPresenter = new NewSubscribePresenter(this, view);
        mPresenter.initialize();
        view.setUrl(getIntent().getStringExtra(EXTRA_URL));

        // The view attaches no click listener, so the button is routed to the presenter here.
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> mPresenter.handleOnClick(v));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if onCreate never reached its creation. Clearing the field
        // afterwards keeps handleDestroy from being called more than once.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }
}
