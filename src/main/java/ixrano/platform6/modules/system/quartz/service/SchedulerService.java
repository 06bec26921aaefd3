package ixrano.platform6.modules.system.quartz.service;

import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.qvm.exception.SchedulerException;

import org.quartz.Scheduler;

/**
 * Every method declares NotJobInstanceException, raised when no scheduler is available yet.
 */
public interface SchedulerService {

    public final static String SERVICE_ID = "ixrano.quartz.schedulerService";

    /**
     * 获取调度器
     *
     * @return
     * @throws NotJobInstanceException
     */
    Scheduler getScheduler() throws NotJobInstanceException;

    /**
     * 调度器启动
     *
     * @throws NotJobInstanceException
     * @throws SchedulerException
     */
    void start() throws NotJobInstanceException, SchedulerException;

    /**
     * 调度器待命
     *
     * @throws NotJobInstanceException
     * @throws SchedulerException
     */
    void standby() throws NotJobInstanceException, SchedulerException;

    /**
     * 调度器停止
     *
     * @throws NotJobInstanceException
     * @throws SchedulerException
     */
    void shutdown() throws NotJobInstanceException, SchedulerException;

    /**
     * 调度器停止
     *
     * @throws NotJobInstanceException
     * @throws SchedulerException
     */
    void shutdown(boolean waitForJobsToComplete) throws NotJobInstanceException, SchedulerException;
}
