/*
 * Runs a Job whose program is written as fully-qualified-class#method. It creates the class
 * through its no-arg constructor and calls the public method reflectively. The method takes a Map
 * when the Job has variables and no arguments otherwise. Every reflective failure is wrapped in a
 * RuntimeException naming the class and method.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.springframework.util.Assert;

/**
 * 以类#方法的形式执行Job<br>
 * 简单的反射调用
 */
public class ClazzJobExecutorImpl extends AbstractApplicationJobExecutor {
    
    /**
     * 执行Job的分隔符 <br>(类#方法)
     */
    private static String CLAZZ_METHOD_SEPERATOR = "#";
    
    @Override
    public void execute(final JobDTO job, final JobExecutionContext jobExecutionContext) {
        
        Assert.notNull(job, "被执行的Job不能为空");
        
        Pair<String, String> beanInvokeInfo = getBeanInvokeInfo(job);
        
        String className = beanInvokeInfo.getLeftObject();
        
        String methodName = beanInvokeInfo.getRightObject();
        
        Assert.hasText(className, "请定义[执行程序]");
        Assert.hasText(methodName, "请定义[执行方法]");
        
        Class clazz;
        Object obj;
        try {
            // Class.forName resolves through the loader that loaded this executor, and newInstance
            // needs an accessible no-arg constructor; a fresh instance is built for each run.
            clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (InstantiationException e) {
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问", className, methodName), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问", className, methodName), e);
        }
        
        
        try {
            // Variables decide the signature: with a map the target must declare method(Map),
            // without one a no-argument method, and getMethod finds only public methods.
            if (job.getJobVariables() != null) {
                Method methodWithParameters = clazz.getMethod(methodName, Map.class);
                methodWithParameters.invoke(obj, job.getJobVariables());
            } else {
                Method method = clazz.getMethod(methodName);
                method.invoke(obj);
            }
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(String.format("未能在类[%s]中找到[%s]函数", className, methodName), nsme);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(String.format("未能完成对[%s.%s]的调用", className, methodName), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问", className, methodName), e);
        }
        
    }
    
    /*
     * 采用class#method的方式执行
     */
    @Override
    protected String getProtocal() {
        return "clazz";
    }
    
    /**
     * For a program of org.demo.Tasks#run, split gives org.demo.Tasks and run; org.demo.Tasks
     * alone or a#b#c yields one or three parts and fails Assert.state.
     */
    protected Pair<String, String> getBeanInvokeInfo(final JobDTO job) {
        
        String location = job.getProgram();
        
        String[] beanMethod = location.split(CLAZZ_METHOD_SEPERATOR);
        
        Assert.state(2 == beanMethod.length, "对Clazz#method配置方式错误");
        
        Pair<String, String> beanInvokeInfo = new Pair<String, String>(beanMethod[0], beanMethod[1]);
        
        return beanInvokeInfo;
    }
    
}
