/*
 * Sends params and hands the handler the answer as an instance of entityClass.
 */
package com.tellelix.request;

public interface MidRequest {
    <T> void send(Object params, Class<T> entityClass, IMidRequestHandler<T> handler);
}
