/*
 * In afterStart, registers PollingCheckStatusJob under a fixed key with a cron trigger. It first
 * deletes any job already stored under that key, so each run leaves one definition. The cron
 * string can be replaced through the setter before afterStart runs.
 */
package ixrano.platform6.modules.system.quartz.core.job;

import ixrano.platform6.modules.system.quartz.core.heartbeat.listener.SchedulerStateChangedListenerSupport;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * <p>
 * Title: 作业调度触发器。
 * 当Scheduler启动时，在标准的Job作业中创建一个用于轮询作业调度状态的Job
 * </p>
 */
public class BackgroundMonitorTrigger extends SchedulerStateChangedListenerSupport {

    /**
     * Quartz cron with seconds first: it fires at second 0 of every minute, so the poll runs once
     * a minute.
     */
    private String pollingCheckStatusCron = "0 0/1 * * * ?";

    @Override
    public void afterStart(Scheduler scheduler) {
        try {
            // 获取key
            JobKey jobKey = JobKey.jobKey("quartz_job_poll_job_key");
            // 获取JobDetail
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);

            // Without this delete, scheduleJob would throw ObjectAlreadyExistsException when a
            // persistent store still holds the job; deleteJob also removes the job's triggers.
            if (jobDetail != null) {
                // 删除原来的作业调度
                scheduler.deleteJob(jobKey);
            }
            // 创建JobDetail
            jobDetail = JobBuilder.newJob(PollingCheckStatusJob.class).withIdentity("quartz_job_poll_job_key").build();
            // 创建触发器
            Trigger trigger = TriggerBuilder.newTrigger().withIdentity("quartz_job_poll_job_key").withSchedule(CronScheduleBuilder.cronSchedule(pollingCheckStatusCron)).build();
            scheduler.scheduleJob(jobDetail, trigger);
        } catch (Exception ex) {
            // An invalid cron string or a scheduler error leaves afterStart as an unchecked
            // exception instead of being only printed.
            throw new RuntimeException(ex);
        }
    }

    public String getPollingCheckStatusCron() {
        return pollingCheckStatusCron;
    }

    public void setPollingCheckStatusCron(String pollingCheckStatusCron) {
        this.pollingCheckStatusCron = pollingCheckStatusCron;
    }
}
