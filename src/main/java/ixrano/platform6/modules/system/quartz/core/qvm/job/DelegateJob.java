/*
 * A Quartz job that hands each firing to the JobExecutor stored in the scheduler context under
 * JOB_EXECUTER_KEY. Its annotations make Quartz skip overlapping runs of one job detail and save
 * the job data map after each run.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.job;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.quartz.SchedulerException;

/**
 * DelegateJob 委托Job，将作业的执行委托给scheduler上下文中的JobExecutor。
 * 
 */
@DisallowConcurrentExecution // 标注不允许并发执行 @DisallowConcurrentExecution
@PersistJobDataAfterExecution // 每次任务执行完保存jobDataMap对象
public class DelegateJob implements Job {
    /**
     * 执行委托
     * 
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(final JobExecutionContext context) throws JobExecutionException {
        JobExecutor jobExecutor = null;
        try {
            // 通过scheduler将jobExecutor传递过来
            jobExecutor = (JobExecutor) context.getScheduler().getContext().get("JOB_EXECUTER_KEY");
            // A missing executor causes a NullPointerException that is not caught here. Only a
            // SchedulerException from reading the context is caught, printed and swallowed.
            jobExecutor.execute(context);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }
}
