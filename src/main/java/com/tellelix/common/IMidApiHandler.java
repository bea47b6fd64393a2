/*
 * Single-method callback through which a result of type T reaches its receiver.
 */
package com.tellelix.common;

public interface IMidApiHandler<T> {
    void onResult(T result);
}
