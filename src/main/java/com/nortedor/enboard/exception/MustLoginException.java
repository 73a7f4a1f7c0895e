/*
 * Exception type with no behavior of its own: each of its five constructors passes its arguments
 * unchanged to the matching BaseException constructor.
 */
package com.nortedor.enboard.exception;

/**
 * MustLoginException extends BaseException.
 */
public class MustLoginException extends BaseException {
    public MustLoginException(){
        super();
    }

    public MustLoginException(String message) {
        super(message);
    }

    public MustLoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public MustLoginException(Throwable cause) {
        super(cause);
    }
    
    /**
     * The params array goes to BaseException as is, and any use of it with the message happens
     * there.
     */
    public MustLoginException(String message, Object[] params) {
        super(message, params);
    }
    
}
