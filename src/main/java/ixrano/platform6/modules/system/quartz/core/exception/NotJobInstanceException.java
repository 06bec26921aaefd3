/*
 * A checked exception thrown when the current instance may not run scheduled tasks.
 */
package ixrano.platform6.modules.system.quartz.core.exception;

/**
 * <p>Description: 当前实例不能运行定时任务时抛出的异常</p>
 */
public class NotJobInstanceException extends Exception {

    private static final long serialVersionUID = 7695718674312790845L;

    /**
     * Takes no arguments, so the message is always the same fixed text.
     */
    public NotJobInstanceException() {
        super("当前实例不能运行定时任务");
    }
}
