/*
 * Checks three helpers: JedisLock acquire and release against a live Redis, the name lookup of
 * NamespacedJedisTemplate, and JSONUtil round trips of a Delivery. The lock test shows that a
 * release by one JedisLock leaves another instance's lock in place. It also shows that a blank
 * lock name is granted without any Redis access.
 */
package com.github.velmeren.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.velmeren.BizRuntimeException;
import com.github.velmeren.redis.mq.protocol.Delivery;
import com.github.velmeren.redis.support.JSONUtil;

import org.junit.Test;

public class RedisHelpersTest {

    @Test
    public void lockIsRefusedWhileHeldAndFreedByRelease() {
        // Clearing keys under the lock key of "rh" removes a lock left by an earlier run, which
        // would otherwise make the first acquire fail.
        JedisTemplate template = TestRedis.template(JedisLock.toLockKey("rh"));
        JedisLock lock = new JedisLock(template);
        assertTrue(lock.acquire("rh", 100));
        assertFalse(lock.acquire("rh", 100));
        // The 100 is taken in seconds, as the ttl above 90 shows.
        assertTrue(template.ttl(JedisLock.toLockKey("rh")) > 90);
        lock.release("rh");
        // After release, the same name can be taken again at once.
        assertTrue(lock.acquire("rh", 100));
        // 锁过期后被另一客户端取得: 原持有者的 release 不删除它
        template.del(JedisLock.toLockKey("rh"));
        JedisLock other = new JedisLock(template);
        assertTrue(other.acquire("rh", 100));
        lock.release("rh");
        assertFalse(lock.acquire("rh", 100));
        other.release("rh");
        assertTrue(lock.acquire("rh", 100));
        // 空锁名不访问 redis
        assertTrue(new JedisLock((JedisExecutor) null).acquire(" ", 100));
    }

    @Test
    public void namespaceGivesItsTemplateOrTheDefault() throws Exception {
        // Null executors are enough here, because the templates serve only as distinct objects for
        // assertSame.
        JedisTemplate defaultTemplate = new JedisTemplate(null);
        JedisTemplate other = new JedisTemplate(null);
        NamespacedJedisTemplate namespaced = new NamespacedJedisTemplate();
        try {
            // Without a default template, afterPropertiesSet throws IllegalArgumentException.
            namespaced.afterPropertiesSet();
            fail("a missing default template must be refused");
        } catch (IllegalArgumentException expected) {
        }
        namespaced.setDefaultJedisTemplate(defaultTemplate);
        namespaced.addJedisTemplate("other", other);
        namespaced.afterPropertiesSet();
        assertSame(other, namespaced.get("other"));
        // An empty or unregistered name falls back to the default template.
        assertSame(defaultTemplate, namespaced.get(""));
        assertSame(defaultTemplate, namespaced.get("unknown"));
    }

    @Test
    public void jsonRoundTripsAndRejectsBadInput() {
        Delivery delivery = Delivery.newBuilder().type("t").xid("x1").payload("p").build();
        Delivery fromString = JSONUtil.deserialize(JSONUtil.serialize(delivery), Delivery.class);
        Delivery fromBytes = JSONUtil.deserializeFromBytes(JSONUtil.serializeToBytes(delivery), Delivery.class);
        for (Delivery d : new Delivery[] { fromString, fromBytes }) {
            assertEquals("x1", d.getHeader().getXid());
            assertEquals("t", d.getHeader().getType());
            // The header timestamp set by build survives both the string and the byte round trip.
            assertEquals(delivery.getHeader().getTimestamp(), d.getHeader().getTimestamp());
            assertEquals("p", d.getPayload());
        }
        // Blank text and null bytes give null, while malformed JSON raises BizRuntimeException.
        assertNull(JSONUtil.deserialize(" ", Delivery.class));
        assertNull(JSONUtil.deserializeFromBytes(null, Delivery.class));
        try {
            JSONUtil.deserialize("{bad", Delivery.class);
            fail("bad json must raise BizRuntimeException");
        } catch (BizRuntimeException expected) {
        }
    }
}
