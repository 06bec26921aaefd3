/*
 * Writes this instance's heartbeat to sys_job_heartbeat on each beat, but only in SINGLE cluster
 * mode and only when the instance is listed in job.servers. The first beat inserts a row unless
 * one already exists for the instance name. Every beat, the first included, then updates
 * last_beat_time_ and priority_ by instance name. CheckBeatCallbackImpl reads these rows to pick
 * the live instance with the smallest priority number.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.callback;

import ixrano.platform6.modules.system.quartz.core.qvm.clustermode.ClusterMode;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.BeatContext;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.exception.BeatException;

import java.rmi.dgc.VMID;
import java.util.Date;

/**
 * <pre>
 * 描述：
 *      生产心跳的回调函数.
 *      只有在
 *          集群环境下
 *      才需要生产心跳.
 * </pre>
 */
public class ProduceBeatCallbackImpl extends AbstractBeatCallback{

    @Override
    public void onBeat(BeatContext beatContext) throws BeatException {
        //是否是单节点集群模式
       if(ClusterMode.SINGLE == ClusterMode.getCurrentClusterMode() && -1 != super.getInstancePriority()){
           // This unsynchronized check skips the lock after the first insert;
           // insertBeatInfoForFirstTime checks again under the lock.
           if(!inserted){
               //插入数据库实例心跳记录
               insertBeatInfoForFirstTime();
           }
           //更新心跳(每次)
           updateBeatInfo();
       }
   }


    /**
     * Being synchronized makes the count-then-insert run as one step per object. An existing row
     * for the name is reused, so no duplicate is inserted.
     */
    private synchronized void insertBeatInfoForFirstTime() throws BeatException {
       //被标识为已经插入了instance信息
       if(inserted){
           return;
       }
       String instanceName = super.getInstanceName();
       //查询当前实例是否已有心跳记录
       int beatCount = super.getJdbcTemplate().queryForObject(SELECT_BEAT_COUNT_BY_INSTANCE_NAME_SQL, new String[]{instanceName}, Integer.class);
       if(0 == beatCount){
           //没有注册心跳
           //插入实例心跳记录
           insertBeatInfo();
       }
       // This is set only after success. If the insert throws, the exception leaves onBeat, that
       // beat skips the update, and the next beat tries the insert again.
       inserted = true;
   }

   private void insertBeatInfo() throws BeatException {
        //使用 VMID 生成唯一 id
       String id = new VMID().toString();
       int priority = super.getInstancePriority();
       Date lastBeatTime = new Date();
       String instanceName = super.getInstanceName();
       try{
           int updatedRow = super.getJdbcTemplate().update(INSERT_BEAT_SQL, new Object[]{id,instanceName,priority,lastBeatTime});
           if(0 == updatedRow){
               // This exception is thrown inside the try, so the catch below wraps it again with
               // the insert message.
               throw new BeatException("未能更新实例心跳信息");
           }
       }catch (Exception e){
           throw new BeatException("未能插入实例心跳信息", e);
       }

    }

   private void updateBeatInfo(){
       String instanceName = super.getInstanceName();
       int priority = super.getInstancePriority();
       Date lastBeatTime = new Date();
       try{
           // Failures are printed and swallowed, so the beat goes on. An update that matches no
           // row is not detected.
           super.getJdbcTemplate().update(UPDATE_BEAT_SQL, new Object[]{lastBeatTime,priority,instanceName});
       }catch (Exception e){
           e.printStackTrace();
       }
   }


    // 标记是否已经插入了心跳信息
    private boolean inserted = false;


    private static final String INSERT_BEAT_SQL = "INSERT INTO sys_job_heartbeat (ID_,INSTANCE_NAME_,PRIORITY_,LAST_BEAT_TIME_) VALUES (?,?,?,?)";

    private static final String SELECT_BEAT_COUNT_BY_INSTANCE_NAME_SQL = "select count(1) FROM sys_job_heartbeat t where t.INSTANCE_NAME_ = ?";

    /**
     * Priority is written on every beat from the cached value of getInstancePriority.
     */
    private static final String UPDATE_BEAT_SQL = "UPDATE sys_job_heartbeat SET LAST_BEAT_TIME_ = ?,PRIORITY_=? where INSTANCE_NAME_ = ?";

}
