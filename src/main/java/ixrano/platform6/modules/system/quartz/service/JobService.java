/*
 * Manages job definitions together with their variables, calendar links and history through five
 * DAOs, as a Spring service registered under SERVICE_ID. Inserting a job writes the job row and
 * then its variable and calendar-link rows under the new job id. The sensitive update writes the
 * job row and then deletes and recreates both kinds of child rows. Deleting by ids removes a job's
 * calendar links and history before the job itself. Jobs of type "jar" go through
 * deleteUploadedJob, which also removes the uploaded jar record found through
 * UploadedJobClassLoader and the uploaded-job persister. scheduleJob and unScheduleJob only set a
 * status and save it through updateSysJob, and most failures are logged and wrapped in
 * DaoException.
 */
package ixrano.platform6.modules.system.quartz.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.modules.system.quartz.core.db.dao.JobCalendarDao;
import ixrano.platform6.modules.system.quartz.core.db.dao.JobCalendarDateDao;
import ixrano.platform6.modules.system.quartz.core.db.dao.JobDao;
import ixrano.platform6.modules.system.quartz.core.db.dao.JobHistoryDao;
import ixrano.platform6.modules.system.quartz.core.db.dao.JobVariablesDao;
import ixrano.platform6.modules.system.quartz.core.db.persister.UploadedJobPersister;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.core.job.classloader.UploadedJobClassLoader;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service(JobService.SERVICE_ID)
public class JobService implements Serializable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JobService.class);

    private static final long serialVersionUID = 1L;

    @Autowired
    private JobDao sysJobDao;

    @Autowired
    private JobVariablesDao jobVariablesDao;

    @Autowired
    private JobCalendarDao jobCalendarDao;

    @Autowired
    private JobHistoryDao jobHistoryDao;

    @Autowired
    private JobCalendarDateDao jobCalendarDateDao;

    public static final String SERVICE_ID = "ixrano.quartz.jobService";

    public QueryRespBean<JobDTO> searchSysJobByPage(QueryReqBean<JobDTO> queryReqBean, String orderBy)
    {
        try
        {
            // Paging is set up from the request before the DAO query, whose result comes back as a
            // Page.
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobDTO searchParams = queryReqBean.getSearchParams();
            Page<JobDTO> dataList = this.sysJobDao.searchSysJobByPage(searchParams, orderBy);
            QueryRespBean<JobDTO> queryRespBean = new QueryRespBean<JobDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }
        catch (Exception e)
        {
            LOGGER.error("searchSysJobByPage出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public QueryRespBean<JobDTO> searchSysJobByPageOr(QueryReqBean<JobDTO> queryReqBean, String orderBy)
    {
        try
        {
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobDTO searchParams = queryReqBean.getSearchParams();
            // Same steps as searchSysJobByPage; only the DAO query differs.
            Page<JobDTO> dataList = this.sysJobDao.searchSysJobByPageOr(searchParams, orderBy);
            QueryRespBean<JobDTO> queryRespBean = new QueryRespBean<JobDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }
        catch (Exception e)
        {
            LOGGER.error("searchSysJobByPage出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 通过dao对象查询[SysJob]列表,只返回list对象
     * @param queryReqBean
     */
    public List<JobDTO> searchSysJob(QueryReqBean<JobDTO> queryReqBean)
    {
        try
        {
            JobDTO searchParams = queryReqBean.getSearchParams();
            // No paging is started, so the DAO's result is returned as a plain list.
            List<JobDTO> dataList = this.sysJobDao.searchSysJob(searchParams);
            return dataList;
        }
        catch (Exception e)
        {
            LOGGER.error("searchSysJob出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 通过dao对象查询[SysJob]对象
     */
    public JobDTO querySysJobByPrimaryKey(String id)
    {
        JobDTO dto;
        try
        {
            dto = this.sysJobDao.findSysJobById(id);
            // Only this public lookup writes a query log; the private findById does not.
            SysLogUtil.log4Query(dto);
        }
        catch (Exception e)
        {
            LOGGER.error("querySysJobByPrimaryKey出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
        return dto;
    }
    /**
     * 根据任务名查询任务
     * @param name
     * @return List<Job>
     */
    public List<JobDTO> querySysJobByName(String name){
    	List<JobDTO> dtolist;
    	try{
    		// The DAO returns a list for the name, and it is passed on unchanged.
    		dtolist =this.sysJobDao.findSysJobByName(name);
    	}
    	catch(Exception e){
    		LOGGER.error("querySysJobByName出错：", e);
            throw new DaoException(e.getMessage(), e);
    	}
    	return dtolist;
    }
    /**
     * 根据所属组查询任务
     * @param group
     * @return List<Job>
     */
    public List<JobDTO> querySysJobByGroup(String group){
    	List<JobDTO> dtolist;
    	try{
    		// The DAO returns a list for the group, and it is passed on unchanged.
    		dtolist =this.sysJobDao.findSysJobByGroup(group);
    	}
    	catch(Exception e){
    		LOGGER.error("querySysJobByName出错：", e);
            throw new DaoException(e.getMessage(), e);
    	}
    	return dtolist;
    }
    /**
     * 根据任务状态查询任务
     * @param status
     * @return List<Job>
     */
    public List<JobDTO> querySysJobByStatus(String status){
    	List<JobDTO> dtolist;
    	try{
    		// The same DAO query is also issued once per status by status().
    		dtolist =this.sysJobDao.findSysJobByStatus(status);
    	}
    	catch(Exception e){
    		LOGGER.error("querySysJobByName出错：", e);
            throw new DaoException(e.getMessage(), e);
    	}
    	return dtolist;
    }

    /**
     * 插入[SysJob]记录及其变量和日历关联
     * 设置系统字段，并生成主键
     */
    public String insertSysJob(JobDTO dto, List<JobCalendarJobDTO> jobCalendarJobList, List<JobVariablesDTO> variableList)
    {
        try
        {
            // The job id is generated before any child row because the variables and calendar
            // links are keyed by it.
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            this.sysJobDao.insertSysJob(dto);

            // Each variable gets the job id as master id, its own new id, module "quartz" and
            // insert system fields, and is inserted one at a time. A null variableList fails here
            // after the job row is already inserted, and the failure is rethrown as DaoException.
            for(JobVariablesDTO jobVariablesDTO : variableList){
                jobVariablesDTO.setMasterId(id);
                jobVariablesDTO.setId(ComUtil.getId());
                jobVariablesDTO.setModule("quartz");
                PojoUtil.setSysProperties(jobVariablesDTO, PlatformConstant.OpType.insert);
                this.jobVariablesDao.insertSysJobVariables(jobVariablesDTO);
            }

            // Calendar links get the job id and a fresh id but, unlike variables, no system
            // fields.
            for(JobCalendarJobDTO jobCalendarJobDto : jobCalendarJobList)
            {
                jobCalendarJobDto.setJobId(id);
                jobCalendarJobDto.setId(ComUtil.getId());
                this.jobCalendarDao.insertSysJobCalendarJob(jobCalendarJobDto);
            }

            // The job is logged only after all of its child rows are written.
            SysLogUtil.log4Insert(dto);
            return id;
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysJob出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 插入[SysJob]记录列表<br>
     * @param dtoList
     * @return count
     */
    public int insertSysJobList(List<JobDTO> dtoList)
    {
        //生成主键，并且设置系统字段
        List<JobDTO> beans = new ArrayList<JobDTO>();
        // Ids and system fields are assigned outside the try, so a failure here is not wrapped,
        // and the caller's DTOs are changed in place.
        for(JobDTO dto : dtoList){
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            beans.add(dto);
        }
        try
        {
            return this.sysJobDao.insertSysJobList(beans);
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysJobList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public int updateSysJob(JobDTO dto) throws Exception
    {
        // This update merges the passed job into the stored row and writes it through the
        // sensitive update, leaving variables and calendar links untouched. It has no try block,
        // so failures propagate as thrown.
        JobDTO old = findById(dto.getId());
        SysLogUtil.log4Update(dto,old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto, true);
        int count = this.sysJobDao.updateSysJobSensitive(old);
        if(count==0)
        {
            throw new DaoException("数据失效，请重新更新");
        }
        return count;
    }

    public int updateSysJobSensitive(JobDTO dto, List<JobCalendarJobDTO> jobCalendarJobList, List<JobVariablesDTO> variableList)
    {
        try
        {
            // The stored row is read before anything changes so the update log compares incoming
            // and stored values.
            JobDTO old = findById(dto.getId());
            SysLogUtil.log4Update(dto,old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = this.sysJobDao.updateSysJobSensitive(old);
            if(count==0)
            {
                // With zero rows updated, this stops before the child rows are touched. The try
                // block catches it and rethrows it wrapped in a new DaoException.
                throw new DaoException("数据失效，请重新更新");
            }

            // Links are deleted and recreated with fresh ids, so an empty jobCalendarJobList
            // leaves the job with no calendar links.
            jobCalendarDao.deleteSysJobCalendarJobByJobId(dto.getId());
            for(JobCalendarJobDTO jobCalendarJobDto : jobCalendarJobList)
            {
                jobCalendarJobDto.setJobId(dto.getId());
                jobCalendarJobDto.setId(ComUtil.getId());
                this.jobCalendarDao.insertSysJobCalendarJob(jobCalendarJobDto);
            }

            // Variables are replaced the same way. For example, two stored variables followed by
            // one incoming leaves exactly one row with a new id.
            this.jobVariablesDao.deleteSysJobVariablesByMasterId(dto.getId());
            List<JobVariablesDTO> beans = new ArrayList<JobVariablesDTO>();
            for(JobVariablesDTO jobVariablesDTO : variableList){
                jobVariablesDTO.setMasterId(dto.getId());
                jobVariablesDTO.setId(ComUtil.getId());
                jobVariablesDTO.setModule("quartz");
                PojoUtil.setSysProperties(jobVariablesDTO, PlatformConstant.OpType.insert);
                beans.add(jobVariablesDTO);
            }
            // The batch insert is skipped for an empty list; its size always equals that of beans.
            if (variableList.size() > 0) {
                this.jobVariablesDao.insertSysJobVariablesList(beans);
            }

            return count;
        }
        catch (Exception e)
        {
            LOGGER.error("updateSysJobSensitive出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据主键id删除单个记录
     * @param id
     * @return count
     */
    public int deleteSysJobById(String id) throws Exception
    {
        // A null or empty id is rejected with a plain Exception before any database access.
        if(StringUtils.isEmpty(id)){
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try
        {
            // The job is logged while it still exists, before the delete.
            SysLogUtil.log4Delete(findById(id));
            return this.sysJobDao.deleteSysJobById(id);
        }
        catch (Exception e)
        {
            LOGGER.error("deleteSysJobById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据主键id数组删除多个记录，同时删除日历关联和执行历史
     * @param ids
     */
    public int deleteSysJobByIds(String[] ids) throws Exception
    {
        int result = 0;
        for (String id : ids)
        {
            // Calendar links and history are removed before the job row is read or deleted, and
            // this happens for every id whatever its type.
            this.jobCalendarDao.deleteSysJobCalendarJobByJobId(id);
            this.jobHistoryDao.deleteSysJobHistoryByJobId(id);

            JobDTO dto = this.findById(id);
            String type = dto.getType();
            // For "jar" jobs, deleteUploadedJob removes the jar record, deletes the job row and
            // logs it. Other jobs are logged and deleted here directly.
            if ("jar".equals(type))
            {
                this.deleteUploadedJob(dto);
            }
            else
            {
                SysLogUtil.log4Delete(findById(dto.getId()));
                this.sysJobDao.deleteSysJobById(dto.getId());
            }

            // The result counts processed ids. A failure stops the loop after the earlier ids have
            // been deleted.
            result ++;
        }
        return result;
    }

    /**
     * 删除通过上传方式生成的任务
     * @param job
     * @throws Exception
     */
    public void deleteUploadedJob(JobDTO job) throws Exception
    {
        // Prefixing the type means the pattern can match only when the type is "jar". With a name
        // such as "com.a_b.Job#run" the underscore stops the character class, find() locates no
        // match, className stays null and the assertion below fails.
        String program = job.getType() + ":" + job.getProgram();
        Pattern pattern = Pattern.compile("jar:([a-zA-Z0-9\\.]*)#[a-zA-Z]+");
        Matcher matcher = pattern.matcher(program);
        // 形如 jar:com.example.MyJob#execute
        String className = null;
        if(matcher.find())
        {
            className = matcher.group(1);
        }
        // Spring's Assert throws IllegalArgumentException here, before anything has been deleted.
        Assert.hasText(className, String.format("无法从[%s]中解析出className", program));

        // The class is resolved from the uploaded-job class loader by the parsed name. The left
        // element of its class info is taken as the id of the stored jar record.
        Class<?> clazz = UploadedJobClassLoader.INSTANCE.getDefinedClass(className);

        Pair<String, Class<?>> classInfo = UploadedJobClassLoader.INSTANCE.getClassInfo(clazz.getName());
        String jarRecordId = classInfo.getLeftObject();

        // The persister is fetched from SpringFactory by bean name rather than injected.
        UploadedJobPersister jobPersister = (UploadedJobPersister)SpringFactory.getBean("ixrano.quartz.uploadedJobPersister");
        // The jar record is deleted before the job row, so a later failure in deleteSysJobById
        // leaves the job without its jar record.
        jobPersister.delete(jarRecordId);

        this.deleteSysJobById(job.getId());
        // This logs the passed job in addition to the delete log written inside deleteSysJobById.
        SysLogUtil.log4Delete(job);
    }

    public void scheduleJob(JobDTO job) throws Exception
    {
        // Sets status "C" and saves through updateSysJob, which merges every value of the passed
        // job into the stored row.
        job.setStatus("C");
        this.updateSysJob(job);
    }

    public void unScheduleJob(JobDTO job) throws Exception
    {
        // Sets status "D" and saves through updateSysJob in the same way.
        job.setStatus("D");
        this.updateSysJob(job);
    }

    /**
     * 根据key获取数据，private方法供内部使用
     */
    private JobDTO findById(String id)
    {
        try
        {
            JobDTO dto;
            // Unlike querySysJobByPrimaryKey, this internal lookup writes no query log.
            dto = this.sysJobDao.findSysJobById(id);
            return dto;
        }
        catch (Exception e)
        {
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据任务获取它所关联的日历。
     * 任务所关联的日历，其实是排除日历。
     * @param job 任务
     * @return 日历和日历日期。
     */
    public List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> getJobCalendars(JobDTO job)
    {
        String jobId = job.getId();
        // The job id is passed to the DAO's findByExcludedCalendarId, and each returned link names
        // one calendar.
        List<JobCalendarJobDTO> jobCalendarToJobs = this.jobCalendarDao.findByExcludedCalendarId(jobId);
        // The set removes duplicate calendar ids. For example, links to calendars A, A and B yield
        // two pairs, in HashSet iteration order.
        Set<String> jobCalendarIds = new HashSet<>();
        for(JobCalendarJobDTO jobCalendarToJob : jobCalendarToJobs)
        {
            jobCalendarIds.add(jobCalendarToJob.getJobCalendarId());
        }
        List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> jobCalendars = new ArrayList<>(jobCalendarIds.size());
        for(String jobCalendarId : jobCalendarIds)
        {
            // Each calendar costs two queries: one for the calendar row and one for its dates by
            // parent id.
            JobCalendarDTO jobCalendar = jobCalendarDao.findSysJobCalendarById(jobCalendarId);
            List<JobCalendarDateDTO> jobCalendarDates = this.jobCalendarDateDao.findSysJobCalendarDateByPid(jobCalendar.getId());
            Pair<JobCalendarDTO, List<JobCalendarDateDTO>> pair = new Pair<>(jobCalendar, jobCalendarDates);
            jobCalendars.add(pair);
        }
        return jobCalendars;
    }

    /**
     * 根据任务运行状态查询任务列表
     * @param status
     * @return
     */
    public List<JobDTO> status(String[] status){
        List<JobDTO> joblist = new ArrayList<JobDTO>();
        // One query is made per status and the results are appended in the order of the given
        // statuses, so an empty array gives an empty list. Nothing is caught here, so DAO failures
        // are not wrapped.
        for (String sta: status) {
             List<JobDTO> jobs = sysJobDao.findSysJobByStatus(sta);
             for (JobDTO jobdto: jobs) {
                 joblist.add(jobdto);
             }
        }
        return joblist;
    }
}
