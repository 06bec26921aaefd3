/*
 * Controls the lifecycle of the Quartz scheduler that SpringStarter holds. Each operation first
 * obtains it through getScheduler, which throws NotJobInstanceException while none is available.
 * It then calls the matching Quartz method and rethrows Quartz's checked exception as the module's
 * SchedulerException, with the original as cause.
 */
package ixrano.platform6.modules.system.quartz.core.service.impl;

import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.qvm.exception.SchedulerException;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.core.service.SchedulerService;

import org.quartz.Scheduler;

public class SchedulerServiceImpl implements SchedulerService {

	
	@Override
	public Scheduler getScheduler() throws NotJobInstanceException {

		Scheduler sched = SpringStarter.getScheduler();
		
		if (null == sched) {
			throw new NotJobInstanceException();
		}
		
		return sched;
	}

	@Override
	public void standby() throws NotJobInstanceException, SchedulerException {
		
		Scheduler sched = getScheduler();
		
		try {
			// Pauses trigger firing without discarding scheduler state; start resumes it.
			sched.standby();
		} catch (org.quartz.SchedulerException e) {
			throw new SchedulerException(e);
		}
		
	}

	@Override
	public void start() throws NotJobInstanceException, SchedulerException {
		
		Scheduler sched = getScheduler();
		
		try {
			sched.start();
		} catch (org.quartz.SchedulerException e) {
			throw new SchedulerException(e);
		}
		
	}

	@Override
	public void shutdown() throws NotJobInstanceException, SchedulerException {
		Scheduler sched = getScheduler();
		
		try {
			// Quartz does not wait for running jobs here, and a scheduler that has been shut down
			// cannot be started again.
			sched.shutdown();
		} catch (org.quartz.SchedulerException e) {
			throw new SchedulerException(e);
		}
	}

	@Override
	public void shutdown(boolean waitForJobsToComplete) throws NotJobInstanceException, SchedulerException {
		
		Scheduler sched = getScheduler();
		
		try {
			sched.shutdown(waitForJobsToComplete);
		} catch (org.quartz.SchedulerException e) {
			throw new SchedulerException(e);
		}
	}

}
