/*
 * Data holder with a single public protocol string and no logic.
 */
package com.tellelix.config.entity;

public class MidCenterAppConfig {
    public String protocol;
}
