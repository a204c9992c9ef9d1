/*
 * Declares show and hide calls for a loading indicator and a retry prompt.
 */
package com.j.everydaypodcast.presentation.view;

public interface LoadingView {
    void showLoading();
    void hideLoading();
    void showRetry();
    void hideRetry();
}
