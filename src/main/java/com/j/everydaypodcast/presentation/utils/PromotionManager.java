/*
 * Shows a remotely configured promotion dialog under rules kept in default SharedPreferences.
 * showPromotion compares the cached config's promotion with the stored id, interaction flag,
 * dismiss count and last-shown time, and when it is due schedules loadAndShowPromotion after 3 s
 * on the main thread. That method loads the header and icon images with Glide, and the dialog
 * appears only once both have arrived. The singleton needs initialize with an Activity before
 * showPromotion or hasNewPromotion; destroy drops the Activity so later callbacks stop early.
 */
package com.j.everydaypodcast.presentation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.j.everydaypodcast.data.model.Promotion;

import java.util.Date;

public class PromotionManager {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_24H = 24 * 60 * 60 * 1000;

    /**
     * Persisted promotion state: the id last seen, whether its positive or negative button was
     * tapped, how many neutral dismissals it has had, and when it was last shown.
     */
    public static final String LAST_PROMOTION_PREF_KEY = "LAST_PROMOTION_PREF_KEY";
    public static final String LAST_PROMOTION_INTERACT_PREF_KEY = "LAST_PROMOTION_INTERACT_PREF_KEY";
    public static final String LAST_PROMOTION_DISMISS_PREF_KEY = "LAST_PROMOTION_DISMISS_PREF_KEY";
    public static final String LAST_PROMOTION_TIME_PREF_KEY = "LAST_PROMOTION_TIME_PREF_KEY";

    private static final PromotionManager instance = new PromotionManager();

    public static PromotionManager getInstance() {
        return instance;
    }

    private PromotionManager() {

    }

    SharedPreferences preferences;
    Context context;
    Activity activity;

    /**
     * The Activity is both the dialog owner and the Context for preferences, config and Glide.
     * Calling this again with another Activity replaces all three fields.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void showPromotion() {
        Promotion promotion = AppConfigManager.cachedConfig(context).promotion;
        if (promotion == null || promotion.id == null) return;

        String lastPromotionId = preferences.getString(LAST_PROMOTION_PREF_KEY, "");
        boolean lastPromotionInteract = preferences.getBoolean(LAST_PROMOTION_INTERACT_PREF_KEY, false);
        int lastPromotionDismiss = preferences.getInt(LAST_PROMOTION_DISMISS_PREF_KEY, 0);
        long lastPromotionTime = preferences.getLong(LAST_PROMOTION_TIME_PREF_KEY, 0);
        // A new id resets the stored state and shows the promotion. The same id is shown again
        // only if no positive or negative tap is recorded, neutral dismissals are below showCount,
        // and more than 24 h have passed. For example, with showCount 3, the third dismissal ends
        // it for good. After a reset the stored time is 0, so the time test passes.
        if (!promotion.id.equals(lastPromotionId)) {
            preferences.edit()
                    .putString(LAST_PROMOTION_PREF_KEY, promotion.id)
                    .putBoolean(LAST_PROMOTION_INTERACT_PREF_KEY, false)
                    .putInt(LAST_PROMOTION_DISMISS_PREF_KEY, 0)
                    .putLong(LAST_PROMOTION_TIME_PREF_KEY, 0)
                    .apply();
            delayShow(promotion);
        } else if (!lastPromotionInteract
                && lastPromotionDismiss < promotion.showCount && (new Date().getTime() - lastPromotionTime > DAY_24H)) {
            delayShow(promotion);
        }
    }

    public boolean hasNewPromotion() {
        Promotion promotion = AppConfigManager.cachedConfig(context).promotion;
        if (promotion == null || promotion.id == null) return false;

        String lastPromotionId = preferences.getString(LAST_PROMOTION_PREF_KEY, "");
        boolean lastPromotionInteract = preferences.getBoolean(LAST_PROMOTION_INTERACT_PREF_KEY, false);
        // Precedence groups this as: a different id, or (a stored id exists and no interaction
        // yet). So an already-seen promotion the user has not answered still counts as new.
        return !promotion.id.equals(lastPromotionId) || !TextUtils.isEmpty(lastPromotionId) && !lastPromotionInteract;
    }

    private void delayShow(final Promotion promotion) {
        // The 3 s delay runs on the main thread, whichever thread the config arrived on.
        new Handler(Looper.getMainLooper()).postDelayed((() -> loadAndShowPromotion(promotion)), 3 * 1000);
    }

    private void loadAndShowPromotion(final Promotion promotion) {
        if (context == null) return;
        // The time is stamped when loading starts, before any image arrives, so the 24 h wait
        // counts from this attempt even if no dialog follows.
        preferences.edit().putLong(LAST_PROMOTION_TIME_PREF_KEY, new Date().getTime()).apply();
        // One-element arrays let the anonymous Glide targets store results that both callbacks can
        // read. The first image to arrive hits the null check in onPromotionReady, and the second
        // finds both images set and opens the dialog.
        final Drawable[] headerDrawable = new Drawable[1];
        final Drawable[] iconDrawable = new Drawable[1];
        Glide.with(context)
                .load(promotion.headerImageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerDrawable[0] = resource;
                        onPromotionReady(promotion, headerDrawable[0], iconDrawable[0]);
                    }
                });
        Glide.with(context)
                .load(promotion.iconUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iconDrawable[0] = resource;
                        onPromotionReady(promotion, headerDrawable[0], iconDrawable[0]);
                    }
                });
    }

    private void onPromotionReady(Promotion promotion, Drawable headerDrawable, Drawable iconDrawable) {
        // Called from both image callbacks; a failed image load leaves one drawable null, so no
        // dialog is shown.
        if (context == null || promotion == null || headerDrawable == null || iconDrawable == null) return;

        if (!activity.isFinishing()) {
            MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(activity)
                    .setTitle(promotion.title)
                    .setDescription(promotion.message)
                    .setHeaderDrawable(headerDrawable)
                    .setIcon(iconDrawable)
                    .withDarkerOverlay(true)
                    .withDialogAnimation(true)
                    .setPositiveText(promotion.cta)
                    .onPositive((dialog, which) -> {
                        // A positive tap marks the promotion as answered, so this id never shows
                        // again, and then opens its link.
                        preferences.edit().putBoolean(LAST_PROMOTION_INTERACT_PREF_KEY, true).apply();
                        gotoPromotion(promotion);
                    })
                    .setCancelable(false);
            if (!TextUtils.isEmpty(promotion.btnNeu)) {
                // A neutral tap only adds to the dismiss count, so the promotion returns after a
                // day until showCount is reached.
                builder.setNeutralText(promotion.btnNeu)
                        .onNeutral((dialog, which) -> preferences.edit()
                                .putInt(LAST_PROMOTION_DISMISS_PREF_KEY, preferences.getInt(LAST_PROMOTION_DISMISS_PREF_KEY, 0) + 1)
                                .apply());
            }
            if (!TextUtils.isEmpty(promotion.btnNeg)) {
                // A negative tap records the same interaction flag as a positive one, but opens no
                // link.
                builder.setNegativeText(promotion.btnNeg)
                        .onNegative((dialog, which) -> preferences.edit().putBoolean(LAST_PROMOTION_INTERACT_PREF_KEY, true).apply());
            }
            builder.show();
        }
    }

    private void gotoPromotion(Promotion promotion) {
        if (activity == null) return;
        // An empty link opens nothing, though the interaction has already been recorded.
        if (!TextUtils.isEmpty(promotion.link)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.link));
            activity.startActivity(i);
        }
    }

    /**
     * Clears the Activity references; preferences are kept.
     */
    public void destroy() {
        context = null;
        activity = null;
    }
}
