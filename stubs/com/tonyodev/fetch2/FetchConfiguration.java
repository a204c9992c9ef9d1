// Working replacement for Fetch2's FetchConfiguration: the settings a Fetch instance runs with.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final Context context;
    final int downloadConcurrentLimit;
    final OkHttpDownloader httpDownloader;
    final boolean autoStart;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        httpDownloader = builder.httpDownloader;
        autoStart = builder.autoStart;
    }

    public static class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;
        private OkHttpDownloader httpDownloader;
        private boolean autoStart = true;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * On (the default), the stored downloads that were queued or running when their instance
         * went are queued again by a new instance; off, they come back paused.
         */
        public Builder enableAutoStart(boolean enabled) {
            autoStart = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
