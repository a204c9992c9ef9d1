// Plain stand-in for Facebook Audience Network's Ad (no network call, no real ads).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
