/*
 * Runs a Job whose program names a class implementing the Quartz Job interface. It creates the
 * class, copies the Job's variables into the context's merged JobDataMap and calls
 * execute(JobExecutionContext) reflectively. Failures are wrapped in RuntimeException with the
 * class name.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.springframework.util.Assert;

/**
 * 此类用于执行实现了Job接口的类<br>
 */
public class QuartzClazzJobExecutorImpl extends AbstractApplicationJobExecutor {
    
    /**
     * 被调用的Job方法名
     */
    private static String METHOD_NAME = "execute";
    
    @Override
    public void execute(final JobDTO job, final JobExecutionContext jobExecutionContext) {
        
        Assert.notNull(job, "被执行的Job不能为空");
        
        String className = job.getProgram();
        
        Assert.hasText(className, "请定义[执行程序]");
        
        Class clazz;
        Object obj;
        try {
            // Resolved through this executor's own loader and built through its no-arg
            // constructor, once per run.
            clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (InstantiationException e) {
            throw new RuntimeException(String.format("无法初始化[%s],非法的访问", className), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("无法初始化[%s],非法的访问", className), e);
        }
        
        // The type check runs after construction, so a class that is not a Job still has its
        // constructor run before the assertion fails.
        Assert
            .state(Job.class.isAssignableFrom(clazz), "当前任务执行类不是标准的Quart的Job[未继承自"
                + Job.class.getName() + "]");
        
        try {
            
            // Putting the variables into the merged map lets the Job read them through
            // getMergedJobDataMap; keys already present are overwritten.
            if (jobExecutionContext != null
                && jobExecutionContext.getMergedJobDataMap() != null
                && job.getJobVariables() != null) {
                
                jobExecutionContext.getMergedJobDataMap().putAll(job.getJobVariables());
            }
            
            // getMethod finds execute because an implementation of an interface method must be
            // public.
            Method method = clazz.getMethod(METHOD_NAME, JobExecutionContext.class);
            
            method.invoke(obj, jobExecutionContext);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问", className,
                METHOD_NAME), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(String.format("未能完成对[%s.%s]的调用", className, METHOD_NAME), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问", className,
                METHOD_NAME), e);
        }
        
    }
    
    @Override
    protected String getProtocal() {
        return "quartzClazz";
    }
    
}
