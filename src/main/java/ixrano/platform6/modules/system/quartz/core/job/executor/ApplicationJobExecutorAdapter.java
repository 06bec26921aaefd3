/*
 * Quartz entry point that turns a fired trigger into one run of the main executor. It reads the
 * Job id from the merged JobDataMap and loads the Job row through JobService. When the row is
 * gone, it removes the scheduled Job; otherwise it stores the context for the current thread and
 * hands the Job to MainApplicationJobExecutor.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.qvm.job.JobExecutor;
import ixrano.platform6.modules.system.quartz.service.JobService;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class ApplicationJobExecutorAdapter implements JobExecutor {
    private Logger log = LoggerFactory.getLogger(ApplicationJobExecutorAdapter.class);
    
    @Override
    public void execute(final JobExecutionContext jobExecutionContext) {
        JobDataMap jobDataMap = jobExecutionContext.getMergedJobDataMap();
        // The id comes from the merged map, so a value on the trigger overrides one on the
        // JobDetail; a missing id fails the run through Assert.
        String jobId = jobDataMap.getString("id");
        Assert.notNull(jobId, "必须指定被运行的任务的主键");
        JobDTO job = new JobDTO();
        // A failed lookup is rethrown, so this run fails and the job stays in the scheduler; only
        // a job whose row is missing falls into the delete branch below.
        try {
            job = jobService.querySysJobByPrimaryKey(jobId);
            if (job == null) {
                log.error("id为{}的数据在表sys_job查找不到", jobId);
            }
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
        
        
        try {
            // A null Job or a blank id unschedules this JobDetail by its key and ends the run
            // without writing history.
            if (job == null || job.getId() == null || job.getId().equals("")) {
                jobExecutionContext.getScheduler().deleteJob(jobExecutionContext.getJobDetail().getKey());
                return;
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        // The context must be set before execute, because saveHistory reads the fire time from it
        // and execute clears it in its finally block.
        applicationJobExecutor.setJobExecutionContext(jobExecutionContext);
        applicationJobExecutor.execute(job, jobExecutionContext);
    }
    
    private MainApplicationJobExecutor applicationJobExecutor = null;
    
    private JobService jobService = null;
    
    public JobService getJobService() {
        return jobService;
    }
    
    public void setJobService(final JobService jobService) {
        this.jobService = jobService;
    }
    
    public MainApplicationJobExecutor getApplicationJobExecutor() {
        return applicationJobExecutor;
    }
    
    public void setApplicationJobExecutor(final MainApplicationJobExecutor applicationJobExecutor) {
        this.applicationJobExecutor = applicationJobExecutor;
    }
    
}
