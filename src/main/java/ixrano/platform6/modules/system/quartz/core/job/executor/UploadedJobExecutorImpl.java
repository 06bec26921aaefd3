/*
 * Runs a job by creating an instance of a class from the shared UploadedJobClassLoader and calling
 * one of its methods, named in the job's program as className#methodName. The class is resolved
 * and instantiated through its no-argument constructor first. The method is then found by
 * reflection and invoked, receiving the job variables as a Map when they are present. Each
 * reflective failure is rethrown as RuntimeException naming the class and method.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.job.classloader.UploadedJobClassLoader;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.springframework.util.Assert;

public class UploadedJobExecutorImpl
        extends AbstractApplicationJobExecutor
{
    private static final String PROTOCAL = "jar";

    // 类和方法之间的分隔符
    private static final String CLASS_METHOD_SEPERATOR = "#";

    @Override
    public void execute(JobDTO job,JobExecutionContext jobExecutionContext)
    {
        Assert.notNull(job,"被执行的Job不能为空");
        Pair<String,String>classInvokeInfo  = getClassInvokeInfo(job);
        String className = classInvokeInfo.getLeftObject();
        String methodName = classInvokeInfo.getRightObject();
        Assert.hasText(className,"请定义[执行程序]");
        Assert.hasText(methodName,"请定义[执行方法]");

        Class<?> clazz = null;
        Object jobObject = null;

        try{
            clazz = UploadedJobClassLoader.INSTANCE.getDefinedClass(className);
            // A new instance is created for every execution, so no object state carries over
            // between runs; Class.newInstance needs an accessible no-argument constructor.
            jobObject = clazz.newInstance();
        }catch(ClassNotFoundException e){
            throw new RuntimeException(String.format("Class[%s]没有找到",className),e);
        }catch(InstantiationException e){
            throw new RuntimeException(String.format("无法初如化[%s],请检查是否有无参构造函数",
                        className),e);
        }catch ( IllegalAccessException e){
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问",
                            className,methodName),e);
        }

        try{
            // getDeclaredMethod sees only methods declared on this class itself, not inherited
            // ones; a non-null map selects method(Map) and a null map the no-argument form, and a
            // non-public method lands in the IllegalAccessException branch.
            if(null!=job.getJobVariables()){
                Method jobMethod =clazz.getDeclaredMethod(methodName,new Class<?>[]{Map.class});
                jobMethod.invoke(jobObject,job.getJobVariables());
            }else{
                Method jobMethod =clazz.getDeclaredMethod(methodName,(Class<?> [])null);
                jobMethod.invoke(jobObject);
            }
        }catch(NoSuchMethodException nsme){
            throw new RuntimeException(String.format("未能在类[%s]中找到[%s]函数",className,methodName),nsme);
        }catch(InvocationTargetException e){
            throw new RuntimeException(String.format("未能完成对[%s.%s]的调用",className,methodName),e);
        }catch ( IllegalAccessException e){
            throw new RuntimeException(String.format("无法初始化[%s]或调用[%s]函数,非法的访问",
                            className,methodName),e);
        }
    }

    @Override
    protected String getProtocal()
    {
        return PROTOCAL;
    }

    protected Pair<String,String> getClassInvokeInfo(JobDTO job)
    {
        String location = job.getProgram();
        // Example: "demo.CleanupJob#run" gives class "demo.CleanupJob" and method "run"; any split
        // other than two parts fails with IllegalStateException.
        String[] classAndMethod = location.split(CLASS_METHOD_SEPERATOR);
        Assert.state((2 == classAndMethod.length),"对Class的调用定义格式错误");
        Pair<String,String> classInvokeInfo = new Pair<String,String>(classAndMethod[0],classAndMethod[1]);
        return classInvokeInfo;
    }
}
