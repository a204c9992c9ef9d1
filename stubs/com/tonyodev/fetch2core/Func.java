// Working replacement for Fetch2's fetch2core.Func: a callback that Fetch calls on the main thread.
package com.tonyodev.fetch2core;

import androidx.annotation.NonNull;

public interface Func<T> {
    void call(@NonNull T result);
}
