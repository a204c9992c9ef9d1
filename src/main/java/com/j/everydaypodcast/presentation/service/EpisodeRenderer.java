package com.j.everydaypodcast.presentation.service;

/**
 * Interface to provider object responsible for updating the display of episode information when
 * underlying information changes.
 */
public interface EpisodeRenderer {

    /**
     * Gets the object responsible for updating the display of episode items.
     */
    Object getRenderer();
}
