/*
 * Hooks that CheckBeatCallbackImpl calls before and after each scheduler start or standby.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.listener;

import org.quartz.Scheduler;

public interface SchedulerStateChangedListener {

    void beforeStart(Scheduler scheduler);

    void afterStart(Scheduler scheduler);

    void beforeStandby(Scheduler scheduler);

    void afterStandby(Scheduler scheduler);
}
