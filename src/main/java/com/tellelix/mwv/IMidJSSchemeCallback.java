package com.tellelix.mwv;

public interface IMidJSSchemeCallback {
    /**
     * True when the URL is handled and the navigation ends there.
     */
    boolean onResult(String url);
}
