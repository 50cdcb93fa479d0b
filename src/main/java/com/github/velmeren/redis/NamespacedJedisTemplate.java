/*
 * Maps namespace names to JedisTemplate instances and falls back to a required default template
 * whenever a namespace is blank or has no registered template, so get returns the default rather
 * than null for unknown namespaces.
 */
package com.github.velmeren.redis;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * namespaced jediTemplate, to support multi redis config user by jedis internal
 */
public class NamespacedJedisTemplate implements InitializingBean {

    private JedisTemplate defaultJedisTemplate;

    private Map<String, JedisTemplate> jedisTemplates = new HashMap<String, JedisTemplate>();

    @Override
    public void afterPropertiesSet() throws Exception {
        // Fails bean initialisation early because get relies on the default for every unmatched
        // namespace.
        Assert.notNull(defaultJedisTemplate, "Please set parameter 'defaultJedisTemplate' for " + "NamespacedJedisTemplate.");
    }


    public JedisTemplate get(String namespace) {
        if (StringUtils.isBlank(namespace)) {
            return this.defaultJedisTemplate;
        }
        JedisTemplate jedisTemplate = jedisTemplates.get(namespace);
        if (jedisTemplate == null) {
            jedisTemplate = this.defaultJedisTemplate;
        }
        return jedisTemplate;
    }


    public void addJedisTemplate(String namespace, JedisTemplate jedisTemplate) {
        // A repeated namespace overwrites the earlier template.
        jedisTemplates.put(namespace, jedisTemplate);
    }


    public void setDefaultJedisTemplate(JedisTemplate defaultJedisTemplate) {
        this.defaultJedisTemplate = defaultJedisTemplate;
    }


    /**
     * Replaces the whole map, discarding any templates registered earlier through
     * addJedisTemplate.
     */
    public void setJedisTemplates(Map<String, JedisTemplate> jedisTemplates) {
        this.jedisTemplates = jedisTemplates;
    }
}
