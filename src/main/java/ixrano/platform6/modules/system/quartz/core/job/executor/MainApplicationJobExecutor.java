/*
 * Runs one Job end to end. It loads the Job's quartz-module variables into a map and passes the
 * Job to every configured executor whose accept returns true. In a finally block it then writes a
 * history row and the Job's last state for any non-null Job. The fire time for that row comes from
 * a per-thread context that ApplicationJobExecutorAdapter sets before calling execute and that
 * execute removes when it ends. Exceptions from the lookup or the executors are recorded, not
 * rethrown, so a failing Job still returns normally to Quartz.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.core.utils.JobVariableUtils;
import ixrano.platform6.modules.system.quartz.service.JobHistoryService;
import ixrano.platform6.modules.system.quartz.service.JobService;
import ixrano.platform6.modules.system.quartz.service.JobVariablesService;

import java.rmi.dgc.VMID;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用真实Job的主入口类
 */
public class MainApplicationJobExecutor implements ApplicationJobExecutor {
    private Logger log = LoggerFactory.getLogger(MainApplicationJobExecutor.class);
    
    /**
     * 无论如何,此处都是需要执行的
     */
    @Override
    public boolean accept(final JobDTO job) {
        return true;
    }
    
    /**
     * 异常信息的最大长度
     */
    private static final int MAX_FIELD_LENGTH = 250;
    
    /**
     * 持有的ApplicationJobExecutor列表,用于依次执行Job
     */
    private List<ApplicationJobExecutor> applicationJobExecutors = null;
    
    /**
     * 保存历史的Service
     */
    private JobHistoryService jobHistoryService = null;
    
    /**
     * Job数据的修改
     */
    private JobService jobService = null;
    
    /**
     * jobvariables操作接口
     */
    private JobVariablesService variableService = null;
    
    /**
     * 执行时的Job上下文
     */
    private static final ThreadLocal<JobExecutionContext> JOB_EXECUTION_CONTEXT_HOLDER =
        new ThreadLocal<JobExecutionContext>();
    
    /**
     * 执行Job<br>
     * 执行Job为多个ApplicationJobExecutor组装完成
     */
    @Override
    public void execute(final JobDTO job, final JobExecutionContext jobExecutionContext) {
        
        Exception executionException = null;
        
        // Taken before any work, so history has a start time even when no context was set for this
        // thread.
        Date startDate = new Date();
        

        try {
            // quartz的Variable获取
            List<JobVariablesDTO> variables = variableService.findByMasterIdAndModule(
                job.getId(), "quartz");
            // Only a non-empty list replaces the Job's variables; otherwise the Job keeps whatever
            // map it already held, and the executors use that map to choose their call form.
            if (variables != null && variables.size() > 0) {
                job.setJobVariables(convertVariableCollectionToMap(variables, new Date()));
                     // An existing jobId variable is overwritten with the Job's own id; a missing
                     // key is not added.
                     if(job.getJobVariables().containsKey("jobId")){
                         job.getJobVariables().put("jobId", job.getId());   
                     }
            }    
        
            // Executors run in list order and more than one may run for one Job; the first
            // exception skips the rest and lands in the catch below.
            for (ApplicationJobExecutor applicationJobExecutor : applicationJobExecutors) {
                if (applicationJobExecutor.accept(job)) {
                    applicationJobExecutor.execute(job, jobExecutionContext);
                }
            }
            
            
            
        } catch (Exception e) {
            executionException = e;
            e.printStackTrace();
            log.debug(e.getMessage(), e);
        } finally {
            
            // History is saved for successes and failures alike; an error while saving is printed
            // and does not replace the Job's own result.
            if (job != null) {
                try {
                    saveHistory(startDate, job, executionException);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            
            // Removing the context keeps a pooled Quartz thread from carrying this run's fire time
            // into its next Job.
            JOB_EXECUTION_CONTEXT_HOLDER.remove();
            
        }
    }
    
    /**
     * 保存历史
     * @param startDate 开始时间
     * @param job Job元数据
     * @param executionException 捕获到的异常
     * @throws Exception
     */
    protected void saveHistory(final Date startDate, final JobDTO job,
        final Exception executionException) throws Exception {
        
        String endStatus = "S";
        String message = null;
        // Falls back to the start time taken in execute when no context was set for this thread.
        Date fireTime = JOB_EXECUTION_CONTEXT_HOLDER.get() != null ? JOB_EXECUTION_CONTEXT_HOLDER
            .get().getFireTime() : startDate;
        
        if (null != executionException) {
            endStatus = "F";
            // Only a failed run gets a message; a success stores null.
            message = getPrettyExceptionMessage(executionException);
        }
        
        String jobId = job.getId();
        JobHistoryDTO jobHistory = new JobHistoryDTO();
        // A java.rmi VMID string serves as the history row id.
        jobHistory.setId(new VMID().toString());
        jobHistory.setJobId(jobId);
        jobHistory.setStartDate(fireTime);
        jobHistory.setEndDate(new Date());
        jobHistory.setEndStatus(endStatus);
        jobHistory.setMessage(message);
        
        jobHistoryService.insertSysJobHistory(jobHistory);
        
        // The Job object is updated in place and saved, so its stored lastState is S or F for this
        // run.
        job.setLastState(endStatus);
        
        jobService.updateSysJob(job);
        
    }
    
    /**
     * 设置当前线程执行时的Job上下文
     * @param jobExecutionContext
     */
    public void setJobExecutionContext(final JobExecutionContext jobExecutionContext) {
        JOB_EXECUTION_CONTEXT_HOLDER.set(jobExecutionContext);
    }
    
    /**
     * 获取漂亮的异常,避免过多的堆栈信息和太长的文件
     * @param jobException 捕获到的Job引起的异常
     */
    private String getPrettyExceptionMessage(final Exception jobException) {
        
        String message = getRootCauseMessage(jobException);
        
        message = (null == message) ? "未知异常" : message;
        
        // Keeps the first 250 characters; a 300-character root message loses its last 50.
        if (MAX_FIELD_LENGTH < message.length()) {
            message = message.substring(0, MAX_FIELD_LENGTH);
        }
        
        return message;
        
    }
    
    /**
     * 遍历获取最底层的Cause的异常信息
     * @param e
     * @return
     */
    private String getRootCauseMessage(final Exception e) {
        Throwable t = e;
        // Walks to the deepest cause: a RuntimeException wrapping an InvocationTargetException
        // wrapping IllegalStateException with message bad yields
        // java.lang.IllegalStateException:bad.
        while (null != t.getCause()) {
            t = t.getCause();
        }
        return t.getClass().getName() + ":" + t.getMessage();
    }
    
    private Map<String, Object> convertVariableCollectionToMap(
        final List<JobVariablesDTO> variables, final Date date)
        throws Exception {
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        for (JobVariablesDTO var : variables) {
            
            // Duplicate variable names keep the last value in list order; each value is converted
            // from its stored value by JobVariableUtils using its data type and the given date.
            map.put(var.getName(),
                JobVariableUtils.parseVariable(var.getValue(), var.getDataType(), date));
            
        }
        
        return map;
        
    }
    
    public void setApplicationJobExecutors(final List<ApplicationJobExecutor> applicationJobExecutors) {
        this.applicationJobExecutors = applicationJobExecutors;
    }
    
    public void setJobHistoryService(final JobHistoryService jobHistoryService) {
        this.jobHistoryService = jobHistoryService;
    }
    
    public void setJobService(final JobService jobService) {
        this.jobService = jobService;
    }
    
    public void setVariableService(final JobVariablesService variableService) {
        this.variableService = variableService;
    }
    
}
