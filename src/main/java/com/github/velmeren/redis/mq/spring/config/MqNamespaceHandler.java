/*
 * Maps the two XML tags of this namespace to their parsers: consumer-container for the container
 * and queue for each queue.
 */
package com.github.velmeren.redis.mq.spring.config;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

@Deprecated
public class MqNamespaceHandler extends NamespaceHandlerSupport {

  @Override
  public void init() {
    registerBeanDefinitionParser("consumer-container",
      new ConsumerContainerBeanDefinitionParser());

    registerBeanDefinitionParser("queue",
      new QueueBeanDefinitionParser());
  }
}
