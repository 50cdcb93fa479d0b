/*
 * Maps a topic to its Redis list key, e.g. "order" to "l::_queue_order", rejecting blank topics
 * with BizRuntimeException.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.BizRuntimeException;

import org.apache.commons.lang3.StringUtils;

public class QueueNameBuilder {
	public static final String QUEUE_NAME_PATTERN = "l::_queue_%s";
	public static String name(String topic){
		if (StringUtils.isBlank(topic)) {
			throw new BizRuntimeException("'topic' parameter is blank.");
		}
		return String.format(QUEUE_NAME_PATTERN,topic);
	}
	
}
