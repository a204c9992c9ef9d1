package com.j.everydaypodcast.presentation.fragment;

/**
 * Implemented by the activity hosting the main screens; the fragments check for it on attach.
 */
public interface FragmentInteractionListener {
}
