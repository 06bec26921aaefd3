package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import org.quartz.JobExecutionContext;

/**
 * 执行Job的接口,不同的Job可以配置不同的类型来分别执行Job
 */
public interface ApplicationJobExecutor {
    
    /**
     * 判断此Executor的Job是否可以接受改Job
     * @param job
     * @return
     */
    boolean accept(JobDTO job);
    
    /**
     * 执行一个Job<br>
     * 注意,对于不接收的Job,不会执行真正逻辑,只有被接收的Job才会被执行
     * @param job
     */
    void execute(JobDTO job, JobExecutionContext jobExecutionContext);
    
}
