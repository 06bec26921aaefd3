/*
 * A Quartz job that reads stored jobs with status C, D or S and brings the scheduler in line with
 * them. C jobs are scheduled and saved as R, D jobs are removed and saved as S, and S jobs in the
 * system group are deleted from the store. A status is saved only after the scheduler call
 * succeeds, so a job whose scheduling fails keeps its status and is tried again on the next poll.
 */
package ixrano.platform6.modules.system.quartz.core.job;

import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.exception.JobException;
import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.utils.JobUtils;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.quartz.service.JobService;
import ixrano.platform6.modules.system.quartz.service.SchedulerService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.Calendar;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.spi.MutableTrigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * <p>
 * Title: 轮询检查作业调度
 * <pre>
 *     1. 定时检查创建/停止的作业，其中创建/停止
 *         1.1 进行作业调度 status=C
 *         1.2 取消作业调度 status=D
 * </pre>
 * </p>
 * A poll never overlaps the previous one, so a poll that read a job as C cannot write R over a
 * later D or S.
 */
@DisallowConcurrentExecution
public class PollingCheckStatusJob implements Job {

    private Logger logger = LoggerFactory.getLogger(PollingCheckStatusJob.class);

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            logger.info("PollingCheckStatusJob===================================================");
            List<JobDTO> jobs = this.getJobService().status(new String[]{"C", "D", "S"});
            for (JobDTO job : jobs) {
                // Every exception is caught per job, including a failed Assert or a JobException, so
                // one failing job is only printed and the remaining jobs are still handled.
                try {
                    // A null status throws here and skips only this job.
                    if (job.getStatus().equals("C")) {
                        // 创建作业调度
                        this.doCreateJob(job);
                    } else if (job.getStatus().equals("D")) {
                        // 停止作业调度
                        this.doStopJob(job);
                    } else if (job.getStatus().equals("S")) {
                        // 删除已停止的系统组Job
                        this.doDeleteSystemGroupJob(job);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Reached only when the query itself fails, since each job's errors are caught inside
            // the loop; this poll then ends with nothing handled.
            e.printStackTrace();
        }
    }


    /**
     * 启动作业调度
     */
    private void doCreateJob(JobDTO job) throws NotJobInstanceException {
        Scheduler scheduler = this.getSchedulerService().getScheduler();

        // 校验
        Assert.notNull(job, "Job对象不能为空");
        // Assert.hasText throws IllegalArgumentException for a null, empty or blank value; execute
        // catches it, so the job keeps status C and fails again on every poll until the data
        // changes.
        Assert.hasText(job.getName(), "Job的name属性不能为空");
        Assert.hasText(job.getCron(), "Job的cron属性不能为空");

        // 查询该Job对应的日历
        List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> jobCalendars = this.getJobService().getJobCalendars(job);
        // 实例化JobDetail对象
        JobDetail jobDetail = JobUtils.jobDomain2JobDetail(job);
        // 创建触发器
        Trigger trigger = JobUtils.jobDomain2Trigger(job);

        try {
            // 如果对应的Job配置了日历，那么需要进行日历字符表达式转为Calendar对象
            // 检查此Job所配置的日历，在Quartz中是否存在？如果不存在，那么添加组Calendar日历
            if (null != jobCalendars && 0 != jobCalendars.size()) {
                Pair<String, Calendar> calendarInfo = JobUtils.jobCalendar2QuartzCalendar(jobCalendars);
                // A calendar already stored under this name is kept as it is, so a calendar is
                // added only the first time its name appears.
                if (null == scheduler.getCalendar(calendarInfo.getLeftObject())) {
                    // The two true flags replace any same-named calendar and update the triggers
                    // that already use it.
                    scheduler.addCalendar(calendarInfo.getLeftObject(), calendarInfo.getRightObject(), true, true);
                }
                // A trigger that is not a MutableTrigger throws ClassCastException here, which
                // escapes this try and is caught per job in execute.
                MutableTrigger mutableTrigger = (MutableTrigger) trigger;
                mutableTrigger.setCalendarName(calendarInfo.getLeftObject());
            }

            JobKey jobKey = jobDetail.getKey();
            boolean isJobExists = scheduler.checkExists(jobKey);
            if (!isJobExists) {
                scheduler.scheduleJob(jobDetail, trigger);
            } else {
                Map<JobDetail, Set<? extends Trigger>> triggersAndJobs = new HashMap<JobDetail, Set<? extends Trigger>>();
                Set<Trigger> list = new HashSet<Trigger>();
                list.add(trigger);
                triggersAndJobs.put(jobDetail, list);
                // scheduleJob would throw ObjectAlreadyExistsException for a stored job, so here
                // the replace flag overwrites the job and sets this trigger. For example, this
                // path runs when an earlier poll scheduled the job but failed to save R.
                scheduler.scheduleJobs(triggersAndJobs, true);
            }

            job.setStatus("R");
            try {
                this.getJobService().updateSysJob(job);
            } catch (Exception e) {
                // Only printed: the job is already scheduled but the store still says C, so the
                // next poll schedules it again through the replace path.
                e.printStackTrace();
            }
        } catch (SchedulerException e) {
            throw new JobException("Job调度出错", e);
        }
    }

    /**
     * 删除系统组任务
     */
    private void doDeleteSystemGroupJob(JobDTO job) throws NotJobInstanceException {
        // 只删除属于系统作业组的Job
        if ("ixrano_default_system_job_group".equals(job.getGroup())) {
            // Jobs outside this group with status S stay in the store and are read again on every
            // poll.
            try {
                this.getJobService().deleteSysJobById(job.getId());
                logger.info("成功删除名为[" +
                        job.getName() + "]的，" +
                        "隶属于[ixrano_default_system_job_group]组的Job");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止作业调度
     */
    private void doStopJob(JobDTO job) throws NotJobInstanceException {
        Scheduler scheduler = this.getSchedulerService().getScheduler();

        // 校验
        Assert.notNull(job, "Job对象不能为空");
        Assert.hasText(job.getName(), "Job的name属性不能为空");
        Assert.hasText(job.getCron(), "Job的cron属性不能为空");

        // 实例化JobDetail对象
        JobDetail jobDetail = JobUtils.jobDomain2JobDetail(job);
        // 获取该JobKey，以便删除该Job
        JobKey jobKey = jobDetail.getKey();
        // The key comes from a JobDetail built from the job's fields through the same JobUtils
        // call used when the job was created.
        try {
            // deleteJob returns false instead of throwing when no such job exists, so a job that
            // is already gone is still saved as S.
            scheduler.deleteJob(jobKey);
            job.setStatus("S");
            try {
                this.getJobService().updateSysJob(job);
            } catch (Exception e) {
                // Only printed: the job is gone from the scheduler but stays D in the store, so
                // the next poll deletes it again and retries the save.
                e.printStackTrace();
            }
        } catch (SchedulerException e) {
            throw new JobException("未能删除指定的Job[" + job.getName() + "]", e);
        }
    }

    public JobService getJobService() {
        // Looked up by bean name on every call instead of being kept in a field.
        return ((JobService) SpringFactory.getBean("ixrano.quartz.jobService"));
    }

    public SchedulerService getSchedulerService() {
        return (SchedulerService) SpringFactory.getBean("ixrano.quartz.schedulerService");
    }
}
