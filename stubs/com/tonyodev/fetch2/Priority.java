// Working replacement for Fetch2's Priority: HIGH requests start before NORMAL ones.
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL, HIGH
}
