/*
 * Finds callback instances among Spring beans. The container must inject the application context
 * before getCallback is first called.
 */
package com.github.velmeren.redis.mq.spring;

import com.github.velmeren.redis.mq.Callback;
import com.github.velmeren.redis.mq.CallbackExecutor;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 从 spring 容器中获取回调钩子
 */
public class SpringCallbackExecutor extends CallbackExecutor implements ApplicationContextAware {

	private ApplicationContext applicationContext;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Callback getCallback(@SuppressWarnings("rawtypes") Class<? extends Callback> clazz) {
		Map<String, ? extends Callback> beans = applicationContext.getBeansOfType(clazz);
		// Returns null when no bean of the requested type exists.
		if (beans == null || beans.size() == 0) {
			return null;
		}

    // Several beans can match because subclass beans count too. A bean whose exact class equals
    // the requested type wins; otherwise the first bean found is returned.
    for (Callback task : beans.values()) {
      if (clazz.equals(task.getClass())) {
        return task;
      }
    }

		return beans.values().iterator().next();
	}

}
