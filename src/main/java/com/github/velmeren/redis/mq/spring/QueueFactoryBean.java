/*
 * Builds one Queue per non-null callback bean, giving each the callback's topic, its class name
 * and a consumer count. The count starts as the callback's own value, and a property keyed by the
 * class name overrides it. Any result of zero or less becomes 2. With no callbacks it yields an
 * empty set.
 */
package com.github.velmeren.redis.mq.spring;

import com.github.velmeren.redis.mq.AbstractCallback;
import com.github.velmeren.redis.mq.Queue;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;

public class QueueFactoryBean implements FactoryBean<Collection<Queue>> {
	private static final String CONSUMER_COUNT_PREFIX = "mq.callback.consumer.count.";

	@Autowired(required = false)
	private List<AbstractCallback> callbacks;
	
	@Autowired(required = false)
	private Properties properties;

	@Override
	public Collection<Queue> getObject() throws Exception {
		if (callbacks == null) {
		  return new HashSet<Queue>();
		}
		
		Collection<Queue> result = new HashSet<Queue>();
		for (int i=0; i< callbacks.size(); i++) {
			AbstractCallback callback = callbacks.get(i);
			if (callback != null) {
			  String clazz = callback.getClass().getName();
				Queue queue = new Queue(callback.topic(), clazz);
				
				int count = callback.counsumerCount();
        if (properties != null) { // 优先从配置文件属性
          String strCount = properties.getProperty(CONSUMER_COUNT_PREFIX + clazz);
          if (StringUtils.isNotBlank(strCount)) {
            try {
              // An unparsable value such as "abc" is ignored, and the callback's own count stays.
              count = Integer.valueOf(strCount);
            } catch (Exception e) {
              
            }
          }
        }
        
        // This also catches a configured "0" or "-3", which parse without error but end up as 2.
        if (count <= 0) {
          count = 2;
        }
        
				queue.setConsumerCount(count);
				result.add(queue);
			}
		}

		return result;
	}

	@Override
	public Class<?> getObjectType() {
		return HashSet.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
