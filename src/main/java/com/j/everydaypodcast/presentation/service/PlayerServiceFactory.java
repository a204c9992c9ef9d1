package com.j.everydaypodcast.presentation.service;

import android.content.Context;
import android.content.Intent;

public class PlayerServiceFactory {

    /**
     * Single place choosing the concrete class. PlayingListImpl starts and binds this intent, and
     * the notification buttons start it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PlayerServiceImpl.class);
    }
}
