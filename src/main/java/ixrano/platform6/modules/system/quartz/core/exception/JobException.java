/*
 * Unchecked failure for a job that cannot be converted or scheduled, so callers need not declare
 * it.
 */
package ixrano.platform6.modules.system.quartz.core.exception;

/**
 * <p>Description: 作业无法转换或调度时抛出的异常</p>
 */
public class JobException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JobException(String message) {
        super(message);
    }

    public JobException(String message, Throwable cause) {
        super(message, cause);
    }
}
