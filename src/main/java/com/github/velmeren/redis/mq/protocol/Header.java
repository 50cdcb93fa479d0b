/*
 * Holds a message's type, its business id and a creation time in milliseconds. The constructors
 * that take a type always set a non-blank xid and the current time, while the no-argument
 * constructor and the setters keep whatever they are given.
 */
package com.github.velmeren.redis.mq.protocol;

import java.io.Serializable;

public class Header implements Serializable {

private static final long serialVersionUID = 1L;

public String type;	// 消息类型
	public String xid;	// 唯一业务ID，可传入也可不传入，不传入就自动生成一个
	public long timestamp;	// 时间戳
	
	public Header() {}
	
	public Header(String type) {
		this(type, XidUtil.next());
	}
	
	public Header(String type, String xid) {
		this.type = type;
		// Whitespace-only ids count as missing, so "  " becomes a generated id; any other id is
		// kept untrimmed.
		this.xid = (xid == null || "".equals(xid.trim())) ? XidUtil.next() : xid;
		this.timestamp = System.currentTimeMillis();
	}

  public String getType() {
    return type;
  }

  public String getXid() {
    return xid;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setXid(String xid) {
    this.xid = xid;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public String toString() {
    return "Header(type=" + getType() + ", xid=" + getXid() + ", timestamp=" + getTimestamp() + ")";
  }
}
