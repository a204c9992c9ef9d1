/*
 * Receives the result of a channel update started by ChannelPagePresenter and reports it on that
 * page. It reaches into the presenter's package-private context, channel and methods, and returns
 * early once handleDestroy has nulled the context.
 */
package com.j.everydaypodcast.presentation.presenter;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

class ChannelUpdateCallback implements RssDaoUtils.SaveFeedCallback {
    final ChannelPagePresenter mPresenter;

    ChannelUpdateCallback(ChannelPagePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSuccess(Channel result, int numberOfNewEpisodes) {
        if (mPresenter.mContext == null) {
            return;
        }

        MainThreadImpl.getInstance().post(() -> {
            Helper.toast(mPresenter.mContext, R.string.msg_channel_update_success);
            mPresenter.notifyContentChanged();
        });

        ColorGeneratorManager.getInstance().acquire(mPresenter.mContext, result)
                .submit((success, colorBitmap) -> {
                    if (success) {
                        mPresenter.mChannel.setColor(colorBitmap.getBgColor());
                        mPresenter.mChannel.setTextColor(colorBitmap.getTextColor());
                        mPresenter.setToolbarColor(colorBitmap.getBgColor());
                    }
                });
    }

    @Override
    public void onError(ExceptionBundle bundle) {
        if (mPresenter.mContext == null) {
            return;
        }

        // Shows a toast that the sync data was not saved, and logs the throwable's stack trace.
        MainThreadImpl.getInstance().post(() -> {
            Helper.toast(mPresenter.mContext, R.string.msg_sync_data_not_save);
            Log.d("English Podcast", Log.getStackTraceString(bundle.getThrowable()));
        });
    }

}
