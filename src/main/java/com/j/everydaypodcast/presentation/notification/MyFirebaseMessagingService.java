/*
 * Declares a Firebase messaging service subclass that overrides nothing, so inherited behavior
 * applies.
 */
package com.j.everydaypodcast.presentation.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
