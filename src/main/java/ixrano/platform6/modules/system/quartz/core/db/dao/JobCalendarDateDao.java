package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 描述：JobCalendarDateDao的DAO类
 * 
 */
@MyBatisRepository
public interface JobCalendarDateDao {

    /**
     * searchSysJobCalendarDateByPage 查询日历日期的pages形式
     * 
     * @param bean 对应的JobCalendarDate对象
     * @param orderBy 排序的Sql
     * @return 返回值为Page<JobCalendarDateDTO>，类似于List
     */
    Page<JobCalendarDateDTO> searchSysJobCalendarDateByPage(@Param(value = "bean") JobCalendarDateDTO bean,
            @Param(value = "P_OrderBy") String orderBy);

    /**
     * searchSysJobCalendarDateByPageOr 用or条件查询日历日期的pages形式，参数与上个函数相同
     */
    Page<JobCalendarDateDTO> searchSysJobCalendarDateByPageOr(@Param(value = "bean") JobCalendarDateDTO bean,
            @Param(value = "P_OrderBy") String orderBy);

    /**
     * findSysJobCalendarDateById ID查询
     * 
     * @param id id查询的主键
     * @return 返回值为单个JobCalendarDateDTO的实例
     */
    JobCalendarDateDTO findSysJobCalendarDateById(String id);
    
    // 通过calendarId查询calendarDate
    List<JobCalendarDateDTO> findSysJobCalendarDateByPid(String id);

    /**
     * insertSysJobCalendarDate 单体插入数据
     * 
     * @param bean 插入单体的实体对象
     * @return 返回插入成功的数量，正常应该为1
     */
    int insertSysJobCalendarDate(JobCalendarDateDTO bean);

    /**
     * insertSysJobCalendarDateList 多体插入数据
     * 
     * @param beans 插入数据的Set
     * @return 返回插入的数量，应该与Set的长度相同
     */
    int insertSysJobCalendarDateList(List<JobCalendarDateDTO> beans);

    /**
     * updateSysJobCalendarDateSensitive 单体修改不为空的属性
     * 
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
    int updateSysJobCalendarDateSensitive(JobCalendarDateDTO bean);

    /**
     * updateSysJobCalendarDateAll 单体修改所有属性
     * 
     * @param bean 修改数据的实体对象
     * @return 返回修改成功的数量，正常应该为1
     */
    int updateSysJobCalendarDateAll(JobCalendarDateDTO bean);

    /**
     * updateSysJobCalendarDateList 多体更新数据
     * 
     * @param beans 更新数据的Set
     * @return 返回更新的数量，应该与Set的长度相同
     */
    int updateSysJobCalendarDateList(@Param(value = "dtoList") List<JobCalendarDateDTO> beans);

    /**
     * deleteSysJobCalendarDateById ID删除
     * 
     * @param id 单体删除的Id
     * @return 返回修改成功的数量，正常应该为1
     */
    int deleteSysJobCalendarDateById(String id);

    /**
     * deleteSysJobCalendarDateList ID多体删除
     * 
     * @param beans 多体删除的Id的Set
     * @return 返回修改的数量，应该为Set的长度
     */
    int deleteSysJobCalendarDateList(List<String> beans);

}
