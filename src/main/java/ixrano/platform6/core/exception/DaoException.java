/*
 * An unchecked exception for data-access failures, so callers need not declare it; the
 * two-argument form keeps the underlying cause in the chain.
 */
package ixrano.platform6.core.exception;

/**
 * A failed data access, carrying the message of its cause.
 */
public class DaoException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
