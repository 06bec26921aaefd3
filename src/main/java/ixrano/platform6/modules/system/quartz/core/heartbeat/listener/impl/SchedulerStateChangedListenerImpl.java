/*
 * When beforeStart is called, reads every stored job with status "R" through JobService and
 * schedules each one again with the scheduler. The service must be set through setJobService
 * first; otherwise the query throws and the outer catch prints it, so no job is restored.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.listener.impl;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.heartbeat.listener.SchedulerStateChangedListenerSupport;
import ixrano.platform6.modules.system.quartz.service.JobService;

import java.util.List;

import org.quartz.Scheduler;

public class SchedulerStateChangedListenerImpl extends SchedulerStateChangedListenerSupport {

    @Override
    public void beforeStart(Scheduler scheduler) {
        try {
            // 获取数据库中处于调度的定时作业
            List<JobDTO> jobs = jobService.querySysJobByStatus("R");
            for (JobDTO job : jobs) {
                // A failure skips only that job, and the rest of the list is still scheduled.
                try {
                    // 调用JobService进行调度Job
                    jobService.scheduleJob(job);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // A failed query is only printed, so the caller goes on with no job restored.
            ex.printStackTrace();
        }
    }

    private JobService jobService = null;

    public JobService getJobService() {
        return jobService;
    }

    public void setJobService(JobService jobService) {
        this.jobService = jobService;
    }

}
