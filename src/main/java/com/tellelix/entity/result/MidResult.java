/*
 * Code and message pair; the tests read ret 0 as success and -1 as failure.
 */
package com.tellelix.entity.result;

public class MidResult {
    public int ret;

    public String msg;
}
