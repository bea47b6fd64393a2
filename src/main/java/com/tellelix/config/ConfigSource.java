/*
 * Shared contract for configuration sources: a plain get, a keyed lookup, and a callback for
 * results delivered asynchronously.
 */
package com.tellelix.config;

public interface ConfigSource<R> {

    interface ResultCallback<T> {
        void onResult(T result);
    }

    R get();

    R lookup(String key);

}
