/*
 * Defines the download operations that callers use to queue, control and retry episode downloads.
 */
package com.j.everydaypodcast.presentation.service;

import com.j.everydaypodcast.data.model.Episode;

import java.util.List;

public interface Downloader {

  List<Episode> getDownloadList();

  void setLimitDownloads(int limit);

  /**
   * Returns whether the request was accepted for download.
   */
  boolean download(Episode episode);

  void pause(Episode episode);

  void resume(Episode episode);

  void stop(Episode episode);

  void remove(Episode episode);

  void delete(Episode episode);

  void clear();

  void retryAll();
}
