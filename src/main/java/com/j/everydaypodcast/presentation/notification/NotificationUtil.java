/*
 * Builds and posts two kinds of system notifications: a media-player notification with next, back
 * and play/pause buttons, and a new-episode update notification. notifyPlaying first reloads the
 * episode's channel from the local store, and only on success hands the refreshed episode to
 * sendPlayerNotification. That method posts under a fixed id, then lets Glide repost the
 * notification with artwork once the image loads. cancelNotificationPlayer removes that same id,
 * and notifyUpdate reads the user's preferences for on/off, sound and vibration before posting.
 * Both posting paths call createChannel before building, so the notification has a channel on
 * Android 8.0 and later.
 */
package com.j.everydaypodcast.presentation.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.service.PlayerServiceFactory;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

public class NotificationUtil {

    public final static int NOTIFICATION_MESSAGE = 98;
    /**
     * Fixed id, so a later update notification replaces an earlier one instead of adding another.
     */
    public final static int NOTIFICATION_NEW_EPISODES = 99;
    /**
     * Shared by the first post, Glide's artwork repost and cancelNotificationPlayer, so each new
     * post replaces the previous player notification rather than stacking.
     */
    public final static int NOTIFICATION_PLAYER_ID = 100;

    /**
     * Set as the action of the service intents behind the notification buttons; since all those
     * PendingIntents use request code 0, the differing action is what keeps them from being
     * treated as one.
     */
    public final static String NOTIFICATION_INTENT_ACTION_PLAY = "playerPlay";
    public final static String NOTIFICATION_INTENT_ACTION_NEXT = "playerNext";
    public final static String NOTIFICATION_INTENT_ACTION_BACK = "playerBack";
    public final static String NOTIFICATION_INTENT_ACTION_CLOSE = "playerStop";

    /**
     * Added as a category to every player-service intent built for the notification buttons.
     */
    public final static String NOTIFICATION_PLAYER_SERVICE_CATEGORY = "com.angolix.englishpodcast.notificationPlayerService";

    /**
     * Channel ids passed both to createChannel and to the builders; the player channel is created
     * with low importance, the update channel with default importance.
     */
    public static final String NOTIFICATION_CHANNEL_PLAYER = "player_channel";
    public static final String NOTIFICATION_CHANNEL_UPDATE = "general_update";


    /**
     * Does nothing for a null episode. The channel is read by id from the local data store, and if
     * that read fails no notification is posted at all.
     */
    public static void notifyPlaying(final Context context, final Episode episode, final boolean playing) {
        if (episode == null) {
            return;
        }

        IChannelDataStore dataStore = DataStoreFactory.getFactory("local")
                .createChannelDS(context);
        GetChannelDetailImpl interactor = new GetChannelDetailImpl(dataStore);
        interactor.execute(episode.getChannel().getId(), new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel channel) {
                // Replaces the episode's channel with the stored record, so the channel title
                // shown comes from the local data.
                episode.setChannel(channel);
                sendPlayerNotification(context, episode, playing);
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                //Do nothing
            }
        });
    }

    /**
     * Posts or replaces the player notification. When playing, the play button shows a pause icon
     * and the notification can't be swiped away; when paused, it is cleared on tap.
     */
    private static void sendPlayerNotification(Context context, Episode episode, boolean playing) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MainActivity.EXTRA_TYPE", 1);
        intent.putExtra("MainActivity.EXTRA_VALUE", 1);
        // Reorder-to-front brings an existing MainActivity forward instead of starting another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_player_small);
        contentView.setTextViewText(R.id.tvTitle, episode.getTitle());
        contentView.setTextViewText(R.id.tvChannel, episode.getChannel().getTitle());
        contentView.setImageViewResource(R.id.ibPlay, playing ? R.drawable.ic_noti_action_pause_selector : R.drawable.ic_noti_action_play_selector);

        // Each button sends its action to the player service rather than opening the activity.
        contentView.setOnClickPendingIntent(R.id.ibNext, buildPlayerServicePendingIntent(context, NOTIFICATION_INTENT_ACTION_NEXT));
        contentView.setOnClickPendingIntent(R.id.ibBack, buildPlayerServicePendingIntent(context, NOTIFICATION_INTENT_ACTION_BACK));
        contentView.setOnClickPendingIntent(R.id.ibPlay, buildPlayerServicePendingIntent(context, NOTIFICATION_INTENT_ACTION_PLAY));

        createChannel(context, NOTIFICATION_CHANNEL_PLAYER, R.string.notification_channel_player, NotificationManager.IMPORTANCE_LOW);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_PLAYER)
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setTicker(episode.getTitle())
                .setOngoing(playing)
                .setWhen(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        Notification notification = builder.build();

        // Assigning flags replaces the ones the builder set. When paused only auto-cancel remains;
        // when playing that is swapped for ongoing plus no-clear. For example, calling with
        // playing=false and then true turns a dismissible notification into a pinned one under the
        // same id.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (playing) {
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        }

        // Reuses the small layout as the expanded view, so both sizes show the same controls.
        notification.bigContentView = contentView;

        // Posted before the artwork loads, so the controls appear at once.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_PLAYER_ID, notification);


        // Asynchronous to fetch and show icon
        if (episode.getImage() != null) {
            // The image is sized to the 120 dimension resource in pixels for both sides and
            // center-cropped to that square.
            int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_120);
            // NotificationTarget puts the bitmap into ivIcon on this same RemoteViews and notifies
            // again with NOTIFICATION_PLAYER_ID, replacing the posted notification once the image
            // arrives.
            NotificationTarget target = new NotificationTarget(context,
                    R.id.ivIcon, contentView, notification, NOTIFICATION_PLAYER_ID);
            Glide.with(context).asBitmap().load(episode.getImage())
                    .apply(new RequestOptions().override(size).centerCrop())
                    .into(target);
        }

    }

    /**
     * All buttons share request code 0 and flags 0. The PendingIntents differ only by action,
     * which intent matching takes into account, so each button keeps its own intent.
     */
    private static PendingIntent buildPlayerServicePendingIntent(Context context, String action) {
        Intent intentService = PlayerServiceFactory.createIntent(context);
        intentService.addCategory(NOTIFICATION_PLAYER_SERVICE_CATEGORY);
        intentService.setAction(action);
        return PendingIntent.getService(context, 0, intentService, 0);
    }

    public static void cancelNotificationPlayer(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same fixed id used when posting.
        notificationManager.cancel(NOTIFICATION_PLAYER_ID);
        Log.d("English Podcast", "Cancel notification player");
    }


    /**
     * Posts the new-episode summary unless the user turned these notifications off. The
     * preferences read are notifications_new_episode (default on), a one-time first-update marker,
     * the ringtone URI and vibrate.
     */
    public static void notifyUpdate(Context context, String updateResult) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean switchNotification = defaultSharedPreferences.getBoolean("notifications_new_episode", true);
        boolean firstUpdate = defaultSharedPreferences.getBoolean("notifications_new_episode_first_update", true);

        if (!switchNotification) {
            return;
        }

        // On the first posted update the given text is replaced by a fixed greeting and the marker
        // is cleared, so later calls show updateResult. The switch is checked first, so the marker
        // stays set while notifications are off.
        if (firstUpdate) {
            updateResult = "All subscriptions are up to date now. Enjoy!";
            defaultSharedPreferences.edit().putBoolean("notifications_new_episode_first_update", false).apply();
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent updaterNotificationIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        createChannel(context, NOTIFICATION_CHANNEL_UPDATE, R.string.notification_channel_update, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_UPDATE);
        notificationBuilder.setContentIntent(updaterNotificationIntent)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentTitle(Helper.s(context, R.string.msg_new_episode_update))
                .setContentText(updateResult)
                .setOngoing(true)
                .setWhen(0);

        // Defaults to the system notification sound; an empty stored string leaves no sound set on
        // the builder.
        String strUri = defaultSharedPreferences.getString("notifications_new_episode_ringtone",
                "content://settings/system/notification_sound");
        boolean vibrate = defaultSharedPreferences.getBoolean("notifications_new_message_vibrate", true);
        if (!TextUtils.isEmpty(strUri)) {
            Uri sound = Uri.parse(strUri);
            notificationBuilder.setSound(sound);
        }

        if (vibrate) {
            // The pattern alternates off and on in milliseconds, starting with a delay: wait 1 s,
            // vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }

        // Blue light, 3 s on and 3 s off, on devices that support it.
        notificationBuilder.setLights(Color.BLUE, 3000, 3000);

        Notification notification = notificationBuilder.build();
        // Replaces the builder's flags, including the ongoing one, leaving only auto-cancel and
        // show-lights.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        NotificationManagerCompat.from(context).notify(NOTIFICATION_NEW_EPISODES, notification);
    }

    /**
     * On Android 8.0 and later a notification shows only on an existing channel; creating one that
     * exists again only updates its name.
     */
    private static void createChannel(Context context, String id, int nameId, int importance) {
        // Below 8.0 there are no channels, and NotificationCompat ignores the builder's channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(id, Helper.s(context, nameId), importance));
        }
    }
}
