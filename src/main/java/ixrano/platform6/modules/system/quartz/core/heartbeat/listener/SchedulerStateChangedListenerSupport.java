/*
 * Empty implementations of all four listener hooks, so a subclass overrides only the events it
 * needs and inherits no-ops for the rest.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.listener;

import org.quartz.Scheduler;

public abstract class SchedulerStateChangedListenerSupport implements SchedulerStateChangedListener {

    @Override
    public void beforeStart(Scheduler scheduler) {
    }

    @Override
    public void afterStart(Scheduler scheduler) {

    }

    @Override
    public void beforeStandby(Scheduler scheduler) {

    }

    @Override
    public void afterStandby(Scheduler scheduler) {

    }
}
