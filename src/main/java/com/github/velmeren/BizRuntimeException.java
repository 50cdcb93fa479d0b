/*
 * Unchecked exception for business errors, built from either a message or a wrapped cause.
 */
package com.github.velmeren;

/**
 * 业务运行时异常
 */
public class BizRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BizRuntimeException(String message) {
        super(message);
    }

    public BizRuntimeException(Throwable cause) {
        super(cause);
    }
}
