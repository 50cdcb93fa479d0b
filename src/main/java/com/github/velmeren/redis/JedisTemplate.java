package com.github.velmeren.redis;

import com.github.velmeren.redis.support.JedisUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCommands;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.params.sortedset.ZAddParams;
import redis.clients.jedis.params.sortedset.ZIncrByParams;

/**
 * 基于Jedis的模板类.
 *
 * 提供常用的Redis操作封装, 通过JedisExecutor执行.
 */
public class JedisTemplate {

	/**
	 * Replies such as SETNX, DEL, EXPIRE and HSET come back as a Long. ONE.equals(reply) is true
	 * only for the value 1, so a reply of 0 or a null reply both map to false.
	 */
	private final static Long ONE = 1L;

	/**
	 * Status replies are compared with equalsIgnoreCase against this constant, so a null reply
	 * gives false rather than an exception.
	 */
	private final static String OK = "OK";

	/**
	 * Every command goes through this executor. Subclasses can use it directly for commands not
	 * wrapped here.
	 */
	protected final JedisExecutor jedisExecutor;

	/**
	 * The executor is kept as given. Each call below obtains its JedisCommands from it, so this
	 * template holds no connection itself.
	 */
	public JedisTemplate(JedisExecutor jedisExecutor){
		this.jedisExecutor = jedisExecutor;
	}

	/**
	 * 执行基础的非pipeline与transaction命令.
	 *
	 * @param callback 回调函数 JedisCallback
	 * @return 执行结果
	 */
	public <T> T execute(JedisExecutor.Callback<T> callback){
		return jedisExecutor.execute(callback);
	}

	/**
	 * 执行基础的非pipeline与transaction的批量命令.
	 * @param callback 回调函数 CallbackNoResult
	 */
	public void execute(JedisExecutor.CallbackNoResult callback){
		jedisExecutor.execute(callback);
	}

	/**
	 * 执行Pipeline模式的命令.
	 * @param cb 回调函数 PipelineCallback
	 * @return 执行结果
	 */
	public List<Object> execute(JedisExecutor.PipelineCallback cb){
		return jedisExecutor.execute(cb);
	}

	/**
	 * 执行Pipeline模式而不返回执行结果的命令.
	 * @param cb 回调函数 PipleCallbackNoResult
	 */
	public void execute(JedisExecutor.PipleCallbackNoResult cb){
		jedisExecutor.execute(cb);
	}

	/**
	 * 执行Transaction模式的命令.
	 * @param cb 回调函数 TransactionCallback
	 */
	public void execute(JedisExecutor.TransactionCallback cb){
		jedisExecutor.execute(cb);
	}

//-- Script 相关操作 --//

	/**
	 * 支持脚本, 加载scripts返回sha数字签名
	 * @param script 脚本
	 */
	public String scriptLoad(final String script){
		return jedisExecutor.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				// Scripting is only reached through the Jedis class, not the JedisCommands
				// interface. Any other JedisCommands implementation handed in by the executor
				// fails here instead of running the script.
				if (jecommands instanceof Jedis) {
					return ((Jedis) jecommands).scriptLoad(script);
				}
				// The message carries the concrete class name and the command, so the failing
				// backend shows up in the stack trace.
				throw new UnsupportedOperationException(jecommands.getClass().getName() + ".scriptLoad");
			}
		});
	}

	/**
	 * 支持脚本, 直接执行脚本script
	 * @param script 脚本
	 */
	public Object eval(final String script, final int paramCount, final String... params){
		return jedisExecutor.execute(new JedisExecutor.Callback<Object>() {
			public Object execute(JedisCommands jecommands) {
				if (jecommands instanceof Jedis) {
					// Only works when the executor supplies a Jedis instance; see scriptLoad.
					return ((Jedis) jecommands).eval(script, paramCount, params);
				}
				throw new UnsupportedOperationException(jecommands.getClass().getName() + ".eval");
			}
		});
	}

	/**
	 * 支持脚本, 使用scriptLoad了的脚本, 根据sha数字签名执行
	 * @param sha 脚本的sha数字签名
	 */
	public Object evalsha(final String sha, final int paramCount ,final String... params){
		return jedisExecutor.execute(new JedisExecutor.Callback<Object>() {
			public Object execute(JedisCommands jecommands) {
				if (jecommands instanceof Jedis) {
					return ((Jedis) jecommands).evalsha(sha, paramCount, params);
				}
				throw new UnsupportedOperationException(jecommands.getClass().getName() + ".evalsha");
			}
		});
	}

//-- BitOperation --//

	/**
	 * bitcount
	 * @param key 键名
	 * @return 被设置为1的位的数量
	 */
	public Long bitcount(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.bitcount(key);
			}
		});
	}

	/**
	 * bitcount key start end
	 * @param start 起始位置
	 * @param end 末尾位置
	 * @return 指定范围内被设置为1的位的数量
	 */
	public Long bitcount(final String key, final long start,final long end){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// start and end are byte offsets, not bit offsets, and both are inclusive.
				// Negative values count from the end. For example, (0, 0) counts the set bits in
				// the first 8 bits.
				return jecommands.bitcount(key, start, end);
			}
		});
	}

	/**
	 * setbit
	 * @param key 键名
	 * @return 指定偏移量原来的位
	 */
	public Boolean setbit(final String key, final long offset,final boolean value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// The reply is the bit that was stored before the write. Redis pads the string
				// with zero bits up to offset if needed.
				return jecommands.setbit(key, offset, value);
			}
		});
	}

	/**
	 * getbit
	 * @param key 键名
	 * @return 指定偏移量上的位
	 */
	public Boolean getbit(final String key, final long offset){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return jecommands.getbit(key, offset);
			}
		});
	}
	
//-- String 相关操作 --//

	/**
	 * set
	 * @param key 键名
	 * @param value 值
	 * @return 返回结果是否成功
	 */
	public Boolean set(final String key, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// The status string is handed to JedisUtils.isStatusOk rather than compared with
				// OK directly, unlike setex, hmset, ltrim and lset.
				return isStatusOk(jecommands.set(key, value));
			}
		});
	}

    /**
     * 设置缓存并返回是否成功
     * @param key key
     * @param value value
     * @param nxxx NX仅当key不存在时设置, XX仅当key存在时设置 {@link redis.clients.jedis.JedisCommands#set(String, String, String, String, long)}
     * @param expx EX表示秒, PX表示毫秒
     * @param time 过期时间
     * @return 返回结果是否成功
     */
    public Boolean set(final String key, final String value, final String nxxx, final String expx, final long time){
        return this.execute(new JedisExecutor.Callback<Boolean>() {
            public Boolean execute(JedisCommands jecommands) {
                // When NX or XX blocks the write, Redis replies with nil instead of a status. The
                // result then depends on JedisUtils.isStatusOk for that reply.
                return isStatusOk(jecommands.set(key, value, nxxx, expx, time));
            }
        });
    }

	/**
	 * setnx, 设置成功返回true, 否则返回false
	 * @param key 键名
	 * @param value 值
	 * @return 返回结果是否成功
	 */
	public Boolean setnx(final String key, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// SETNX replies 1 when it wrote the value and 0 when the key already existed, so
				// false here means an existing value was kept.
				return ONE.equals(jecommands.setnx(key, value));
			}
		});
	}

	/**
	 * setex
	 * @param key 键名
	 * @param value 值
	 * @param seconds 有效期, 单位秒
	 * @return 返回结果是否成功
	 */
	public Boolean setex(final String key, final int seconds, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return OK.equalsIgnoreCase(jecommands.setex(key, seconds, value));
			}
		});
	}

	/**
	 * psetex
	 * @param key 键名
	 * @param value 值
	 * @param milliseconds 有效期, 单位毫秒
	 * @return 返回结果是否成功
	 */
	public Boolean psetex(final String key, final long milliseconds, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return OK.equalsIgnoreCase(jecommands.psetex(key, milliseconds, value));
			}
		});
	}

	/**
	 * get
	 * @param key 键名
	 * @return 返回字符串类型数据
	 */
	public String get(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.get(key);
			}
		});
	}

	/**
	 * getAsLong
	 * @param key 键名
	 * @return 返回数字数据，表示long类型
	 */
	public Long getAsLong(final String key){
		// Returns null when the key is missing. A stored value that is not a decimal integer makes
		// Long.valueOf throw NumberFormatException. For example, "42" gives 42L and "4.2" throws.
		String result = get(key);
		return result != null ? Long.valueOf(result) : null;
	}

	/**
	 * getAsInt
	 * @param key 键名
	 * @return 返回数字数据，表示int类型
	 */
	public Integer getAsInt(final String key){
		// Like getAsLong, but a value outside the int range also throws NumberFormatException. For
		// example, "3000000000" fits a long but not an int.
		String result = get(key);
		return result != null ? Integer.valueOf(result) : null;
	}
	
	/**
	 * exists
	 * @param key 键名
	 * @return 为true或false
	 */
	public boolean exists(final String key){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return jecommands.exists(key);
			}
		});
	}

	/**
	 * del
	 * @param key 键名
	 * @return 为true或false. 如果key存在且删除成功返回true
	 */
	public Boolean del(final String key){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// Only one key is deleted, so the reply is 0 or 1. A key that did not exist gives
				// false, not an error.
				return ONE.equals(jecommands.del(key));
			}
		});
	}
	
	/**
	 * type
	 * @param key 键名
	 * @return 返回key的中存的值的类型
	 */
	public String type(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.type(key);
			}
		});
	}
	
//-- Generic 相关操作 --//

	/**
	 * expire
	 * @param key 键名
	 * @param seconds 有效期, 单位秒
	 * @return 设置成功返回true
	 */
	public Boolean expire(final String key, final int seconds){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// EXPIRE replies 0 when the key does not exist, so false can mean a missing key
				// rather than a failed call.
				return ONE.equals(jecommands.expire(key, seconds));
			}
		});
	}
	
	/**
	 * pexpire
	 * @param key 键名
	 * @param milliseconds 有效期, 单位毫秒
	 * @return 设置成功返回true
	 */
	public Boolean pexpire(final String key, final long milliseconds){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return ONE.equals(jecommands.pexpire(key, milliseconds));
			}
		});
	}
	
	/**
	 * expireAt
	 * @param key 键名
	 * @param unixTime Unix的秒数
	 * @return 设置成功返回true
	 */
	public Boolean expireAt(final String key, final long unixTime){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// unixTime is an absolute time in seconds since the epoch, not a duration. A time
				// already in the past deletes the key.
				return ONE.equals(jecommands.expireAt(key, unixTime));
			}
		});
	}
	
	/**
	 * pexpireAt
	 * @param key 键名
	 * @param millisecondsTimestamp Unix的毫秒数
	 * @return 设置成功返回true
	 */
	public Boolean pexpireAt(final String key, final long millisecondsTimestamp){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// millisecondsTimestamp is absolute, in epoch milliseconds. Passing seconds here
				// sets an expiry very close to the epoch, which makes the key disappear.
				return ONE.equals(jecommands.pexpireAt(key, millisecondsTimestamp));
			}
		});
	}
	
	/**
	 * persist
	 * @param key 键名
	 * @return 设置成功返回true
	 */
	public Boolean persist(final String key){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// PERSIST replies 0 both when the key is missing and when it had no expiry, so
				// both cases return false.
				return ONE.equals(jecommands.persist(key));
			}
		});
	}
	
	/**
	 * ttl
	 * @param key 键名
	 * @return key的有效期截至时间到现在的秒数
	 */
	public Long ttl(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Besides the remaining seconds, Redis replies -2 for a missing key and -1 for a
				// key with no expiry.
				return jecommands.ttl(key);
			}
		});
	}
	
	/**
	 * pttl
	 * @param key 键名
	 * @return key的有效期截至时间到现在的毫秒数
	 */
	public Long pttl(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Same special values as ttl, -2 and -1, with the positive result in milliseconds.
				return jecommands.pttl(key);
			}
		});
	}
	
//-- Sort 相关操作 --//

	/**
	 * sort
	 * @param key 键名
	 * @return 返回排序后的结果集合
	 */
	public List<String> sort(final String key){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// SORT compares elements as numbers by default. Lists holding non-numeric strings
				// need the ALPHA option, which only the SortingParams overload can supply.
				return jecommands.sort(key);
			}
		});
	}
	
	/**
	 * sort
	 * @param key 键名
	 * @param sortingParameters 排序参数
	 * @return 返回按排序参数排序后的结果集合
	 */
	public List<String> sort(final String key, final SortingParams sortingParameters){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				return jecommands.sort(key, sortingParameters);
			}
		});
	}
	
//-- String 相关操作 --//

	/**
	 * getSet
	 * @param key 键名
	 * @param value 值
	 * @return getset(key, value B)命令用于设置指定 key 的值, 并返回 key 的旧值(old value)
	 */
	public String getSet(final String key, final String value){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.getSet(key, value);
			}
		});
	}
	
	/**
	 * decrBy
	 * @param key 键名
	 * @param decrement 整型
	 * @return decrBy直接将 key 减去 decrement, 并返回 key 的新值(new value)
	 */
	public Long decrBy(final String key, final long decrement){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Redis treats a missing key as 0 before applying decrement. A value that is not
				// an integer gives a server error.
				return jecommands.decrBy(key, decrement);
			}
		});
	}
	
	/**
	 * decr自减， 自减,相当于decrBy 1
	 * @param key 键名
	 * @return 将 key 减去1, 并返回 key 的新值(new value)
	 */
	public Long decr(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.decr(key);
			}
		});
	}
	
	/**
	 * incrBy
	 * @param key 键名
	 * @param increment 整型
	 * @return 相当于incrBy命令, 将 key 加上increment, 并返回 key 的新值(new value)
	 */
	public Long incrBy(final String key, final long increment){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.incrBy(key, increment);
			}
		});
	}

	/**
	 * 自增，将 key 加 1, 并返回 key 的新值(new value)
	 *
	 * @param key 键名
	 * @return 加1后的key的值
	 */
	public Long incr(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.incr(key);
			}
		});
	}

	/**
	 * incrByFloat
	 * @param key 键名
	 * @param increment 浮点数
	 * @return 相当于incrByFloat命令, 将 key 加上increment, 并返回 key 的新值(new value)
	 */
	public Double incrByFloat(final String key,final double increment){	
		return this.execute(new JedisExecutor.Callback<Double>() {
			public Double execute(JedisCommands jecommands) {
				// Redis treats a missing key as 0. The result is a double, so it carries the usual
				// binary rounding, for example 0.1 + 0.2.
				return jecommands.incrByFloat(key, increment);
			}
		});
	}
	
	/**
	 * append
	 * @param key 键名
	 * @param value 值
	 * @return 追加指定值到 key 的原有值的末尾
	 */
	public Long append(final String key, final String value){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.append(key, value);
			}
		});
	}
	
	/**
	 * strlen
	 * @param key 键名
	 * @return strlen命令用于获取指定 key 所储存的字符串值的长度
	 */
	public Long strlen(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.strlen(key);
			}
		});
	}

	/**
	 * substr
	 * @param start 获取字符串起始位置
	 * @param end 获取字符串结束位置
	 * @return 命令用于获取指定 key 的字符串值的子字符串
	 */
	public String substr(final String key,final int start,final int end){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				// Both ends are inclusive and negative values count from the end. For example,
				// substr(k, 0, -1) returns the whole string.
				return jecommands.substr(key, start, end);
			}
		});
	}
	
//-- Hash 相关操作 --//

	/**
	 * hset
	 * @param field 字段
	 * @param value 值
	 * @return 将哈希表 key 中的字段 field 的值设为 value
	 */
	public Boolean hset(final String key, final String field, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// HSET replies 1 only when the field is new. Overwriting an existing field still
				// stores the value but returns false, so false here does not mean failure.
				return ONE.equals(jecommands.hset(key, field, value));
			}
		});
	}
	
	/**
	 * hget
	 * @param field 字段
	 * @return 返回key对应哈希表中给定字段的值
	 */
	public String hget(final String key,final String field){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.hget(key,field);
			}
		});
	}
	
	/**
	 * hsetnx
	 * @param value 值
	 * @return  将哈希表 key 中的字段 field 的值设为 value, 之前不存在
	 */
	public Boolean hsetnx(final String key, final String field, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// Replies 0 and leaves the old value in place when the field already exists.
				return ONE.equals(jecommands.hsetnx(key, field, value));
			}
		});
	}
	
	/**
	 * hmset
	 * @param key 键名
	 * @param hash Map<String,String>
	 * @return  将多个字段和值设置到哈希表 key 中, 成功返回true
	 */
	public Boolean hmset(final String key, final Map<String, String> hash){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// Existing fields named in the map are overwritten, and fields not in the map are
				// kept.
				return OK.equalsIgnoreCase(jecommands.hmset(key, hash));
			}
		});
	}
	
	/**
	 * hmget
	 * @param key 键名
	 * @param fields 字段
	 * @return 返回哈希表 key 中，一个或多个给定字段的值
	 */
	public List<String> hmget(final String key, final String...fields){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// The list follows the order of fields and holds null for each field that does not
				// exist.
				return jecommands.hmget(key, fields);
			}
		});
	}
	
	/**
	 * hincrBy
	 * @param field 字段
	 * @param increment 添加的数值
	 * @return 增加 key 指定的哈希集中指定字段的数值
	 */
	public Long hincrBy(final String key, final String field, final long increment){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.hincrBy(key, field, increment);
			}
		});
	}
	
	/**
	 * hincrByFloat
	 * @param field 字段
	 * @param increment 添加的数值
	 * @return 为哈希表 key 中的域 field 的值加上增量 increment
	 */
	public Double hincrByFloat(final String key,final String field,final double increment){
		return this.execute(new JedisExecutor.Callback<Double>() {
			public Double execute(JedisCommands jecommands) {
				return jecommands.hincrByFloat(key, field, increment);
			}
		});
	}
	
	/**
	 * hexists
	 * @param field 字段
	 * @return 查看哈希表 key 中，给定域 field 是否存在
	 */
	public Boolean hexists(final String key, final String field){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return jecommands.hexists(key, field);
			}
		});
	}
	
	/**
	 * hdel
	 * @param fields 字段
	 * @return 删除一个或多个哈希表字段
	 */
	public Long hdel(final String key, final String... fields){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Returns how many of the given fields existed and were removed; missing fields
				// are not errors.
				return jecommands.hdel(key, fields);
			}
		});
	}
	
	/**
	 * hlen
	 * @param key 键名
	 * @return 获取哈希表中字段的数量
	 */
	public Long hlen(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.hlen(key);
			}
		});
	}
	
	/**
	 * hkeys
	 * @param key 键名
	 * @return 获取哈希表中的所有域
	 */
	public Set<String> hkeys(final String key){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.hkeys(key);
			}
		});
	}
	
	/**
	 * hvals
	 * @param key 键名
	 * @return 获取哈希表中的所有值
	 */
	public List<String> hvals(final String key){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				return jecommands.hvals(key);
			}
		});
	}
	
	/**
	 * hgetAll
	 * @param key 键名
	 * @return 获取在哈希表中指定 key 的所有字段和值
	 */
	public Map<String,String> hgetAll(final String key){
		return this.execute(new JedisExecutor.Callback<Map<String,String>>() {
			public Map<String,String> execute(JedisCommands jecommands) {
				return jecommands.hgetAll(key);
			}
		});
	}
	
//-- List 相关操作 --//

	/**
	 * rpush
	 * @param key 键名
	 * @param values 值可是多个
	 * @return 列表最后添加一个或多个值
	 */
	public Long rpush(final String key, final String... values){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.rpush(key, values);
			}
		});
	}
	
	/**
	 * lpush
	 * @param key 键名
	 * @param values 值可是多个
	 * @return 列表头部添加一个或多个值
	 */
	public Long lpush(final String key, final String... values){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.lpush(key, values);
			}
		});
	}
	
	/**
	 * llen
	 * @param key 键名
	 * @return 获取列表长度
	 */
	public Long llen(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.llen(key);
			}
		});
	}
	
	/**
	 * lrange
	 * @param start 列表开始位置
	 * @param end 列表结束位置
	 * @return 获取列表指定范围内的元素
	 */
	public List<String> lrange(final String key, final long start, final long end){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// end is inclusive and negative indexes count from the tail. For example,
				// lrange(k, 0, -1) returns the whole list and (0, 9) returns up to 10 elements.
				return jecommands.lrange(key, start, end);
			}
		});
	}
	
	/**
	 * ltrim
	 * @param start 列表开始位置
	 * @param end 列表结束位置
	 * @return 裁剪列表
	 */
	public Boolean ltrim(final String key, final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// Elements outside start..end are removed. A range that selects nothing empties
				// the list, and Redis then deletes the key.
				return OK.equalsIgnoreCase(jecommands.ltrim(key, start, end));
			}
		});
	}
	
	/**
	 * lindex
	 * @param index 索引号
	 * @return 返回列表中指定位置的元素
	 */
	public String lindex(final String key, final long index){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.lindex(key, index);
			}
		});
	}
	
	/**
	 * lset
	 * @param index 索引号
	 * @param value 值
	 * @return 设置列表指定位置的值
	 */
	public Boolean lset(final String key, final long index, final String value){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				// Redis answers with an error, not a false status, when index is out of range or
				// the key does not exist.
				return OK.equalsIgnoreCase(jecommands.lset(key, index, value));
			}
		});
	}
	
	/**
	 * lrem
	 * @param count 大于0 正向删除value :0 删除所有与value相等的 ;小于0 反向删除 value
	 * @param value 值
	 * @return 删除列表中的元素
	 */
	public Long lrem(final String key, final long count, final String value){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// A count of 0 removes every match. A positive count removes from the head and a
				// negative count from the tail, at most |count| matches.
				return jecommands.lrem(key, count, value);
			}
		});
	}
	
	/**
	 * lpop
	 * @param key 键名
	 * @return 移出并获取列表的第一个元素
	 */
	public String lpop(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.lpop(key);
			}
		});
	}
	
	/**
	 * rpop
	 * @param key 键名
	 * @return 移出并获取列表的最后一个元素
	 */
	public String rpop(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.rpop(key);
			}
		});
	}

	/**
	 * linsert
	 * @param where  根据where值确认pivot值在list中 LIST_POSITION在client中指定
	 * @param pivot 指定值
	 * @param value 插入值
	 * @return 在指定值(BEFORE/AFTER)前或后的插入值
	 */
	public Long linsert(final String key, final BinaryClient.LIST_POSITION where, final String pivot, final String value){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Redis replies -1 when pivot is not found and 0 when the key does not exist;
				// otherwise it replies with the new length.
				return jecommands.linsert(key, where, pivot, value);
			}
		});
	}
	
	/**
	 * lpushx
	 * @param key 键名
	 * @param values 值 可以是多个
	 * @return 列表从头部添加值，列表不存在不能操作
	 */
	public Long lpushx(final String key, final String... values){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Nothing is written and 0 is returned when the key does not yet hold a list.
				return jecommands.lpushx(key, values);
			}
		});
	}
	
	/**
	 * rpushx
	 * @param key 键名
	 * @param values 值 可以是多个
	 * @return 列表从尾部添加值，列表不存在不能操作
	 */
	public Long rpushx(final String key, final String... values){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Same as lpushx, but the values are appended at the tail.
				return jecommands.rpushx(key, values);
			}
		});
	}
	
	/**
	 * blpop
	 * @param key 键名
	 * @return 移除并获取列表的第一个元素，列表为空时阻塞等待
	 */
	public List<String> blpop(final int timeout,final String key){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// timeout is in seconds and 0 blocks with no limit. The reply list holds the key
				// name followed by the popped value. The connection stays busy for the whole wait.
				return jecommands.blpop(timeout,key);
			}
		});
	}
	
	/**
	 * brpop
	 * @param key 键名
	 * @return 移除并获取列表的最后一个元素，列表为空时阻塞等待
	 */
	public List<String> brpop(final int timeout,final String key){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// Same blocking rules as blpop, but the element is taken from the tail.
				return jecommands.brpop(timeout, key);
			}
		});
	}

//-- Set 相关操作--//

	/**
	 * sadd
	 * @param key 键名
	 * @param members 集合内的值可以多个
	 * @return 往集合中添加元素
	 */
	public Long sadd(final String key, final String... members){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Members already in the set are not counted in the reply.
				return jecommands.sadd(key, members);
			}
		});
	}
	
	/**
	 * smembers
	 * @param key 键名
	 * @return 获取集合中所有元素
	 */
	public Set<String> smembers(final String key){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.smembers(key);
			}
		});
	}

	/**
	 * srem
	 * @param key 键名
	 * @param members 集合内的值
	 * @return 移除集合中元素，可以是多个元素
	 */
	public Long srem(final String key, final String... members){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Returns how many of the given members were present and removed.
				return jecommands.srem(key, members);
			}
		});
	}

	/**
	 * spop
	 * @param key 键名
	 * @return 移除集合中元素并返回，Set集合不存在不能操作
	 */
	public String spop(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.spop(key);
			}
		});
	}
	
	/**
	 * spop
	 * @param key 键名
	 * @param count 个数
	 * @return 移除集合中元素并返回，Set集合不存在不能操作
	 */
	public Set<String> spop(final String key, final long count){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				// Removes up to count random members. The result is smaller when the set has fewer
				// members.
				return jecommands.spop(key, count);
			}
		});
	}

	/**
	 * scard
	 * @param key 键名
	 * @return 返回集合的基数(集合中元素的数量)
	 */
	public Long scard(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.scard(key);
			}
		});
	}

	/**
	 * sismember
	 * @param key 键名
	 * @param member 集合内的值
	 * @return 判断member是否是集合的成员
	 */
	public Boolean sismember(final String key,final String member){
		return this.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jecommands) {
				return jecommands.sismember(key, member);
			}
		});
	}
	
	/**
	 * srandmember
	 * @param key 键名
	 * @return 返回集合中的一个随机元素
	 */
	public String srandmember(final String key){
		return this.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jecommands) {
				return jecommands.srandmember(key);
			}
		});
	}
	
	/**
	 * srandmember
	 * @param key 键名
	 * @return 返回集合中的count随机元素
	 */
	public List<String> srandmember(final String key, final int count){
		return this.execute(new JedisExecutor.Callback<List<String>>() {
			public List<String> execute(JedisCommands jecommands) {
				// A positive count returns distinct members. A negative count may repeat members
				// and returns exactly |count| elements.
				return jecommands.srandmember(key, count);
			}
		});
	}

//-- SortedSet --//
  
	/**
	 * zadd
	 * @param key 键名
	 * @param score 权重
	 * @param member 值
	 * @return 往有序集合中添加有序元素
	 */
	public Long zadd(final String key, final double score, final String member){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Returns the number of members newly added. Updating the score of an existing
				// member counts as 0.
				return jecommands.zadd(key, score, member);
			}
		});
	}
	
	/**
	 * zadd
	 * @param key 键名
	 * @param score 权重
	 * @param member 值
	 * @param params {@link redis.clients.jedis.params.sortedset.ZAddParams#nx()}创建一个新的元素，但不更新一个已经存在的元素、
	 * {@link redis.clients.jedis.params.sortedset.ZAddParams#xx()} 更新现有的元素，但不添加新元素
	 * @return 往有序集合中添加有序元素
	 */
	public Long zadd(final String key, final double score, final String member, final ZAddParams params){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// With xx() no member is ever added, so the reply stays 0 even when scores change.
				return jecommands.zadd(key, score, member, params);
			}
		});
	}

	/**
	 * zadd
	 * @param key 键名
	 * @param scoreMembers 权重内的元素
	 * @return 往有序集合中添加有序元素，此方法效率更高一些，因为它一次可以发送多个元素到Redis中
	 */
	public Long zadd(final String key, final Map<String,Double> scoreMembers){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// One ZADD carries every entry of the map. The reply counts only members that were
				// new.
				return jecommands.zadd(key, scoreMembers);
			}
		});
	}

	/**
	 * zadd
	 * @param key 键名
	 * @param scoreMembers 权重内的元素
	 * @param params zadd命令的附加参数, 指定XX和/或NX
	 * @return 往有序集合中添加有序元素，此方法效率更高一些，因为它一次可以发送多个元素到Redis中
	 */
	public Long zadd(final String key, final Map<String,Double> scoreMembers, final ZAddParams params){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zadd(key, scoreMembers, params);
			}
		});
	}
	
	/**
	 * zrange
	 * @param start 排序开始位置
	 * @param end 排序结束位置
	 * @return 获取索引start-end范围内升序排列元素
	 */
	public Set<String> zrange(final String key,final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrange(key, start, end);
			}
		});
	}
	
	/**
	 * zrangeWithScores
	 * @param start 排序开始位置
	 * @param end 排序结束位置
	 * @return 获取索引start-end范围内升序排列元素, 包括权重值
	 */
	public Set<Tuple> zrangeWithScores(final String key,final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrangeWithScores(key, start, end);
			}
		});
	}
	
	/**
	 * zrevrange
	 * @param start 排序开始位置
	 * @param end 排序结束位置
	 * @return 获取索引start-end范围内降序排列元素
	 */
	public Set<String> zrevrange(final String key,final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrevrange(key, start, end);
			}
		});
	}
	
	/**
	 * zrevrangeWithScores
	 * @param start 排序开始位置
	 * @param end 排序结束位置
	 * @return 获取索引start-end范围内降序排列元素
	 */
	public Set<Tuple> zrevrangeWithScores(final String key,final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrevrangeWithScores(key, start, end);
			}
		});
	}
	
	/**
	 * zrangeByScore
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内正序升序元素
	 */
	public Set<String> zrangeByScore(final String key,final double min, final double max){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrangeByScore(key, min, max);
			}
		});
	}
	
	/**
	 * zrangeByScore
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内正序升序元素
	 */
	public Set<String> zrangeByScore(final String key,final double min, final double max,
			final int offset,final int count){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrangeByScore(key, min, max, offset,count);
			}
		});
	}
	
	/**
	 * zrangeByScoreWithScores
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内正序升序元素
	 */
	public Set<Tuple> zrangeByScoreWithScores(final String key,final double min, final double max){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrangeByScoreWithScores(key, min, max);
			}
		});
	}
	
	/**
	 * zrangeByScoreWithScores
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内正序升序元素,分页
	 */
	public Set<Tuple> zrangeByScoreWithScores(final String key,final double min, final double max,
			final int offset,final int count){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrangeByScoreWithScores(key, min, max, offset,count);
			}
		});
	}
	
	/**
	 * zrevrangeByScore
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内逆序排列元素
	 */
	public Set<String> zrevrangeByScore(final String key,final double max, final double min){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrevrangeByScore(key, max, min);
			}
		});
	}
	
	/**
	 * zrevrangeByScore
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内逆序排列元素,分页
	 */
	public Set<String> zrevrangeByScore(final String key,final double max, final double min,
			final int offset,final int count){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrevrangeByScore(key, max, min, offset,count);
			}
		});
	}
	
	/**
	 * zrevrangeByScoreWithScores
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内逆序排列元素,包含权重score
	 */
	public Set<Tuple> zrevrangeByScoreWithScores(final String key,final double max, final double min){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrevrangeByScoreWithScores(key, max, min);
			}
		});
	}
	
	/**
	 * zrevrangeByScoreWithScores
	 * @param min 索引范围最小值
	 * @param max 索引范围最大值
	 * @return 获取索引score范围内逆序排列元素,包含权重score,分页
	 */
	public Set<Tuple> zrevrangeByScoreWithScores(final String key,final double max, final double min,
			final int offset,final int count){
		return this.execute(new JedisExecutor.Callback<Set<Tuple>>() {
			public Set<Tuple> execute(JedisCommands jecommands) {
				return jecommands.zrevrangeByScoreWithScores(key, max, min, offset,count);
			}
		});
	}
	
	/**
	 * zrem
	 * @param key 键名
	 * @param members 集合内的值可以多个
	 * @return 移除有序集合中一个或多个元素
	 */
	public Long zrem(final String key, final String... members){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zrem(key, members);
			}
		});
	}
	
	/**
	 * 相当于java中map.put(key,map.get(key)+score);
	 * @param score 分数
	 * @param member (元素，名称)
	 * @return 增加有序集合元素分数score, 返回新的分数
	 */
	public Double zincrby(final String key,final double score,final String member){
		return this.execute(new JedisExecutor.Callback<Double>() {
			public Double execute(JedisCommands jecommands) {
				// An absent member is created with score as its starting value. A negative score
				// decrements.
				return jecommands.zincrby(key, score, member);
			}
		});
	}

	/**
	 * zincrby
	 * @param key 键名
	 * @param score 权重score
	 * @param member 成员member
	 * @param params {@link redis.clients.jedis.params.sortedset.ZIncrByParams#nx()} {@link redis.clients.jedis.params.sortedset.ZIncrByParams#xx()}
	 * @return 增加有序集合元素分数score, 返回新的分数
	 */
	public Double zincrby(final String key,final double score,final String member, final ZIncrByParams params){
		return this.execute(new JedisExecutor.Callback<Double>() {
			public Double execute(JedisCommands jecommands) {
				// With nx() or xx() blocking the update, Redis replies nil instead of a score.
				return jecommands.zincrby(key, score, member, params);
			}
		});
	}
	
	/**
	 * zrank
	 * @param key 键名
	 * @param member 集合元素
	 * @return 获取有序集合中member的排名
	 */
	public Long zrank(final String key, final String member){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Ranks start at 0 for the lowest score. A member that is not in the set gives a
				// null reply.
				return jecommands.zrank(key, member);
			}
		});
	}

	/**
	 * zrevrank
	 * @param key 键名
	 * @param member 集合元素
	 * @return 获取有序集合中member的逆序排列排名
	 */
	public Long zrevrank(final String key, final String member){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zrevrank(key, member);
			}
		});
	}
	

	/**
	 * zcard
	 * @param key 键名
	 * @return zcard命令用于计算集合中元素的数量
	 */
	public Long zcard(final String key){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zcard(key);
			}
		});
	}
	
	/**
	 * zscore
	 * @param key 键名
	 * @param member 集合元素
	 * @return 获取有序集合中与元素关联的分数
	 */
	public Double zscore(final String key,final String member){
		return this.execute(new JedisExecutor.Callback<Double>() {
			public Double execute(JedisCommands jecommands) {
				// Null when the key or the member does not exist.
				return jecommands.zscore(key, member);
			}
		});
	}
	
	/**
	 * zcount
	 * @param key 键名
	 * @param min score范围最小值
	 * @param max score范围最大值
	 * @return  计算在有序集合中指定区间分数的成员数
	 */
	public Long zcount(final String key, final double min, final double max){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zcount(key, min, max);
			}
		});
	}
	
	/**
	 * zremrangeByRank
	 * @param key 键名
	 * @param start 移除索引范围起始值
	 * @param end 移除索引范围结束值
	 * @return 通过照索引区间移除有序集合中的成员
	 */
	public Long zremrangeByRank(final String key, final long start, final long end){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Ranks are inclusive and negative values count from the highest score. For
				// example, (0, -11) keeps only the top 10.
				return jecommands.zremrangeByRank(key, start, end);
			}
		});
	}
	
	/**
	 * zremrangeByScore
	 * @param key 键名
	 * @param min score范围最小值
	 * @param max score范围最大值
	 * @return 通过score区间移除有序集合中的成员
	 */
	public Long zremrangeByScore(final String key,final double min, final double max){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				return jecommands.zremrangeByScore(key, min, max);
			}
		});
	}
	
	/**
	 * zlexcount
	 * @param key 键名
	 * @param min 最小排序字符
	 * @param max 最大排序字符，"["(包含)与"("(不包含), 以及"+","-" 如 [a [b (g [c
	 * @return 有序集合string中在最小字符串和最大字符串之间成员的数量
	 */
	public Long zlexcount(final String key,final String min, final String max){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Bounds follow the same rules as zrangeByLex.
				return jecommands.zlexcount(key, min, max);
			}
		});
	}
	
	/**
	 * zrangeByLex
	 * @param key 键名
	 * @param min 最小排序字符
	 * @param max 最大排序字符，"["(包含)与"("(不包含), 以及"+","-" 如 [a [b (g [c
	 * @return 返回有序集合string中在最小字符串和最大字符串之间成员
	 */
	public Set<String> zrangeByLex(final String key,final String min, final String max){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				// min and max must start with "[" or "(", or be "-" or "+". Plain strings such as
				// "a" are rejected by Redis. The ordering is only meaningful when all members
				// share one score.
				return jecommands.zrangeByLex(key, min, max);
			}
		});
	}
	
	/**
	 * zrangeByLex
	 * @param key 键名
	 * @param min 最小排序字符
	 * @param max 最大排序字符，"["(包含)与"("(不包含), 以及"+","-" 如 [a [b (g [c
	 * @param offset 返回结果的起始位置
	 * @param count 返回结果的限制
	 * @return 返回有序集合string中在最小字符串和最大字符串之间成员
	 */
	public Set<String> zrangeByLex(final String key,final String min, final String max, final int offset, final int count){
		return this.execute(new JedisExecutor.Callback<Set<String>>() {
			public Set<String> execute(JedisCommands jecommands) {
				return jecommands.zrangeByLex(key, min, max, offset, count);
			}
		});
	}
	
	/**
	 * zremrangeByLex
	 * @param key 键名
	 * @param min 最小排序字符
	 * @param max 最大排序字符，"["(包含)与"("(不包含), 以及"+","-" 如 [a [b (g [c
	 * @return 移除有序集合中按字典排序在指定区间内的成员
	 */
	public Long zremrangeByLex(final String key,final String min, final String max){
		return this.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jecommands) {
				// Bounds follow the same rules as zrangeByLex.
				return jecommands.zremrangeByLex(key, min, max);
			}
		});
	}

	/**
	 * All status checks for set go through this one place, so changing JedisUtils.isStatusOk
	 * changes what both set overloads report.
	 */
	private static boolean isStatusOk(String status) {
	  return JedisUtils.isStatusOk(status);
  }

	/**
	 * Returns the same executor the template was built with.
	 */
	public JedisExecutor getJedisExecutor() {
		return jedisExecutor;
	}
}
