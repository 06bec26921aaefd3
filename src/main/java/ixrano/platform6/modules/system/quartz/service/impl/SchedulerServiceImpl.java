/*
 * Implements the scheduler service by delegating each lifecycle call to the Quartz Scheduler held
 * by SpringStarter. Every operation first calls getScheduler, which throws NotJobInstanceException
 * when no scheduler exists. Quartz's checked exception is then wrapped in the module's own
 * SchedulerException.
 */
package ixrano.platform6.modules.system.quartz.service.impl;

import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.qvm.exception.SchedulerException;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.service.SchedulerService;

import org.quartz.Scheduler;

public class SchedulerServiceImpl implements SchedulerService {

    @Override
    public Scheduler getScheduler() throws NotJobInstanceException {

        // The scheduler is looked up on every call rather than cached, so the methods fail until
        // SpringStarter holds one.
        Scheduler scheduler = SpringStarter.getScheduler();

        if (null == scheduler) {
            throw new NotJobInstanceException();
        }

        return scheduler;
    }

    @Override
    public void standby() throws NotJobInstanceException, SchedulerException {
        Scheduler scheduler = getScheduler();

        try {
            // In Quartz, standby halts trigger firing until start is called again.
            scheduler.standby();
        } catch (org.quartz.SchedulerException e) {
            throw new SchedulerException(e);
        }
    }

    @Override
    public void start() throws NotJobInstanceException, SchedulerException {
        Scheduler scheduler = getScheduler();

        try {
            scheduler.start();
        } catch (org.quartz.SchedulerException e) {
            throw new SchedulerException(e);
        }
    }

    @Override
    public void shutdown() throws NotJobInstanceException, SchedulerException {
        Scheduler scheduler = getScheduler();

        try {
            // Quartz's no-argument shutdown does not wait for running jobs to finish.
            scheduler.shutdown();
        } catch (org.quartz.SchedulerException e) {
            throw new SchedulerException(e);
        }
    }

    @Override
    public void shutdown(boolean waitForJobsToComplete) throws NotJobInstanceException, SchedulerException {
        Scheduler scheduler = getScheduler();

        try {
            // Passing true makes Quartz block until executing jobs complete.
            scheduler.shutdown(waitForJobsToComplete);
        } catch (org.quartz.SchedulerException e) {
            throw new SchedulerException(e);
        }
    }

}
