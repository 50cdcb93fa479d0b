/*
 * Checks Redis status replies; equalsIgnoreCase gives false for null, so a null status counts as
 * not OK.
 */
package com.github.velmeren.redis.support;

/**
 * Jedis 工具类
 */
public class JedisUtils {

    private static final String OK = "OK";

    /**
     * redis 返回状态是否为 OK
     */
    public static boolean isStatusOk(String status) {
        return OK.equalsIgnoreCase(status);
    }
}
