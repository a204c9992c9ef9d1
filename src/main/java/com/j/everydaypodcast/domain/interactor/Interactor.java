package com.j.everydaypodcast.domain.interactor;

/**
 * Interface for interactors. Interactors are used as use cases, having at least a `run` method.
 */
public interface Interactor extends Runnable {

    /**
     * Being a Runnable, an interactor can be handed to a Handler or Thread directly.
     */
    void run();

}
