/*
 * Unchecked exception that carries only a message string, so callers need not declare or catch it.
 */
package com.bradavan.lock.exception;

public class ServerException extends RuntimeException {
    public ServerException(String msg) {
        super(msg);
    }
}
