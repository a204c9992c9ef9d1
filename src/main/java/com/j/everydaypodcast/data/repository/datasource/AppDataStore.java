/*
 * Holds one process-wide Retrofit client for the configuration endpoint and turns its asynchronous
 * reply into an InteractorCallback result. Callers take the single instance, call initialize with
 * the server base URL, then call getAppConfig. The service field is the state shared between the
 * two: initialize sets it and each request reads it, so a request made before initialize finds it
 * null.
 */
package com.j.everydaypodcast.data.repository.datasource;

import androidx.annotation.NonNull;

import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.data.repository.datasource.interfaces.AppDataService;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppDataStore {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always hands back
     * this same object.
     */
    private static final AppDataStore instance = new AppDataStore();
    private AppDataService service;

    public static AppDataStore getInstance() {
        return instance;
    }

    private AppDataStore() {
    }

    /**
     * Calling again replaces service for later requests. Retrofit requires a valid HTTP base URL
     * whose path ends in a slash, otherwise build throws IllegalArgumentException.
     */
    public void initialize(String serverUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AppDataService.class);
    }

    /**
     * The call is queued on OkHttp's dispatcher and this method returns at once; on Android,
     * Retrofit delivers the result on the main thread.
     */
    public void getAppConfig(final InteractorCallback.ResultCallback<AppConfig> callback) {

        service.getConfig().enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(@NonNull Call<AppConfig> call, @NonNull Response<AppConfig> response) {
                // Any HTTP reply lands here, including a non-2xx status, for which Retrofit gives
                // a null body, so the callback then sees a null result and a null error.
                if (callback != null) {
                    callback.onResult(response.body(), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppConfig> call, @NonNull Throwable t) {
                // Reached on a network error, a timeout, or a body Gson cannot convert.
                if (callback != null) {
                    callback.onResult(null, t);
                }
            }
        });
    }
}
