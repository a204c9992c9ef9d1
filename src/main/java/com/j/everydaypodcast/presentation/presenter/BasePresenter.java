/*
 * Declares the lifecycle and menu hooks each presenter implements; onBackPressed returns false
 * unless a presenter overrides it.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.view.MenuItem;

public abstract class BasePresenter {

    public abstract void initialize();
    public abstract void handleResume();
    public abstract void handlePause();
    public abstract void handleDestroy();
    public abstract boolean handleOptionsItemSelected(MenuItem item);
    public boolean onBackPressed() { return false; }
}
