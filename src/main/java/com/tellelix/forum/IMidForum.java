/*
 * A forum handle with one call, open, which takes no arguments and returns nothing.
 */
package com.tellelix.forum;

public interface IMidForum {
    void open();
}
