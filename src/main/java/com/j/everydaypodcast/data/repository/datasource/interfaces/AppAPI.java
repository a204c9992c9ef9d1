/*
 * Relative paths of the two JSON resources that AppDataService requests.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

public interface AppAPI {
    String PATH_CHANNELS = "channels.json";
    String PATH_CONFIG = "configs.json";

}
