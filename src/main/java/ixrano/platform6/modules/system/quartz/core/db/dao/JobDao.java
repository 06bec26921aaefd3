package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface JobDao{
    
    
    
      /**
     * searchSysJobByPage 查询job的pages形式
     * @param bean 对应的Job对象
     * @param orderBy 排序的Sql
     * @return 返回值为Page<JobDTO>，类似于List
     */    
      Page<JobDTO> searchSysJobByPage(@Param(value = "bean") JobDTO bean , @Param(value = "P_OrderBy") String orderBy);
    
    
    
      /**
     * searchSysJobByPageOr 用or条件查询job的pages形式，参数与上个函数相同
     */
      Page<JobDTO> searchSysJobByPageOr(@Param(value = "bean") JobDTO bean , @Param(value = "P_OrderBy") String orderBy);

    /**
     * searchSysJob 查询job的list形式
     * @param bean 对应job的对象
     * @return 返回值为List<JobDTO>，类似于List
     */    
      List<JobDTO> searchSysJob(JobDTO bean);
    
      /**
     * findSysJobById ID查询
     * @param id id查询的主键
     * @return 返回值为单个JobDTO的实例
     */
      JobDTO findSysJobById(String id);
      
      /**
     * findSysJobByName Name查询
     * @param name 任务名称
     * @return 返回值为JobDTO的列表
     */
      List<JobDTO> findSysJobByName(String name);

    /**
     * findSysJobByGroup group查询
     * @param group 任务分组
     * @return 返回值为JobDTO的列表
     */
      List<JobDTO> findSysJobByGroup(String group);

    /**
     * findSysJobByStatus 状态查询
     * @param status 任务状态
     * @return 返回值为JobDTO的列表
     */
      List<JobDTO> findSysJobByStatus(String status);

      /**
     * insertSysJob 单体插入数据
     * @param bean 插入单体的实体对象
     * @return 返回插入成功的数量，正常应该为1
     */
      int insertSysJob(JobDTO bean);

      /**
     * insertSysJobList 多体插入数据
     * @param beans 插入数据的Set
     * @return 返回插入的数量，应该与Set的长度相同
     */
      int insertSysJobList(List<JobDTO> beans);
    
    /**  
     * updateSysJobSensitive 单体修改不为空的属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobSensitive(JobDTO bean);

    /**
     * updateSysJobAll 单体修改所有属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobAll(JobDTO bean);
    
     /**
     * updateSysJobList 多体更新数据
     * @param beans 更新数据的Set
     * @return 返回更新的数量，应该与Set的长度相同
     */
     int updateSysJobList(
         @Param(value = "dtoList") List<JobDTO> beans);
    
      /**
     * deleteSysJobById ID删除
     * @param id 单体删除的Id
     * @return 返回修改成功的数量，正常应该为1
     */
      int deleteSysJobById(String id);
    
    /**
     * deleteSysJobList ID多体删除
     * @param beans 多体删除的Id的Set
     * @return 返回修改的数量，应该为Set的长度
     */
      int deleteSysJobList(List<String> beans);

    /**
     * scheduleJob 定时任务的时间调度
     * @param bean 定时任务实体对象
     * @throws NotJobInstanceException
     */
      void scheduleJob(JobDTO bean) throws NotJobInstanceException;

    /**
     * unScheduleJob 取消一个定时任务的调度
     * @param bean 定时任务实体对象
     * @throws NotJobInstanceException
     */
      void unScheduleJob(JobDTO bean) throws NotJobInstanceException;
}
