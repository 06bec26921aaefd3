package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface JobCalendarDao {
    
    
    
      /**
     * searchSysJobCalendarByPage 查询日历的pages形式
     * @param bean 对应的JobCalendar对象
     * @param orderBy 排序的Sql
     * @return 返回值为Page<JobCalendarDTO>，类似于List
     */    
      Page<JobCalendarDTO> searchSysJobCalendarByPage(@Param(value = "bean") JobCalendarDTO bean , @Param(value = "P_OrderBy") String orderBy);
    
    
    
      /**
     * searchSysJobCalendarByPageOr 用or条件查询日历的pages形式，参数与上个函数相同
     */
      Page<JobCalendarDTO> searchSysJobCalendarByPageOr(@Param(value = "bean") JobCalendarDTO bean , @Param(value = "P_OrderBy") String orderBy);

    /**
     * searchSysJobCalendar 查询日历的list形式
     * @param bean 对应日历的对象
     * @return 返回值为List<JobCalendarDTO>，类似于List
     */    
      List<JobCalendarDTO> searchSysJobCalendar(JobCalendarDTO bean);
    
      /**
     * findSysJobCalendarById ID查询
     * @param id id查询的主键
     * @return 返回值为单个JobCalendarDTO的实例
     */
      JobCalendarDTO findSysJobCalendarById(String id);
      
      /**
       * 关联日历id查询任务
       */
      List<JobCalendarJobDTO> findByExcludedCalendarId(String calendarId);

      /**
     * insertSysJobCalendar 单体插入数据
     * @param bean 插入单体的实体对象
     * @return 返回插入成功的数量，正常应该为1
     */
      int insertSysJobCalendar(JobCalendarDTO bean);

      /**
     * insertSysJobCalendarList 多体插入数据
     * @param beans 插入数据的Set
     * @return 返回插入的数量，应该与Set的长度相同
     */
      int insertSysJobCalendarList(List<JobCalendarDTO> beans);
    
    /**  
     * updateSysJobCalendarSensitive 单体修改不为空的属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobCalendarSensitive(JobCalendarDTO bean);

    /**
     * updateSysJobCalendarAll 单体修改所有属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobCalendarAll(JobCalendarDTO bean);
    
     /**
     * updateSysJobCalendarList 多体更新数据
     * @param beans 更新数据的Set
     * @return 返回更新的数量，应该与Set的长度相同
     */
     int updateSysJobCalendarList(
         @Param(value = "dtoList") List<JobCalendarDTO> beans);
    
      /**
     * deleteSysJobCalendarById ID删除
     * @param id 单体删除的Id
     * @return 返回修改成功的数量，正常应该为1
     */
      int deleteSysJobCalendarById(String id);
    
    /**
     * deleteSysJobCalendarList ID多体删除
     * @param beans 多体删除的Id的Set
     * @return 返回修改的数量，应该为Set的长度
     */
      int deleteSysJobCalendarList(List<String> beans);
    
    
      /**
     * insertSysJobCalendarJob 插入calendarJob关联表
     * @param bean 插入的calendarJob
     * @return 返回插入记录1
     */
      int insertSysJobCalendarJob(JobCalendarJobDTO bean);

    /**
     * deleteSysJobCalendarJobByJobId 删除calendarJob关联关系
     * @param jobId 关联的任务id
     * @return 返回删除记录
     */
      int deleteSysJobCalendarJobByJobId(String jobId);

}
