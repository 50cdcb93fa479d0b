/*
 * Turns a consumer-container XML element into a ConsumerContainer bean definition. Its queue child
 * elements are parsed through the namespace delegate into a mergeable managed list, which is set
 * as the queues property. The jedisExecutor and callbackExecutor attributes become references to
 * the beans with those names. Any failure is reported to the reader context against the element.
 */
package com.github.velmeren.redis.mq.spring.config;

import com.github.velmeren.redis.mq.ConsumerContainer;

import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.ManagedList;
import org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

@Deprecated
public class ConsumerContainerBeanDefinitionParser extends AbstractSingleBeanDefinitionParser {
	
	@Override
	protected Class<ConsumerContainer> getBeanClass(Element element) {
		return ConsumerContainer.class;
	}

	/**
	 * 生成该节点的bean 注册到spring 里
	 */
	@Override
	protected void doParse(Element element, ParserContext parserContext,
			BeanDefinitionBuilder builder) {
		super.doParse(element, parserContext, builder);
		try {
			builder.addPropertyValue("queues", parseListElement(element,parserContext,builder));
			builder.addPropertyReference("jedisExecutor", element.getAttribute("jedisExecutor"));
			builder.addPropertyReference("callbackExecutor", element.getAttribute("callbackExecutor"));
		} catch (Exception e) {
			parserContext.getReaderContext().error("class " + ConsumerContainer.class.getName() +" can not be create",element, e);
		}
	}

	/**
	 * 将内置节点装填为list 类型 数据属性
	 */
	private List parseListElement(Element element, ParserContext parserContext, BeanDefinitionBuilder builder) {
		// Only direct children named queue are taken. Each is handed to the parser registered for
		// its tag, which in this namespace is the queue parser, with the container definition as
		// the enclosing bean.
		List<Element> entryEles = DomUtils.getChildElementsByTagName(element, "queue");
		ManagedList queues = new ManagedList(entryEles.size());
		queues.setMergeEnabled(true);
		queues.setSource(parserContext.getReaderContext().extractSource(element));

		Iterator<Element> it = entryEles.iterator();
		while (it.hasNext()) {
			Element entryEle = it.next();
			queues.add(parserContext.getDelegate().parseCustomElement(entryEle, builder.getRawBeanDefinition()));
		}
		return queues;
	}

}
