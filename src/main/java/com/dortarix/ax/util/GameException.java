package com.dortarix.ax.util;

/**
 * An exception that is thrown by the application.
 */
public final class GameException extends RuntimeException {
    private static final long serialVersionUID = -0x00000001L;
    /**
     * @param what the message of the exception.
     */
    public GameException(final String what) {
        // Unchecked, so callers need not declare it.
        super(what);
    }
}
