package ixrano.platform6.modules.system.quartz.core.service;

import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.qvm.exception.SchedulerException;

import org.quartz.Scheduler;

/**
 * 调度器服务。
 */
public interface SchedulerService {

	/**
	 * Service Id of this service.
	 */
	public static final String SERVICE_ID = "ixrano.quartz.schedulerService";
	
	/**
	 * 提供调度器实例。
	 * @return
	 * @throws NotJobInstanceException
	 */
	public Scheduler getScheduler() throws NotJobInstanceException;
	
	/**
	 * 启动调度器。
	 * 
	 * @throws NotJobInstanceException Quartz配置异常抛出该异常。
	 * @throws SchedulerException
	 */
	public void start() throws NotJobInstanceException, SchedulerException;

	/**
	 * 使调度器进入备用模式。
	 * 
	 * @throws NotJobInstanceException Quartz配置异常抛出该异常。
	 * @throws SchedulerException
	 */
	public void standby() throws NotJobInstanceException, SchedulerException;

	/**
	 * 关闭调度器。
	 * 
	 * @throws NotJobInstanceException Quartz配置异常抛出该异常。
	 * @throws SchedulerException
	 */
	public void shutdown() throws NotJobInstanceException, SchedulerException;

	/**
	 * 关闭调度器。
	 * 
	 * @param waitForJobs 指定是否等待正在执行的Job都执行完毕再关闭调度器。
	 * @throws NotJobInstanceException Quartz配置异常抛出该异常。
	 * @throws SchedulerException
	 */
	public void shutdown(boolean waitForJobs) throws NotJobInstanceException,
			SchedulerException;

}
