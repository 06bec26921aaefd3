/*
 * Runs a job by calling a method on a Spring bean named in the job's program as
 * beanName#methodName. The container injects the BeanFactory through setBeanFactory, which must
 * happen before execute can resolve a bean. getBeanInvokeInfo splits the program text, and execute
 * looks up the bean and invokes the public method reflectively. The job variables are passed as a
 * Map when they are present, and reflection failures are rethrown as RuntimeException naming the
 * class and method.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.util.Assert;

public class SpringJobExecutorImpl
        extends AbstractApplicationJobExecutor
                implements BeanFactoryAware
{
    // Bean和方法之间的分隔符
    private static final String BEAN_METHOD_SEPERATOR = "#";

    // 用来从context中得到具体的Bean
    private BeanFactory beanFactory = null;

    private static final String PROTOCAL = "spring";

    @Override
    protected String getProtocal()
    {
        return PROTOCAL;
    }

    @Override
    public void execute(JobDTO job,JobExecutionContext jobExecutionContext)
    {
        Assert.notNull(job,"被执行的Job不能为空");
        Pair<String,String> beanInvokeInfo  = getBeanInvokeInfo(job);
        String beanName = beanInvokeInfo.getLeftObject();
        String methodName = beanInvokeInfo.getRightObject();
        Assert.hasText(beanName,"未定义[执行程序]");
        Assert.hasText(methodName,"未定义[执行方法]");

        // Relies on setBeanFactory having run; while the field is still null this line throws
        // NullPointerException.
        Object bean = beanFactory.getBean(beanName);
        Class<?> clazz = bean.getClass();
        String className = clazz.getName();
        try{
            // A non-null variable map, even an empty one, selects the method(Map) form, and only a
            // null map selects the no-argument form; getMethod finds public methods only,
            // inherited ones included.
            if (null != job.getJobVariables())
            {
                Method methodWithParameters = bean.getClass().getMethod(methodName,Map.class);
                methodWithParameters.invoke(bean,job.getJobVariables());
            }
            else
            {
                Method method = bean.getClass().getMethod(methodName);
                method.invoke(bean);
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
    public void setBeanFactory(BeanFactory beanFactory)
            throws BeansException
    {
        this.beanFactory = beanFactory;
    }

    protected Pair<String,String> getBeanInvokeInfo(JobDTO job)
    {
        String location = job.getProgram();
        // Example: "reportService#run" gives bean "reportService" and method "run"; text without
        // #, or "a#b#c", fails the length check with IllegalStateException.
        String[] beanMethod = location.split(BEAN_METHOD_SEPERATOR);
        Assert.state((2 == beanMethod.length),"对Spring中Bean的调用定义格式错误");
        Pair<String,String> beanInvokeInfo = new Pair<String,String>(beanMethod[0],beanMethod[1]);
        return beanInvokeInfo;
    }
}
