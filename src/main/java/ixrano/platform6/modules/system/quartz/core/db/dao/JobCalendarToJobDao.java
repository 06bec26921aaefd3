package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;

import java.util.List;

/**
 * 定时任务和日历中间表的DAO类
 * 
 * @see ixrano.platform6.modules.system.quartz.core.db.dao.GenericDao
 * @see ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO
 * 
 */
public interface JobCalendarToJobDao extends GenericDao<JobCalendarJobDTO>
{
    /**
     * 根据定时任务名称返回日历和定时任务的中间表记录
     * 
     * @param jobName
     * @return
     */
    List<JobCalendarJobDTO> getByJob(final String jobName);

    /**
     * 根据日历名称返回日历和定时任务的中间表记录
     * 
     * @param calendarName
     * @return
     */
    List<JobCalendarJobDTO> getByJobCalendar(final String calendarName);
}
