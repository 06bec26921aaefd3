/*
 * Decides on each beat whether this instance's Quartz scheduler should run. In ALL mode every
 * instance starts its scheduler once. Otherwise, an instance missing from job.servers does
 * nothing, and in DEFINED mode a listed instance starts its scheduler once. In any other mode, it
 * reads the heartbeat rows newer than now minus deadTimeout, ordered by priority. It starts the
 * scheduler if the first row's priority equals its own and puts it in standby if not. Each start
 * or standby is wrapped in before and after listener notifications, and isFirstFire guards the
 * one-time start.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.callback;

import ixrano.platform6.modules.system.quartz.core.heartbeat.listener.SchedulerStateChangedListener;
import ixrano.platform6.modules.system.quartz.core.qvm.clustermode.ClusterMode;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.BeatContext;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.exception.BeatException;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * <pre>
 * 描述：
 *      检查心跳回调函数实现.
 *      只有在
 *          集群环境下
 *      才检查心跳.
 * </pre>
 */
/*
* 这里简单介绍一下他的原理：
* 1,集群中任意多的服务，但只能有一个服务运行，这是为了避免重复调用，但出于高可用的目的，要在出现故障时自动切换到另一个
* 2,那么如何选择哪个服务运行呢？
* 在这里使用优先级机制，相当于为每个服务设置一个 rank 参数，rank 越小，优先级越高
* 3,那么如何知道服务器是否存活呢？
* 在这里使用存活心跳机制，每个服务不停的更新最后心跳时间，检查最后心跳时间就能判断它是否下线。
* */
public class CheckBeatCallbackImpl extends AbstractBeatCallback {

    /**
     * Ascending order puts the smallest priority number, which is the highest priority, in row 0;
     * getHighestAlivePriority relies on that. The rows cover every instance, this one included.
     */
    private static final String SELECT_ALIVE_INSTANCE_SQL = "select id_,instance_name_,priority_,last_beat_time_ FROM sys_job_heartbeat t WHERE t.last_beat_time_ > ? ORDER BY t.priority_ ASC";

    /**
     * 最小死亡超时时间,单位毫秒
     * 此参数作用在筛选存活实例的sql上,当筛选查找最后心跳时间  在  deadTimeout 时间段内的记为存活
     * */
    private int deadTimeout = -1;



    /**
     * 调度器状态改变监听器
     * */
    private List<SchedulerStateChangedListener> schedulerStateChangedListeners = null;

    public int getDeadTimeout() {
        return deadTimeout;
    }

    public void setDeadTimeout(int deadTimeout) {
        this.deadTimeout = deadTimeout;
    }

    public List<SchedulerStateChangedListener> getSchedulerStateChangedListeners() {
        return schedulerStateChangedListeners;
    }


    public void setSchedulerStateChangedListeners(List<SchedulerStateChangedListener> schedulerStateChangedListeners) {
        this.schedulerStateChangedListeners = schedulerStateChangedListeners;
    }




    @Override
    public void onBeat(BeatContext beatContext) throws BeatException {
        // 判断当前集群模式是否为 ALL
        if(ClusterMode.ALL == ClusterMode.getCurrentClusterMode()){
            //每台机器都开启定时任务
            startForTheFirstTime();
            return;
        }
        // 找不到实例优先级，那么不启动调度器
        // 实际上出现这种情况是因为 job.servers 未配置当前的机器
        // 如普通的用于服务集群中的一个并不需要启动定时任务。
        int priority = super.getInstancePriority();
        // This check runs before the DEFINED branch, so an unlisted instance never starts a
        // scheduler in DEFINED mode either.
        if(-1 == priority){
            return;
        }
        //指定服务器的话，那么第一次要启动调度器
        if(ClusterMode.DEFINED == ClusterMode.getCurrentClusterMode()){
            startForTheFirstTime();
            return;
        }
        // 计算死亡截止时间
        Date cutOffDate = getCutOffDate();

        // 查询出所有的存活实例
        List<Map<String,Object>> aliveInstanceInfos = super.getJdbcTemplate().queryForList(SELECT_ALIVE_INSTANCE_SQL, cutOffDate);
        // This happens when even this instance's own heartbeat is older than the cutoff. The
        // scheduler then stays in whatever state it already has.
        if(0 == aliveInstanceInfos.size()){
            //没有存活实例时不改变调度器状态
            return;
        }
        changeSchedulerState(aliveInstanceInfos);
    }


    /**
     * 第一次调用时启动调度器<br/>
     * */
    private void startForTheFirstTime() {
        // 只有第一次调用时 getAndSet 返回 true
        if(isFirstFire.getAndSet(false)){
            // getAndSet is atomic, so two concurrent beats cannot both pass this check.
            startScheduler();
        }

    }

    private void changeSchedulerState(List<Map<String, Object>> aliveInstanceInfos) {
        // 计算出当前拥有最高优先级的节点
        int priorityOfAliveInstanceWithHighestPriority = getHighestAlivePriority(aliveInstanceInfos);
        //判断是自身用有最高优先级节点。是主节点，启动调度器，否则停用
        if(priorityOfAliveInstanceWithHighestPriority == super.getInstancePriority()){
            startScheduler();
        }else{
            standbyScheduler();
        }
    }

    private void startScheduler() {
        Scheduler scheduler = SpringStarter.getScheduler();
        try {
            //调用监听器扩展任务
            fireBeforeStartEvent(scheduler);
            // start() runs only when the scheduler has never started or is in standby. When it is
            // already running, only the listeners fire.
            if(!scheduler.isStarted() || scheduler.isInStandbyMode()){
                scheduler.start();
            }
            fireAfterStartEvent(scheduler);
        } catch (SchedulerException e) {
            // The error is only printed, so onBeat returns normally and the next beat tries again;
            // the first-start flag is set again, so that holds in ALL and DEFINED mode too.
            isFirstFire.set(true);
            e.printStackTrace();
        }
    }

    private void standbyScheduler() {
        Scheduler scheduler = SpringStarter.getScheduler();
        try {
            fireBeforeStandbyEvent(scheduler);
            // This mirrors the start check: standby() runs only on a started scheduler that is not
            // already in standby.
            if(scheduler.isStarted() && !scheduler.isInStandbyMode()){
                scheduler.standby();
            }
            fireAfterStandbyEvent(scheduler);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener list may be null or empty. Listeners are called in list order, and an exception
     * from any of them stops the remaining ones. That exception also leaves the surrounding start
     * or standby, because only SchedulerException is caught there.
     */
    protected void fireAfterStartEvent(Scheduler scheduler) {
        if(null == schedulerStateChangedListeners || schedulerStateChangedListeners.isEmpty()){
            return;
        }
        for(SchedulerStateChangedListener listener : schedulerStateChangedListeners){
            listener.afterStart(scheduler);
        }
    }

    protected void fireBeforeStartEvent(Scheduler scheduler) {
        if(null == schedulerStateChangedListeners || schedulerStateChangedListeners.isEmpty()){
            return;
        }
        for(SchedulerStateChangedListener listener : schedulerStateChangedListeners){
            listener.beforeStart(scheduler);
        }
    }

    protected void fireAfterStandbyEvent(Scheduler scheduler) {
        if(null == schedulerStateChangedListeners || schedulerStateChangedListeners.isEmpty()){
            return;
        }
        for(SchedulerStateChangedListener listener : schedulerStateChangedListeners){
            listener.afterStandby(scheduler);
        }

    }

    protected void fireBeforeStandbyEvent(Scheduler scheduler) {
        if(null == schedulerStateChangedListeners || schedulerStateChangedListeners.isEmpty()){
            return;
        }
        for(SchedulerStateChangedListener listener : schedulerStateChangedListeners){
            listener.beforeStandby(scheduler);
        }
    }

    private int getHighestAlivePriority(List<Map<String, Object>> aliveInstanceInfos) {
        Map<String, Object> infoOfAliveInstanceWithHighestPriority = aliveInstanceInfos.get(0);
        // Spring's queryForList returns maps whose keys ignore case, so "priority_" matches
        // however the driver spells the column. The cast needs the driver to return the column as
        // an Integer.
        int priorityOfAliveInstanceWithHighestPriority = (Integer)infoOfAliveInstanceWithHighestPriority.get("priority_");
        return priorityOfAliveInstanceWithHighestPriority;
    }

    private Date getCutOffDate() {
        // Example: with deadTimeout 30000 at time T, the cutoff is T-30000, so an instance whose
        // last beat is older than 30 s counts as dead. With the default of -1, the cutoff is 1 ms
        // in the future.
        long cutOffDateMSeconds = System.currentTimeMillis() - deadTimeout;
        Date cutOffDate = new Date(cutOffDateMSeconds);
        return cutOffDate;
    }

    // isFirstFire 布尔变量初始赋值为True
    // 用于在第一次调用check,启动调度器
    private AtomicBoolean isFirstFire  = new AtomicBoolean(true);


}
