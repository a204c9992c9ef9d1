/*
 * Holds the app configuration in one process-wide instance: initialize stores the application
 * context and creates the fetch interactor, load fetches a config, writes it as JSON to the app's
 * files directory and passes it to the listener, and cachedConfig returns the copy in memory or
 * reads that file back. The copy lives in a static field shared by the static and instance paths,
 * so once either sets it, later reads skip the file. initialize must run before load; after
 * destroy, load does nothing.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.domain.interactor.app.GetAppConfig;
import com.j.everydaypodcast.domain.interactor.app.GetAppConfigImpl;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

public class AppConfigManager {

    private static final AppConfigManager instance = new AppConfigManager();
    public static final String TAG = "AppConfigManager";
    private static final String CONFIG_FILE_NAME = "config.json";

    /**
     * Static so cachedConfig can serve it without the instance; set by saveConfig or by the first
     * file read, and never cleared here.
     */
    private static AppConfig currentConfig;

    Context context;
    SharedPreferences preferences;
    GetAppConfig getAppConfig;

    public static AppConfigManager getInstance() {
        return instance;
    }

    private AppConfigManager() {

    }

    public AppConfigManager initialize(Context context) {
        // The application context is kept rather than the passed one, so the long-lived instance
        // does not hold an activity.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.getAppConfig = new GetAppConfigImpl();
        return this;
    }

    /**
     * currentConfig is left in place, so cached reads keep working after this.
     */
    public void destroy() {
        this.getAppConfig = null;
        this.context = null;
    }

    public void load(final ConfigLoadListener listener) {
        // Before initialize or after destroy, the listener is never called.
        if(context == null) {
            return;
        }
        // On success the fetched config replaces the cached and stored one; on failure the
        // listener gets a default AppConfig and the earlier cache is kept.
        getAppConfig.execute((appConfig, throwable) -> {
            if(appConfig != null) {
                saveConfig(appConfig);
                if(listener != null) {
                    listener.onConfigLoaded(appConfig);
                }
            } else {
                Timber.e(throwable);
                if(listener != null) {
                    listener.onConfigLoaded(new AppConfig());
                }
            }
        });
    }

    private void saveConfig(AppConfig appConfig) {
        if(this.context == null || appConfig == null) {
            return;
        }
        // Memory is updated before the write, so even if writing fails the new config is served
        // for the rest of the process.
        currentConfig = appConfig;
        Gson gson = new Gson();
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(this.context.getFilesDir(), CONFIG_FILE_NAME));
            gson.toJson(appConfig, writer);
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            // flush and close also run after a write error, so the file handle is released.
            if(writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }

    public AppConfig getCachedConfig() {
        return cachedConfig(context);
    }

    /**
     * The first successful call fixes the cache; later calls return that same object whatever
     * context they pass.
     */
    public static AppConfig cachedConfig(Context context) {
        if(currentConfig == null) {
            AppConfig config = new AppConfig();
            // With no context and nothing cached, a fresh default is returned but not stored, so a
            // later call with a context still reads the file.
            if(context == null) {
                return config;
            }
            Gson gson = new Gson();
            FileReader reader = null;
            try {
                File file = new File(context.getFilesDir(), CONFIG_FILE_NAME);
                if(file.exists()) {
                    reader = new FileReader(file);
                    config = gson.fromJson(reader, AppConfig.class);
                    // Gson returns null for an empty file, which is replaced by the defaults.
                    if(config == null) {
                        config = new AppConfig();
                    }
                }
            } catch (IOException | JsonParseException e) {
                // A file cut short or malformed, e.g. by a write that stopped midway, gives the
                // defaults.
                Timber.e(e);
            } finally {
                if(reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }
            // The result becomes the cache, so a missing or bad file is only tried once per
            // process.
            currentConfig = config;
        }
        return currentConfig;
    }

    public interface ConfigLoadListener {

        void onConfigLoaded(AppConfig config);

    }

}
