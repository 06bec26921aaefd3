package ixrano.platform6.modules.system.quartz.core.service;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.util.Collection;
import java.util.List;

/**
 * 作业服务。
 */
public interface JobService {

    /**
     * Service Id of this service.
     */
    public final static String SERVICE_ID = "ixrano.quartz.jobService";

    /**
     * 调度一个作业。
     *
     * @param job
     * @throws NotJobInstanceException Quartz配置异常抛出该异常。
     */
    public void scheduleJob(JobDTO job) throws NotJobInstanceException;

    /**
     * 调度一组作业。
     *
     * @param jobs
     * @throws NotJobInstanceException Quartz配置异常抛出该异常。
     */
    public void scheduleJobs(Collection<JobDTO> jobs) throws NotJobInstanceException;


    /**
     * 停止作业自动调度。
     *
     * @param job
     */
    public void unScheduleJob(JobDTO job) throws NotJobInstanceException;


    /**
     * 创建一个针对Job的链式查询对象。
     *
     * @return
     */
    public JobQueryService createJobQueryService();

    /**
     * 保存JobModel。
     *
     * @param job
     */
    public void save(JobDTO job);

    /**
     * 更新JobModel。
     *
     * @param job
     */
    public void update(JobDTO job);

    /**
     * 保存或更新JobModel。
     *
     * @param job
     */
    public void saveOrUpdate(JobDTO job);

    /**
     * 删除Job。
     *
     * @param jobId
     */
    public void delete(String jobId);

    /**
     * Returns the calendars that apply to the given job. Each pair holds a calendar first and the
     * list of its calendar dates second.
     */
    public List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> getJobCalendars(
            JobDTO job);


}
