package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface JobVariablesDao{
    
      /**
     * searchSysJobVariablesByPage 查询任务变量的pages形式
     * @param bean 对应的JobVariables对象
     * @param orderBy 排序的Sql
     * @return 返回值为Page<JobVariablesDTO>，类似于List
     */    
      Page<JobVariablesDTO> searchSysJobVariablesByPage(@Param(value = "bean") JobVariablesDTO bean , @Param(value = "P_OrderBy") String orderBy);
    
    
    
      /**
     * searchSysJobVariablesByPageOr 用or条件查询任务变量的pages形式，参数与上个函数相同
     */
      Page<JobVariablesDTO> searchSysJobVariablesByPageOr(@Param(value = "bean") JobVariablesDTO bean , @Param(value = "P_OrderBy") String orderBy);

    
      /**
     * findSysJobVariablesById ID查询
     * @param id id查询的主键
     * @return 返回值为单个JobVariablesDTO的实例
     */
      JobVariablesDTO findSysJobVariablesById(String id);
      

      /**
     * insertSysJobVariables 单体插入数据
     * @param bean 插入单体的实体对象
     * @return 返回插入成功的数量，正常应该为1
     */
      int insertSysJobVariables(JobVariablesDTO bean);

      /**
     * insertSysJobVariablesList 多体插入数据
     * @param beans 插入数据的Set
     * @return 返回插入的数量，应该与Set的长度相同
     */
      int insertSysJobVariablesList(List<JobVariablesDTO> beans);
    
    /**  
     * updateSysJobVariablesSensitive 单体修改不为空的属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobVariablesSensitive(JobVariablesDTO bean);

    /**
     * updateSysJobVariablesAll 单体修改所有属性
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
     int updateSysJobVariablesAll(JobVariablesDTO bean);
    
     /**
     * updateSysJobVariablesList 多体更新数据
     * @param beans 更新数据的Set
     * @return 返回更新的数量，应该与Set的长度相同
     */
     int updateSysJobVariablesList(
         @Param(value = "dtoList") List<JobVariablesDTO> beans);
    
      /**
     * deleteSysJobVariablesById ID删除
     * @param id 单体删除的Id
     * @return 返回修改成功的数量，正常应该为1
     */
      int deleteSysJobVariablesById(String id);

      /**
     * deleteSysJobVariablesByMasterId 根据masterId删除
     * @param masterId 所属主记录的Id
     * @return 返回删除的数量
     */
      int deleteSysJobVariablesByMasterId(String masterId);

    /**
     * deleteSysJobVariablesList 多体删除
     * @param beans 多体删除的Id的Set
     * @return 返回修改的数量，应该为Set的长度
     */
      int deleteSysJobVariablesList(List<String> beans);

      // 按masterId和module查询变量
      List<JobVariablesDTO> findByMasterIdAndModule(@Param(value="masterId")String masterId, @Param(value="module")String module);
}
