/*
 * Makes ids from random UUIDs with the hyphens removed, giving 32 hex characters.
 */
package com.github.velmeren.redis.mq.protocol;

import java.util.UUID;

public class XidUtil {
	public static String next() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
