/*
 * Converts objects to and from JSON with fastjson. The byte variants go through the Redis client's
 * string encoder.
 */
package com.github.velmeren.redis.support;

import com.alibaba.fastjson.JSON;
import com.github.velmeren.BizRuntimeException;

import org.apache.commons.lang3.StringUtils;

import redis.clients.util.SafeEncoder;

public class JSONUtil {

    public static String serialize(Object object) {
        return JSON.toJSONString(object);
    }

    public static byte[] serializeToBytes(Object object) {
        return SafeEncoder.encode(JSONUtil.serialize(object));
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
		// Null or blank text gives null rather than an error. Parse failures are rethrown wrapped
		// in BizRuntimeException.
		if(StringUtils.isBlank(json)) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            throw new BizRuntimeException(e);
        }
    }


    public static <T> T deserializeFromBytes(byte[] byteJson, Class<T> clazz) {
	    // Null bytes give null instead of reaching the decoder.
	    if(byteJson == null) return null;
        return deserialize(SafeEncoder.encode(byteJson), clazz);
    }
}
