// Working replacement for Fetch2's FetchConfiguration: the settings a Fetch instance runs with.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final Context context;
    final int downloadConcurrentLimit;
    final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        httpDownloader = builder.httpDownloader;
    }

    public static class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;
        private OkHttpDownloader httpDownloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Fetch2 restarts the unfinished downloads it stored when this is on. This replacement
         * keeps downloads in memory only, so there is never anything to restart.
         */
        public Builder enableAutoStart(boolean enabled) {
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
