/*
 * Provides one process-wide Downloader that forwards each call to a bound DownloaderService. The
 * first getInstance call starts and binds the service; the binding finishes asynchronously in
 * mServiceConnection, and until then mServiceBound is false. While it is false, the control
 * methods do nothing, getDownloadList returns null and download shows an error toast and returns
 * false. download also checks connectivity and the "download_method" preference before forwarding.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.List;

public class DownloaderImpl implements Downloader {

  private Context mContext;

  private boolean mServiceBound;
  private DownloaderService mService;

  /**
   * Makes setup bind only once per process; after a disconnect a new bind happens only through an
   * explicit bind call.
   */
  private boolean mSetup;

  private ServiceConnection mServiceConnection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
          // Assumes the service returns a LocalBinder from onBind; mService keeps its old
          // reference after a disconnect, and mServiceBound is what guards its use.
          LocalBinder localBinder = (LocalBinder) iBinder;
          mServiceBound = true;
          mService = (DownloaderService) localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
          mServiceBound = false;
        }
      };

  /**
   * Created eagerly when the class loads; getInstance only performs the one-time setup.
   */
  private static DownloaderImpl ourInstance = new DownloaderImpl();

  public static DownloaderImpl getInstance(Context context) {
    ourInstance.setup(context);
    return ourInstance;
  }

  private DownloaderImpl() {}

  public DownloaderImpl bind(Context context) {
    // Keeps the application context so the singleton does not hold on to an activity.
    mContext = context.getApplicationContext();

    if (!mServiceBound) {
      final Intent service = DownloaderServiceFactory.createServiceIntent(mContext);
      // Starting the service as well as binding it keeps it running after the binding ends.
      mContext.startService(service);
      mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    return this;
  }

  private void setup(Context context) {
    if (mSetup) {
      return;
    }
    mSetup = true;

    bind(context);
  }

  @Override
  public List<Episode> getDownloadList() {
    if (mServiceBound) {
      return mService.getDownloadList();
    }
    // Also null right after the first getInstance call, before onServiceConnected has run.
    return null;
  }

  @Override
  public void setLimitDownloads(int limit) {
    if (mServiceBound) {
      mService.setLimitDownloads(limit);
    }
  }

  @Override
  public boolean download(Episode episode) {

    if (mContext == null || !Helper.isNetworkConnected(mContext)) {
      Helper.toast(mContext, R.string.msg_network_disconnected);
      return false;
    }

    final SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences(mContext);
    // Only "wifi" (also the default) and "mobile" restrict the network type; any other value
    // passes both checks, e.g. "any" with only mobile data still downloads.
    String downloadMethod = preferences.getString("download_method", "wifi");

    if (downloadMethod.equals("wifi")
        && !Helper.isWifiNetworking(mContext)) {
      Helper.toast(mContext, R.string.msg_wifi_disconnected);
      return false;
    }

    if (downloadMethod.equals("mobile")
        && !Helper.isMobileNetworking(mContext)) {
      Helper.toast(mContext, R.string.msg_mobile_network_disconnected);
      return false;
    }

    if (mServiceBound) {
      mService.download(episode);
      return true;
    }

    // Reached when the network checks pass but the service connection has not been made yet.
    Helper.toast(mContext, R.string.error_generic);
    return false;
  }

  @Override
  public void pause(Episode episode) {
    if (mServiceBound) {
      mService.pause(episode);
    }
  }

  @Override
  public void resume(Episode episode) {
    if (mServiceBound) {
      mService.resume(episode);
    }
  }

  @Override
  public void stop(Episode episode) {
    if (mServiceBound) {
      mService.stop(episode);
    }
  }

  @Override
  public void remove(Episode episode) {
    if (mServiceBound) {
      mService.remove(episode);
    }
  }

  @Override
  public void delete(Episode episode) {
    if (mServiceBound) {
      mService.delete(episode);
    }
  }

  @Override
  public void clear() {
    if (mServiceBound) {
      mService.clear();
    }
  }

  @Override
  public void retryAll() {
    if (mServiceBound) {
      mService.retryAll();
    }
  }
}
