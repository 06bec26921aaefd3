/*
 * Checked wrapper for a scheduler failure. It carries only the cause, whose text becomes the
 * message.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.exception;

/**
 * 调度器操作失败时抛出的异常，包装Quartz的异常。
 */
public class SchedulerException extends Exception {

    private static final long serialVersionUID = 1L;

    public SchedulerException(Throwable cause) {
        super(cause);
    }
}
