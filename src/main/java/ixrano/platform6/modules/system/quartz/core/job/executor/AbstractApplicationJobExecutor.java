/*
 * Base for executors chosen by Job type: accept matches a Job whose type equals the string the
 * subclass returns from getProtocal, and subclasses supply execute.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import org.quartz.JobExecutionContext;

/**
 * 抽象的Application持有的Job执行器<br>
 * 实现者只需要实现getProtocal()和execute()两个抽象方法
 */
public abstract class AbstractApplicationJobExecutor extends QuartzJdbcDaoSupport implements
    ApplicationJobExecutor {
    
    /**
     * 判断是否可以执行Job
     */
    @Override
    public boolean accept(final JobDTO job) {
        
        String protocal = getProtocal();
        
        String type = job.getType();
        
        // Calling equals on the protocol makes a null Job type a non-match, so getProtocal itself
        // must not return null.
        if (protocal.equals(type)) {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * 执行Job逻辑
     */
    @Override
    public abstract void execute(final JobDTO job, final JobExecutionContext jobExecutionContext);
    
    /**
     * 获取协议器,如果Job的类型与此协议一致,则调用
     */
    abstract protected String getProtocal();
    
}
