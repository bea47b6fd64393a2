/*
 * Filled by MidBaseRequest from the answer's isRealName and age keys.
 */
package com.tellelix.entity.result;

public class MidRealNameResult {
    public boolean isRealName;

    public int age;
}
