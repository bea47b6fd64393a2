/*
 * MidBaseRequest calls one of these two on the main thread, once per send.
 */
package com.tellelix.request;

public interface IMidRequestHandler<T> {
    void OnSuccess(T entity);

    void OnFail(Exception ex);
}
