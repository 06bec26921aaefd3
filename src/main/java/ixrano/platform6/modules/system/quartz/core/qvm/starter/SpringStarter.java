/*
 * Builds the process-wide Quartz scheduler once, while Spring initializes this bean.
 * afterPropertiesSet runs init only on the first call in the JVM. init reads the cluster mode,
 * checks whether this instance is listed in job.servers, and stops early unless it is a job server
 * or the mode is ALL. It then puts the data sources in thread-locals, where static getters can
 * read them while StdSchedulerFactory builds the scheduler from quartzProperties, and clears them
 * afterwards. The scheduler is kept in a static field, and every SchedulerListener and JobListener
 * bean is registered on it; nothing here starts it.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.starter;

import ixrano.platform6.core.shiroSecurity.shiroUtil.PropertiesConfigurationLoader;
import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;
import ixrano.platform6.modules.system.quartz.core.qvm.clustermode.ClusterMode;
import ixrano.platform6.modules.system.quartz.core.qvm.instance.InstanceNameProvider;
import ixrano.platform6.modules.system.quartz.core.qvm.job.JobExecutor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.ListenerManager;
import org.quartz.Matcher;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.impl.SchedulerRepository;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.EverythingMatcher;
import org.quartz.spi.JobFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Quartz启动器。
 */
public class SpringStarter extends QuartzJdbcDaoSupport implements
    BeanNameAware {

    /**
     * 配置期间，当前数据源设置。
     */
    private final static ThreadLocal<DataSource> DATA_SOURCE_HOLDER_DURING_CONFIGURATION = new ThreadLocal<DataSource>();

    /**
     * 配置期间，非事物数据源设置。
     */
    private final static ThreadLocal<DataSource> NON_TX_DATA_SOURCE_HOLDER_DURING_CONFIGURATION = new ThreadLocal<DataSource>();

    /**
     * Used when ixrano.quartz.clusterMode is missing or blank, and passed to
     * ClusterMode.setCurrentClusterMode as a string.
     */
    private static final String DEFAULT_CLUSTER_MODE = "ALL";
    private static final String CLUSTER_MODE_KEY = "ixrano.quartz.clusterMode";

    private static final Logger log = LoggerFactory.getLogger(SpringStarter.class.getName());

    /**
     * Static, so it is shared by every SchedulerStarter bean in the JVM: a second bean, or a
     * second call, skips init and keeps the first scheduler.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    @Override
    public void afterPropertiesSet() throws Exception {
        // The superclass runs first; if it throws, the flag is never set and a later call can
        // still initialize.
        super.afterPropertiesSet();

        // getAndSet reads the old value and sets true in one atomic step, so exactly one caller
        // sees false and runs init.
        if (STARTED.getAndSet(true)) {
            return;
        }

        init();
    }

    private void init() {
        // 初始化集群模式
        initClusterMode();

        // 检测当前应用程序实例是否是集群中的服务器
        boolean isJobServer = isJobServer();

        // 非集群服务器时，仅在集群模式为ALL时继续
        if (!isJobServer) {
            String message = "Not job server defined.";
            // If this is not a job server and the mode is not ALL, init returns before any data
            // source, property or scheduler is set up, so getScheduler stays null.
            if (ClusterMode.ALL != ClusterMode.getCurrentClusterMode()) {
                log.info(message);
                return;
            } else {
                message += "But will also schedule jobs, because cluster mode is "
                        + ClusterMode.ALL.getClusterModeString();
                log.info(message);
            }
        }

        // 初始化数据源
        initDataSources();

        // 配置Quartz属性
        initQuartzProperties();

        // A null executor throws IllegalArgumentException here, before any scheduler is built.
        Assert.notNull(jobExecutor, "必须指定JobExecutor属性");

        // 初始化调度器
        initScheduler();

        // 初始化监听器
        initAppListeners(applicationContext);
    }

    /**
     * 从Platform属性文件获得集群模式。
     *
     * @throws RuntimeException 集群模式值无效时抛出该异常。
     */
    private void initClusterMode() {
        // platformProperties must have been injected, or this call fails with a
        // NullPointerException.
        String clusterModeString = platformProperties
                .getProperty(CLUSTER_MODE_KEY);
        // hasText counts null, empty and whitespace-only values as missing, so "  " becomes "ALL".
        if (!StringUtils.hasText(clusterModeString)) {
            clusterModeString = DEFAULT_CLUSTER_MODE;
        }

        // ClusterMode reports an invalid string with a checked IllegalAccessException; wrapping it
        // unchecked makes afterPropertiesSet, and so the bean creation, fail.
        try {
            ClusterMode.setCurrentClusterMode(clusterModeString);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 判断当前应用程序的实例是否是作业服务器。
     *
     * @return
     */
    protected boolean isJobServer() {
        String currentInstanceId = instanceNameProvider.getInstanceName();

        String jobServers = propertiesConfigurationLoader.getProperties().getProperty("job.servers");


        // A missing or blank job.servers makes no instance a job server, so scheduling then
        // continues only in mode ALL.
        if (!StringUtils.hasText(jobServers)) {
            return false;
        }

        boolean isJobServer = false;
        // Entries are compared as written, with no trimming. For example,
        // job.servers="node1,node2" with instance "node2" gives true, while "node1, node2" gives "
        // node2" and false.
        String[] jobServerNames = jobServers.split(",");
        for (String jobServerName : jobServerNames) {
            if (currentInstanceId.equals(jobServerName)) {
                isJobServer = true;
                break;
            }
        }
        return isJobServer;
    }

    private void initDataSources() {
        // When no separate non-transactional source is set, it falls back to the same real data
        // source, so both thread-locals then hold one object.
        if (null == nonTransactionalDataSource) {
            nonTransactionalDataSource = getRealDataSource();
        }
        // The thread-locals are visible only on this thread, through the static getters, until
        // initScheduler's finally removes them. Code that runs here while StdSchedulerFactory
        // initializes can therefore reach them.
        DATA_SOURCE_HOLDER_DURING_CONFIGURATION.set(getRealDataSource());
        NON_TX_DATA_SOURCE_HOLDER_DURING_CONFIGURATION
                .set(nonTransactionalDataSource);
    }

    /**
     * 初始化Quartz属性。
     */
    private void initQuartzProperties() {
        // Quartz's instanceId comes from the provider, and instanceName from schedulerName, which
        // is the bean name unless set explicitly. quartzProperties must be non-null.
        String instanceName = getInstanceNameProvider().getInstanceName();

        // 未设置有效值时移除该属性，使用Quartz默认的加锁语句。
        String key = "org.quartz.jobStore.selectWithLockSQL";
        if (!StringUtils.hasText(quartzProperties.getProperty(key))) {
            quartzProperties.remove(key);
        }
        quartzProperties.setProperty("org.quartz.scheduler.instanceId",
                instanceName);
        quartzProperties.setProperty("org.quartz.scheduler.instanceName",
                schedulerName);
    }

    /**
     * 初始化Quartz调度器实例。
     */
    private void initScheduler() {
        try {
            SchedulerRepository schedulerRepository = SchedulerRepository
                    .getInstance();
            // Locking the shared repository keeps the lookup, the creation and the registration
            // from interleaving with another thread that creates a scheduler of the same name.
            synchronized (schedulerRepository) {

                Scheduler existingScheduler = null;
                // With a null name, no lookup is made and the duplicate check below cannot
                // trigger.
                if (null != schedulerName) {
                    existingScheduler = schedulerRepository.lookup(schedulerName);
                }

                StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
                schedulerFactory.initialize(quartzProperties);

                // StdSchedulerFactory.getScheduler returns the repository's scheduler when one of
                // the same name is already registered. Equality with existingScheduler therefore
                // means an active scheduler of this name exists, and it is refused.
                Scheduler newScheduler = schedulerFactory.getScheduler();

                if (existingScheduler != null
                        && newScheduler.equals(existingScheduler)) {
                    throw new IllegalStateException(
                            String.format("在SchedulerRepository中已经有一个活动的名为[%s]的scheduler.", schedulerName));
                }

                // Without a jobFactory, Quartz keeps its own default factory.
                if (null != jobFactory) {
                    newScheduler.setJobFactory(jobFactory);
                }

                scheduler = newScheduler;

                // Jobs can read the executor from the SchedulerContext under this key; any reader
                // must use exactly "JOB_EXECUTER_KEY".
                scheduler.getContext().put("JOB_EXECUTER_KEY", jobExecutor);

            }
        } catch (Exception e) {
            // The failure is rethrown, so the bean creation, and with it the startup, fails with
            // its cause.
            throw new RuntimeException(e);
        } finally {
            // The finally runs on success and on failure, so the data sources stay in the
            // thread-locals only while the scheduler is being built.
            DATA_SOURCE_HOLDER_DURING_CONFIGURATION.remove();
            NON_TX_DATA_SOURCE_HOLDER_DURING_CONFIGURATION.remove();
        }
    }

    /**
     * 注册调度器监听器和Job监听器。
     *
     * @param applicationContext
     */
    private void initAppListeners(ApplicationContext applicationContext) {
        initAppSchedulerListeners(applicationContext);
        initAppJobListeners(applicationContext);
    }

    /**
     * 注册调度器监听器。
     *
     * @param beanFactory
     */
    @SuppressWarnings("unchecked")
    private void initAppSchedulerListeners(ListableBeanFactory beanFactory) {
        // The search includes parent contexts, and the result is keyed by bean name.
        Map<String, SchedulerListener> appSchedulerListeners = BeanFactoryUtils
                .beansOfTypeIncludingAncestors(beanFactory,
                        SchedulerListener.class);
        if (null == appSchedulerListeners) {
            return;
        }
        for (SchedulerListener schedulerListener : appSchedulerListeners
                .values()) {
            addSchedulerListener(schedulerListener);
        }
    }

    /**
     * 注册一个调度器监听器。
     *
     * @param schedulerListener
     */
    private void addSchedulerListener(SchedulerListener schedulerListener) {
        try {
            ListenerManager listenerManager = scheduler.getListenerManager();
            listenerManager.addSchedulerListener(schedulerListener);
        } catch (SchedulerException e) {
            // A failure is only printed: the remaining listeners are still registered and startup
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * 注册Job监听器。
     *
     * @param beanFactory
     */
    @SuppressWarnings("unchecked")
    private void initAppJobListeners(ListableBeanFactory beanFactory) {
        Map<String, JobListener> appJobListeners = BeanFactoryUtils
                .beansOfTypeIncludingAncestors(beanFactory, JobListener.class);
        if (null == appJobListeners) {
            return;
        }
        for (JobListener jobListener : appJobListeners.values()) {
            addJobListener(jobListener);
        }
    }

    /**
     * 注册Job监听器到Quartz调度器。
     *
     * @param jobListener
     */
    private void addJobListener(JobListener jobListener) {
        try {
            ListenerManager listenerManager = scheduler.getListenerManager();

            List<Matcher<JobKey>> matchers = new LinkedList<Matcher<JobKey>>();
            // allJobs matches every job key in every group, so the listener gets events for all
            // jobs.
            matchers.add(EverythingMatcher.allJobs());
            listenerManager.addJobListener(jobListener, matchers);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any other thread, and outside the time initDataSources through initScheduler
     * runs.
     */
    public static final DataSource getDataSourceInSpring() {
        return DATA_SOURCE_HOLDER_DURING_CONFIGURATION.get();
    }

    public static final DataSource getNonTransactionalDataSource() {
        return NON_TX_DATA_SOURCE_HOLDER_DURING_CONFIGURATION.get();
    }

    @Override
    public void setBeanName(String beanName) {
        // Spring calls setBeanName after injecting properties, so an explicit schedulerName takes
        // precedence and the bean name only fills a null.
        if (null == schedulerName) {
            schedulerName = beanName;
        }
    }

    /**
     * 取Quartz调度器对象，注意调用时机，应该在相关bean都已经初始化完毕后，否则返回null。
     *
     * @return
     */
    public static Scheduler getScheduler() {
        // Returns the static field, so callers see whichever scheduler initScheduler last
        // assigned.
        return scheduler;
    }

    /**
     * No setter is shown; initDataSources fills it from getRealDataSource when it is null.
     */
    private DataSource nonTransactionalDataSource = null;

    private Properties quartzProperties = null;

    /**
     * QVM平台属性
     */
    private Properties platformProperties = null;

    /**
     * 调度器名称。
     */
    private String schedulerName = null;

    private JobFactory jobFactory = null;

    private JobExecutor jobExecutor = null;

    private InstanceNameProvider instanceNameProvider = null;

    private PropertiesConfigurationLoader propertiesConfigurationLoader;

    /**
     * Static and shared by all instances; it is null until initScheduler succeeds.
     */
    private static Scheduler scheduler = null;

    /**
     * Quartz集群配置属性。
     *
     * @param quartzProperties the quartzProperties to set
     */
    public void setQuartzProperties(Properties quartzProperties) {
        this.quartzProperties = quartzProperties;
    }

    /**
     * Quartz集群名称。
     *
     * @param schedulerName
     */
    public void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    /**
     * Quartz默认Job工厂对象。
     *
     * @param jobFactory
     */
    public void setJobFactory(JobFactory jobFactory) {
        this.jobFactory = jobFactory;
    }

    /**
     * @return the instanceNameProvider
     */
    public InstanceNameProvider getInstanceNameProvider() {
        return instanceNameProvider;
    }

    /**
     * @param instanceNameProvider the instanceNameProvider to set
     */
    public void setInstanceNameProvider(
            InstanceNameProvider instanceNameProvider) {
        this.instanceNameProvider = instanceNameProvider;
    }



    /**
     * 作业执行器。
     *
     * @return the jobExecutor
     */
    public JobExecutor getJobExecutor() {
        return jobExecutor;
    }

    /**
     * 作业执行器。
     *
     * @param jobExecutor the jobExecutor to set
     */
    public void setJobExecutor(JobExecutor jobExecutor) {
        this.jobExecutor = jobExecutor;
    }

    /**
     * QVM平台属性。
     *
     * @return
     */
    public Properties getPlatformProperties() {
        return platformProperties;
    }

    /**
     * QVM平台属性。
     *
     * @param platformProperties
     */
    public void setPlatformProperties(Properties platformProperties) {
        this.platformProperties = platformProperties;
    }

    public PropertiesConfigurationLoader getPropertiesConfigurationLoader() {
        return propertiesConfigurationLoader;
    }

    public void setPropertiesConfigurationLoader(PropertiesConfigurationLoader propertiesConfigurationLoader) {
        this.propertiesConfigurationLoader = propertiesConfigurationLoader;
    }
}
