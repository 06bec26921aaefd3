package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper bound by method name, with "bean", "P_OrderBy" and "dtoList" as the parameter
 * names the statements use. deleteSysJobHistoryByJobId removes every history row of one job, so
 * its count may be 0 or many, unlike the by-id delete which touches at most one row. Batch methods
 * return the number of rows affected.
 */
@MyBatisRepository
public interface JobHistoryDao{
    
    
    
      /**
     * searchSysJobHistoryByPage 查询日志信息的pages形式
     * @param bean 对应的JobHistory对象
     * @param orderBy 排序的Sql
     * @return 返回值为Page<JobHistoryDTO>，类似于List
     */    
      Page<JobHistoryDTO> searchSysJobHistoryByPage(@Param(value = "bean") JobHistoryDTO bean , @Param(value = "P_OrderBy") String orderBy);
    
    
    
      /**
     * searchSysJobHistoryByPageOr 用or条件查询日志信息的pages形式，参数与上个函数相同
     */
      Page<JobHistoryDTO> searchSysJobHistoryByPageOr(@Param(value = "bean") JobHistoryDTO bean , @Param(value = "P_OrderBy") String orderBy);

    /**
     * searchSysJobHistory 查询日志信息的list形式
     * @param bean 对应日志信息的对象
     * @return 返回值为List<JobHistoryDTO>，类似于List
     */    
      List<JobHistoryDTO> searchSysJobHistory(JobHistoryDTO bean);
    
      /**
     * findSysJobHistoryById ID查询
     * @param id id查询的主键
     * @return 返回值为单个JobHistoryDTO的实例
     */
      JobHistoryDTO findSysJobHistoryById(String id);
      

      /**
     * insertSysJobHistory 单体插入日志信息
     * @param bean 插入单体的实体对象
     * @return 返回插入成功的数量，正常应该为1
     */
      int insertSysJobHistory(JobHistoryDTO bean);

      /**
     * insertSysJobHistoryList 多体插入日志信息
     * @param beans 插入数据的Set
     * @return 返回插入的数量，应该与Set的长度相同
     */
      int insertSysJobHistoryList(List<JobHistoryDTO> beans);
    
    /**  
     * updateSysJobHistorySensitive 单体修改不为空的属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobHistorySensitive(JobHistoryDTO bean);

    /**
     * updateSysJobHistoryAll 单体修改日志信息所有属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobHistoryAll(JobHistoryDTO bean);
    
     /**
     * updateSysJobHistoryList 多体更新日志信息
     * @param beans 更新数据的Set
     * @return 返回更新的数量，应该与Set的长度相同
     */
     int updateSysJobHistoryList(
         @Param(value = "dtoList") List<JobHistoryDTO> beans);
    
      /**
     * deleteSysJobHistoryById 根据日志id ID号删除日志信息
     * @param id 日志信息ID号单体删除的Id
     * @return 返回修改成功的数量，正常应该为1
     */
      int deleteSysJobHistoryById(String id);

      /**
     * deleteSysJobHistoryByJobId 根据定时任务ID，删除对应的日志信息
     * @param jobId 日志信息Job_Id
     * @return 返回删除的数量
     */
      int deleteSysJobHistoryByJobId(String jobId);

    /**
     * deleteSysJobHistoryList 根据ID集合多体删除日志信息
     * @param beans 多体删除的Id的Set
     * @return 返回修改的数量，应该为Set的长度
     */
      int deleteSysJobHistoryList(List<String> beans);
}
