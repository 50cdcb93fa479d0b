/*
 * Turns a queue XML element into a Queue bean definition. Topic and callback are set from
 * attributes, and consumerCount and timeout are set only when they have text.
 */
package com.github.velmeren.redis.mq.spring.config;

import com.github.velmeren.redis.mq.Queue;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.AbstractSimpleBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.StringUtils;
import org.w3c.dom.Element;

@Deprecated
public class QueueBeanDefinitionParser extends AbstractSimpleBeanDefinitionParser
{

  @Override
  protected Class<Queue> getBeanClass(Element element)
  {
    return Queue.class;
  }

  @Override
  protected void doParse(Element element, ParserContext parserContext,
    BeanDefinitionBuilder builder)
  {
    super.doParse(element, parserContext, builder);

    // Unlike the two properties below, these are set even when the attribute is missing.
    builder.addPropertyValue("topic", element.getAttribute("topic"));
    builder.addPropertyValue("callback", element.getAttribute("callback"));

    // Count and timeout are passed as text, and Spring converts them to the property types when
    // the bean is created. A blank value leaves the property unset.
    String consumerCount = element.getAttribute("consumerCount");
    if (StringUtils.hasText(consumerCount))
    {
      builder.addPropertyValue("consumerCount", consumerCount);
    }

    String timeout = element.getAttribute("timeout");
    if (StringUtils.hasText(timeout))
    {
      builder.addPropertyValue("timeout", timeout);
    }
  }
}
