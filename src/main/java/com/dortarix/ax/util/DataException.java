package com.dortarix.ax.util;

/**
 * A runtime exception carrying a message
 * 
 *
 */
public final class DataException extends RuntimeException {
	/**
	 * A fixed ID keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = -2796646409674292605L;

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public DataException(final String message) {
		super(message);
	}
}
