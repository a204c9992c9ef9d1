// Working replacement for Fetch2's NetworkType: the network a request may download on.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL, WIFI_ONLY
}
