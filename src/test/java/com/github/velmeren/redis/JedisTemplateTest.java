/*
 * Runs each group of JedisTemplate commands against a live Redis, one test per group, and checks
 * the values the template returns (Boolean, Long, Double, lists, sets). Every key used starts with
 * "jt:". setUp deletes all such keys through TestRedis before each test, so the counts and list
 * contents below assume empty keys at the start. The last test drives the pipeline and transaction
 * callbacks and checks that their queued commands take effect in order.
 */
package com.github.velmeren.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.params.sortedset.ZAddParams;

public class JedisTemplateTest {

    /**
     * K is under the "jt:" prefix, so setUp's cleanup removes it between tests.
     */
    private static final String K = "jt:key";

    private JedisTemplate template;

    @Before
    public void setUp() {
        // Deleting by prefix gives each test a fresh single-connection template and empty keys,
        // which the exact counts below rely on.
        template = TestRedis.template("jt:");
    }

    @Test
    public void stringAndKeyCommands() {
        assertTrue(template.set(K, "v"));
        // NX fails because the plain set already created the key, so the value stays "v". XX then
        // succeeds only because the key exists, and stores "w" with a 100-second expiry.
        assertFalse(template.set(K, "w", "NX", "EX", 100));
        assertTrue(template.set(K, "w", "XX", "EX", 100));
        assertTrue(template.ttl(K) > 90);
        // persist drops the expiry, after which ttl reports -1 for a key that exists without one.
        assertTrue(template.persist(K));
        assertEquals(Long.valueOf(-1), template.ttl(K));
        assertFalse(template.setnx(K, "x"));
        // getSet returns the old "w" and stores "10", a numeric string the counter calls can work
        // on: 10 + 1 = 11, + 5 = 16, - 1 = 15, - 5 = 10.
        assertEquals("w", template.getSet(K, "10"));
        assertEquals(Long.valueOf(11), template.incr(K));
        assertEquals(Long.valueOf(16), template.incrBy(K, 5));
        assertEquals(Long.valueOf(15), template.decr(K));
        assertEquals(Long.valueOf(10), template.decrBy(K, 5));
        assertEquals(Integer.valueOf(10), template.getAsInt(K));
        // incrByFloat turns the integer 10 into "10.5". Appending "ab" gives "10.5ab", six bytes,
        // and substr takes the inclusive indexes 2 to 4, ".5a".
        assertEquals(10.5, template.incrByFloat(K, 0.5), 0.0001);
        assertEquals(Long.valueOf(6), template.append(K, "ab"));
        assertEquals(Long.valueOf(6), template.strlen(K));
        assertEquals("10.5ab", template.get(K));
        assertEquals(".5a", template.substr(K, 2, 4));
        assertEquals("string", template.type(K));
        assertTrue(template.setex("jt:ex", 100, "1"));
        assertTrue(template.psetex("jt:px", 100000, "2"));
        assertTrue(template.pttl("jt:px") > 90000);
        assertEquals(Long.valueOf(1), template.getAsLong("jt:ex"));
        assertTrue(template.expire(K, 100));
        // pexpire replaces the 100-second expiry with 200000 ms, which ttl reports in seconds as
        // more than 190.
        assertTrue(template.pexpire(K, 200000));
        assertTrue(template.ttl(K) > 190);
        // expireAt takes an absolute Unix time in seconds and pexpireAt one in milliseconds. The
        // later call, 400 s ahead, wins, so ttl exceeds 390.
        assertTrue(template.expireAt(K, System.currentTimeMillis() / 1000 + 300));
        assertTrue(template.pexpireAt(K, System.currentTimeMillis() + 400000));
        assertTrue(template.ttl(K) > 390);
        assertTrue(template.exists(K));
        // del reports whether a key was removed: true once, then false on the now missing key.
        // getAsLong gives null rather than a number for that key.
        assertTrue(template.del(K));
        assertFalse(template.del(K));
        assertNull(template.getAsLong(K));
        // XX on a missing key sets nothing and returns false.
        assertFalse(template.set(K, "v", "XX", "PX", 1000));
    }

    @Test
    public void hashCommands() {
        assertTrue(template.hset(K, "a", "1"));
        // hsetnx leaves the existing field "a" at "1".
        assertFalse(template.hsetnx(K, "a", "2"));
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("b", "2");
        hash.put("c", "3");
        assertTrue(template.hmset(K, hash));
        // hmget keeps the argument order and puts null where a field such as "x" is missing.
        assertEquals(Arrays.asList("1", null, "3"), template.hmget(K, "a", "x", "c"));
        // Hash increments work on the stored strings: "2" + 10 = 12 and "3" + 0.5 = 3.5, later
        // read back as "12" and "3.5".
        assertEquals(Long.valueOf(12), template.hincrBy(K, "b", 10));
        assertEquals(3.5, template.hincrByFloat(K, "c", 0.5), 0.0001);
        assertTrue(template.hexists(K, "a"));
        // Of the two fields only "a" exists, so one is deleted, leaving b and c for the length of
        // 2.
        assertEquals(Long.valueOf(1), template.hdel(K, "a", "x"));
        assertEquals("12", template.hget(K, "b"));
        assertEquals(Long.valueOf(2), template.hlen(K));
        assertEquals(new HashSet<String>(Arrays.asList("b", "c")), template.hkeys(K));
        assertEquals(new HashSet<String>(Arrays.asList("12", "3.5")), new HashSet<String>(template.hvals(K)));
        assertEquals("3.5", template.hgetAll(K).get("c"));
    }

    @Test
    public void listCommands() {
        // lpushx on a missing key creates nothing and returns 0, so rpush starts from an empty
        // list.
        assertEquals(Long.valueOf(0), template.lpushx(K, "z"));
        assertEquals(Long.valueOf(2), template.rpush(K, "b", "c"));
        assertEquals(Long.valueOf(3), template.lpush(K, "a"));
        assertEquals(Long.valueOf(4), template.rpushx(K, "d"));
        // Trace: [b,c] -> [a,b,c] -> [a,b,c,d] -> inserting "b" before "c" gives [a,b,b,c,d],
        // length 5. lrem with count 0 then removes every "b", two of them, leaving [a,c,d].
        assertEquals(Long.valueOf(5), template.linsert(K, BinaryClient.LIST_POSITION.BEFORE, "c", "b"));
        assertEquals(Long.valueOf(2), template.lrem(K, 0, "b"));
        // lset makes the list [A,c,d]. ltrim 0..1 then keeps [A,c], which the two pops empty.
        assertTrue(template.lset(K, 0, "A"));
        assertEquals("c", template.lindex(K, 1));
        assertEquals(Arrays.asList("A", "c", "d"), template.lrange(K, 0, -1));
        assertTrue(template.ltrim(K, 0, 1));
        assertEquals(Long.valueOf(2), template.llen(K));
        assertEquals("A", template.lpop(K));
        assertEquals("c", template.rpop(K));
        template.rpush(K, "1", "2");
        // A blocking pop returns the key and the value as a two-element list. With a 1-second
        // timeout on an empty list, the template gives an empty list, not null.
        assertEquals(Arrays.asList(K, "1"), template.blpop(1, K));
        assertEquals(Arrays.asList(K, "2"), template.brpop(1, K));
        assertTrue(template.blpop(1, K).isEmpty());
        assertTrue(template.brpop(1, K).isEmpty());
    }

    @Test
    public void setCommands() {
        assertEquals(Long.valueOf(3), template.sadd(K, "a", "b", "c"));
        // Only "c" is a member, so srem removes one.
        assertEquals(Long.valueOf(1), template.srem(K, "c", "x"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), template.smembers(K));
        assertTrue(template.sismember(K, "a"));
        assertFalse(template.sismember(K, "c"));
        assertTrue(template.sismember(K, template.srandmember(K)));
        // A positive count larger than the set returns every member without repeats, here both.
        assertEquals(2, template.srandmember(K, 5).size());
        String popped = template.spop(K);
        assertTrue(popped.equals("a") || popped.equals("b"));
        assertFalse(template.sismember(K, popped));
        assertEquals(Long.valueOf(1), template.scard(K));
        assertEquals(1, template.spop(K, 5).size());
        assertEquals(Long.valueOf(0), template.scard(K));
    }

    @Test
    public void sortedSetCommands() {
        assertEquals(Long.valueOf(1), template.zadd(K, 1, "a"));
        Map<String, Double> scores = new HashMap<String, Double>();
        scores.put("b", 2.0);
        scores.put("c", 3.0);
        assertEquals(Long.valueOf(2), template.zadd(K, scores));
        // NX refuses to update the existing "a" and XX refuses to add the missing "x". Both return
        // 0 and leave the scores at 1, 2 and 3.
        assertEquals(Long.valueOf(0), template.zadd(K, 9, "a", ZAddParams.zAddParams().nx()));
        assertEquals(Long.valueOf(0), template.zadd(K, 9, "x", ZAddParams.zAddParams().xx()));
        // zincrby raises a to 1 + 5 = 6, so the ascending order becomes b(2), c(3), a(6): rank 2
        // forward and 0 in reverse.
        assertEquals(6.0, template.zincrby(K, 5, "a"), 0.0001);
        assertEquals(Double.valueOf(6), template.zscore(K, "a"));
        assertEquals(Long.valueOf(2), template.zrank(K, "a"));
        assertEquals(Long.valueOf(0), template.zrevrank(K, "a"));
        assertEquals(Arrays.asList("b", "c", "a"), Arrays.asList(template.zrange(K, 0, -1).toArray()));
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(template.zrevrange(K, 0, 1).toArray()));
        assertEquals(2.0, template.zrangeWithScores(K, 0, 0).iterator().next().getScore(), 0.0001);
        assertEquals("a", template.zrevrangeWithScores(K, 0, 0).iterator().next().getElement());
        // The score range 2..6 holds [b,c,a], and offset 1, count 1 picks c. In reverse, 6..0
        // gives [a,c,b], and the same offset again picks c.
        assertEquals(Arrays.asList("c"), Arrays.asList(template.zrangeByScore(K, 2, 6, 1, 1).toArray()));
        assertEquals(Arrays.asList("c", "b"), Arrays.asList(template.zrevrangeByScore(K, 3, 0).toArray()));
        assertEquals(Arrays.asList("c"), Arrays.asList(template.zrevrangeByScore(K, 6, 0, 1, 1).toArray()));
        assertEquals(3.0, template.zrangeByScoreWithScores(K, 3, 6).iterator().next().getScore(), 0.0001);
        assertEquals(6.0, template.zrevrangeByScoreWithScores(K, 10, 0, 0, 1).iterator().next().getScore(), 0.0001);
        assertEquals(Long.valueOf(2), template.zcount(K, 2, 3));
        // Removing scores 5..7 drops a, rank 0..0 then drops b, and zrem of c and the absent x
        // removes one, emptying the set.
        assertEquals(Long.valueOf(1), template.zremrangeByScore(K, 5, 7));
        assertEquals(Long.valueOf(1), template.zremrangeByRank(K, 0, 0));
        assertEquals(Long.valueOf(1), template.zrem(K, "c", "x"));
        assertEquals(Long.valueOf(0), template.zcard(K));
        // Equal scores of 0 order the members by their bytes, which the lex ranges need. "["
        // includes a bound, "(" excludes it, and "-" and "+" are the open ends.
        template.zadd("jt:lex", 0, "a");
        template.zadd("jt:lex", 0, "b");
        template.zadd("jt:lex", 0, "c");
        assertEquals(Long.valueOf(2), template.zlexcount("jt:lex", "[a", "(c"));
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(template.zrangeByLex("jt:lex", "(a", "+").toArray()));
        assertEquals(Arrays.asList("b"), Arrays.asList(template.zrangeByLex("jt:lex", "-", "+", 1, 1).toArray()));
        assertEquals(Long.valueOf(2), template.zremrangeByLex("jt:lex", "[b", "+"));
    }

    @Test
    public void bitAndSortCommands() {
        // setbit returns the bit's previous value: clear the first time, set the second.
        assertFalse(template.setbit(K, 1, true));
        assertTrue(template.setbit(K, 1, true));
        // Bit 9 falls in the second byte. bitcount over the byte range 1..1 counts only that bit,
        // while the whole string has 2 set bits.
        template.setbit(K, 9, true);
        assertTrue(template.getbit(K, 9));
        assertFalse(template.getbit(K, 2));
        assertEquals(Long.valueOf(2), template.bitcount(K));
        assertEquals(Long.valueOf(1), template.bitcount(K, 1, 1));
        template.rpush("jt:list", "3", "1", "2");
        // sort compares the list elements as numbers, ascending by default. desc with limit 0, 2
        // keeps the two largest.
        assertEquals(Arrays.asList("1", "2", "3"), template.sort("jt:list"));
        assertEquals(Arrays.asList("3", "2"), template.sort("jt:list", new SortingParams().desc().limit(0, 2)));
    }

    @Test
    public void luaScripts() {
        String sha = template.scriptLoad("return redis.call('set', KEYS[1], ARGV[1])");
        // With 1 as the key count, K becomes KEYS[1] and "lua" becomes ARGV[1]. The script returns
        // set's status reply "OK".
        assertEquals("OK", template.evalsha(sha, 1, K, "lua"));
        assertEquals("lua", template.get(K));
        // A Lua table comes back as a list, here the single key "a" followed by the argument "b".
        assertEquals(Arrays.asList("a", "b"), template.eval("return {KEYS[1], ARGV[1]}", 1, "a", "b"));
    }

    @Test
    public void pipelineAndTransactionCallbacks() {
        // Pipeline replies come back in command order: the set status, incr from 1 to 2, then the
        // value "2".
        List<Object> replies = template.execute(new JedisExecutor.PipelineCallback() {
            @Override
            public void execute(PipelineBase pipeline) {
                pipeline.set(K, "1");
                pipeline.incr(K);
                pipeline.get(K);
            }
        });
        assertEquals(Arrays.<Object>asList("OK", 2L, "2"), replies);
        // The transaction's commands take effect: 2 + 10 = 12, and "jt:list" holds only "t"
        // because setUp cleared it.
        template.execute(new JedisExecutor.TransactionCallback() {
            @Override
            public void execute(Transaction transaction) {
                transaction.incrBy(K, 10);
                transaction.rpush("jt:list", "t");
            }
        });
        assertEquals("12", template.get(K));
        assertEquals(Arrays.asList("t"), template.lrange("jt:list", 0, -1));
    }
}
