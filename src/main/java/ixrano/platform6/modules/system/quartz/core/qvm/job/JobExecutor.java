package ixrano.platform6.modules.system.quartz.core.qvm.job;

import org.quartz.JobExecutionContext;

/**
 * JobExecutor 作业执行器接口，定义execute方法，负责作业的具体执行。
 * 
 */
public interface JobExecutor {
    /**
     * 执行quartz作业的方法
     * 
     * @param context
     *            quartz执行上下文
     */
    abstract void execute(JobExecutionContext context);
}
