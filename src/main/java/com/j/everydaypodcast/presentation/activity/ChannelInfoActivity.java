/*
 * Screen that shows one Channel passed in through the launching Intent. onCreate reads the
 * Channel, sets the title from it, builds and initializes the view and then the presenter, and
 * then shows an interstitial ad. The options menu depends on the Channel's state, and every menu
 * item except Up goes to the presenter. On destroy the presenter is told to clean up and is
 * released. setup makes the status bar translucent or transparent, depending on the platform
 * version.
 */
package com.j.everydaypodcast.presentation.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.ad.InterstitialAdManager;
import com.j.everydaypodcast.presentation.presenter.ChannelInfoPresenter;
import com.j.everydaypodcast.presentation.view.ChannelInfoViewImpl;

public class ChannelInfoActivity extends BaseActivity {

    /**
     * Intent extra key under which callers must put the Parcelable Channel to display.
     */
    public static final String EXTRA_CHANNEL = "ChannelInfoActivity.EXTRA_CHANNEL";

    private ChannelInfoPresenter mPresenter;
    private Channel mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_info);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before setTitle, because mChannel is dereferenced at once; a launch without
        // EXTRA_CHANNEL leaves it null at that point.
        getChannelData();
        setTitle(mChannel.getTitle());

        // The view is initialized before the presenter is constructed with it and initialized.
        ChannelInfoPresenter.ChannelInfoView view = new ChannelInfoViewImpl(findViewById(R.id.mainView));
        view.initialize();
        mPresenter = new ChannelInfoPresenter(this, view, mChannel);
        mPresenter.initialize();

        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reloads the Channel if the menu is built while mChannel is still null; if there is still
        // no Channel, no menu is inflated but true is returned.
        if (mChannel == null) {
            getChannelData();
        }

        // A subscribed channel gets the subscription menu. An unsubscribed one with id > 0 gets
        // the library menu. Any other gets the subscribe menu, for example id 0 and not
        // subscribed.
        if (mChannel != null) {
            if (mChannel.isSubscribe()) {
                getMenuInflater().inflate(R.menu.menu_popup_subscription, menu);
            } else if (mChannel.getId() > 0) {
                getMenuInflater().inflate(R.menu.menu_popup_library, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_subscribe, menu);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                // All non-Up items go to the presenter, which decides whether the event was
                // consumed.
                return mPresenter.handleOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded and then nulled so handleDestroy runs at most once for this presenter instance.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    protected void setup() {
        // On KitKat and later the status bar is made translucent; on Lollipop and later it is also
        // set fully transparent, with the window drawing the system bar background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
    }

    private void getChannelData() {
        // The field is assigned only when the extra is present, so an earlier value is kept
        // otherwise.
        if (getIntent().getParcelableExtra(EXTRA_CHANNEL) != null) {
            mChannel = getIntent().getParcelableExtra(EXTRA_CHANNEL);
        }

    }
}
