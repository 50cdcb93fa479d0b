/*
 * Turns a callback class name into a Callback, caches it in a static map shared by every
 * CallbackExecutor subclass, and passes it the delivery. Subclasses decide how an instance is
 * obtained by implementing getCallback.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.mq.protocol.Delivery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * new instance with class name 
 */
public abstract class CallbackExecutor {

    private static final Map<String, Callback> callbackCache = new ConcurrentHashMap<String, Callback>();

    /**
     * execute the Callback with classname
     * @param clazzName
     * @param delivery
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public void execute(String clazzName, Delivery delivery) throws ClassNotFoundException {
        Callback callback = null;
        // Cache hits skip class loading; only a first call for a name pays for Class.forName and
        // getCallback.
        if (callbackCache.containsKey(clazzName)) {
            callback = callbackCache.get(clazzName);
        }
        else {
            Class<? extends Callback> clazz = (Class<? extends Callback>) Class.forName(clazzName);
            callback = this.getCallback(clazz);
            if (callback == null) {
                // Nothing is cached on this path, so the next call for the same name retries the
                // lookup.
                throw new RuntimeException("not found callback with class: " + clazzName);
            }
            callbackCache.put(clazzName, callback);
        }
        callback.execute(delivery);
    }

    /**
     * get callback singleton by class
     * @param clazz
     * @return
     */
    protected abstract Callback getCallback(Class<? extends Callback> clazz);
}
