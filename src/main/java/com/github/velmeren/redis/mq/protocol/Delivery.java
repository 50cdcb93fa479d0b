/*
 * Carries one queue message as a header plus a string payload, and is serializable so it can be
 * stored or sent whole. The nested builder collects type, xid and payload and passes them to the
 * two-argument Header constructor. That constructor stamps the time and fills in a missing id.
 */
package com.github.velmeren.redis.mq.protocol;

import java.io.Serializable;

public class Delivery implements Serializable {

private static final long serialVersionUID = 1L;

public Header header;    // 消息头
	public String payload;    // 消息体

  private Delivery() {
  }

	public Delivery(Header header, String payload) {
		this.header = header;
		this.payload = payload;
	}
	
	public static Builder newBuilder() {
		return new Builder();
	}
	
	
	public static class Builder {
	  String type;
	  String xid;
	  String payload;

		private Builder() {}
		
		public Builder type(String type) {
			this.type = type;
			return this;
		}
		
		public Builder xid(String xid) {
			this.xid = xid;
			return this;
		}
		
		public Builder payload(String payload) {
			this.payload = payload;
			return this;
		}
		
		/**
		 * A null or blank xid is replaced by a generated id inside Header. The timestamp is taken
		 * when build runs, not when the builder was filled.
		 */
		public Delivery build() {
			return new Delivery(new Header(type, xid), payload);
		}

    public String getType() {
      return type;
    }

    public String getXid() {
      return xid;
    }

    public String getPayload() {
      return payload;
    }
	}

  public Header getHeader() {
    return header;
  }

  public String getPayload() {
    return payload;
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }

  @Override
  public String toString() {
    return "Delivery(header=" + getHeader() + ", payload=" + getPayload() + ")";
  }
}
