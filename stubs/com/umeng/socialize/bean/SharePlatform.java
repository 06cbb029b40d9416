package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng SDK's share platforms.
 */
public enum SharePlatform {
    SINA, QQ
}
