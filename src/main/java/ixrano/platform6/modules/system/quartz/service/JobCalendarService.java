/*
 * Provides the service-layer create, read, update and delete operations for job calendars on top
 * of JobCalendarDao. Single writes share one pattern: generate or load the record, stamp system
 * fields through PojoUtil, log with SysLogUtil, then call the DAO. Calendar dates are child
 * records whose parent id is the calendar id. deleteSysJobCalendarById removes them through
 * JobCalendarDateService before it deletes the calendar, so each child delete is logged too. Most
 * methods log and wrap DAO failures in DaoException, but the two single-record update methods have
 * no catch and let exceptions pass up as thrown.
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
import ixrano.platform6.modules.system.quartz.core.db.dao.JobCalendarDao;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * JobCalendarService服务
 */
@Service
public class JobCalendarService implements Serializable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JobCalendarService.class);
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    @Autowired
    private JobCalendarDao sysJobCalendarDao;
    /**
     * Used only by deleteSysJobCalendarById, to list and delete the calendar's child date records.
     */
    @Autowired
	private JobCalendarDateService sysJobCalendarDateServiceSub;

    /**
     * 查询日历分页数据
     *
     * @Title: searchSysJobCalendarByPage
     * @Description: 查询日历分页数据
     * @param queryReqBean
     * @param orderBy
     * @return
     * @throws Exception
     */
	public QueryRespBean<JobCalendarDTO> searchSysJobCalendarByPage(QueryReqBean<JobCalendarDTO> queryReqBean,String orderBy)throws Exception
	{
		try
		{
			// The page request is registered right before the DAO call that returns the Page,
			// which keeps the paging tied to that query.
			PageHelper.startPage(queryReqBean.getPageParameter());
			JobCalendarDTO searchParams = queryReqBean.getSearchParams();
			Page<JobCalendarDTO> dataList  = sysJobCalendarDao.searchSysJobCalendarByPage(searchParams,orderBy);
			QueryRespBean<JobCalendarDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
			
		}catch(Exception e){
			LOGGER.error("searchSysJobCalendarByPage出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
    }

    /**
     * 查询日历分页数据 （OR）
     *
     * @param queryReqBean
     */
	public QueryRespBean<JobCalendarDTO> searchSysJobCalendarByPageOr(QueryReqBean<JobCalendarDTO> queryReqBean,String orderBy)throws Exception
	{
		try
		{
			// Same flow as the AND search, but it runs the DAO's Or query.
			PageHelper.startPage(queryReqBean.getPageParameter());
			JobCalendarDTO searchParams = queryReqBean.getSearchParams();
			Page<JobCalendarDTO> dataList  = sysJobCalendarDao.searchSysJobCalendarByPageOr(searchParams,orderBy);
			QueryRespBean<JobCalendarDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
		}catch(Exception e){
			LOGGER.error("searchSysJobCalendarByPage出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
    }

    /**
     * 查询日历数据
     *
     * @Title: searchSysJobCalendar
     * @Description: 查询日历数据
     * @return
     * @throws Exception
     */
	public List<JobCalendarDTO> searchSysJobCalendar(QueryReqBean<JobCalendarDTO> queryReqBean)throws Exception
	{
		try
		{
			// startPage is not called here, so the DAO returns every matching row. A null
			// queryReqBean gives a NullPointerException, which the catch wraps in DaoException.
			JobCalendarDTO searchParams = queryReqBean.getSearchParams();
			List<JobCalendarDTO> dataList  = sysJobCalendarDao.searchSysJobCalendar(searchParams);
			return dataList;
		}catch(Exception e){
			LOGGER.error("searchSysJobCalendar出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
    }

    /**
     * 根据主键id 获取SysJobCalendarDTO
     *
     * @param id .
     */
	public JobCalendarDTO querySysJobCalendarByPrimaryKey(String id)throws Exception
	{
		try{
			JobCalendarDTO dto = sysJobCalendarDao.findSysJobCalendarById(id);
            // Single lookups are query-logged; the private findById is not.
            SysLogUtil.log4Query(dto);
			return dto;
		}catch(Exception e){
			LOGGER.error("querySysJobCalendarByPrimaryKey出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 新增时，生成主键，保存日历数据
     *
     * @param dto the dto
     */
	public String insertSysJobCalendar(JobCalendarDTO dto)throws Exception
	{
		try{
			// A fresh id always replaces any id on the dto; it is set before the system fields are
			// stamped and the row is inserted, then returned to the caller.
			String id= ComUtil.getId();
			dto.setId(id);
		 	PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			sysJobCalendarDao.insertSysJobCalendar(dto);
            SysLogUtil.log4Insert(dto);
			return id;
		}catch(Exception e){
			LOGGER.error("insertSysJobCalendar出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 批量插入日历数据
     *
     * @param dtoList the dtoList
     */
	public int insertSysJobCalendarList(List<JobCalendarDTO> dtoList)throws Exception
	{
		List<JobCalendarDTO> beans = new ArrayList<>();
		// Ids and system fields are assigned outside the try, so failures here skip the log and
		// DaoException wrap. The caller's dtos are modified in place, and no per-record insert log
		// is written.
		for (JobCalendarDTO dto : dtoList) {
			String id= ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			beans.add(dto);
		}
		try{
			return sysJobCalendarDao.insertSysJobCalendarList(beans);
		}catch(Exception e){
			LOGGER.error("insertSysJobCalendarList出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 更新日历数据
     *
     * @param dto the dto
     */
	public int updateSysJobCalendar(JobCalendarDTO dto) throws Exception {

			// There is no try/catch: a DaoException from findById, or any other exception, reaches
			// the caller unwrapped. The stored row is read first so the log sees both states, and
			// old is what the DAO writes.
			JobCalendarDTO old = findById(dto.getId());
			SysLogUtil.log4Update(dto, old);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
			PojoUtil.copyProperties(old,dto,true);
			int count = sysJobCalendarDao.updateSysJobCalendarAll(old);
			// Zero affected rows means the stored row no longer matches, and this DaoException
			// goes straight to the caller.
			if (count == 0) {
				throw new DaoException("数据失效，请重新更新");
			}

            return count;

	}

    /**
     * 更新日历数据
     *
     * @param dto the dto
     */
	public int updateSysJobCalendarSensitive(JobCalendarDTO dto) throws Exception {
		// Same steps as updateSysJobCalendar, but the write uses the DAO's sensitive update
		// statement.
		JobCalendarDTO old = findById(dto.getId());
		SysLogUtil.log4Update(dto, old);
		PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old,dto,true);
		int count = sysJobCalendarDao.updateSysJobCalendarSensitive(old);
		if (count == 0) {
			throw new DaoException("数据失效，请重新更新");
		}
		return count;
	}

    /**
     * 批量更新日历数据
     *
     * @param dtoList the dtoList
     */
	public int updateSysJobCalendarList(List<JobCalendarDTO> dtoList) throws Exception
	{
        try {
            // The list is passed as is: no system fields are stamped and nothing is logged.
            return sysJobCalendarDao.updateSysJobCalendarList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateSysJobCalendarList出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * 根据id删除日历数据
     *
     * @param id the id
     */
	public int deleteSysJobCalendarById(String id)throws Exception
	{
		// null and "" are rejected here, outside the try, so the plain Exception is not wrapped; a
		// blank " " passes.
		if(StringUtils.isEmpty(id)){
			throw new Exception("删除失败！传入的参数主键为null");
		}
		try{


			// The calendar is read and logged first. The given id drives the child-date lookup
			// below, so a calendar that is already gone deletes nothing and gives 0.
			SysLogUtil.log4Delete(findById(id));
			
			// Each child date is deleted and logged through JobCalendarDateService. If one fails,
			// the calendar delete is skipped and the error is wrapped below.
			for(JobCalendarDateDTO sub : sysJobCalendarDateServiceSub.querySysJobCalendarDateByPid(id))
			{
				sysJobCalendarDateServiceSub.deleteSysJobCalendarDate(sub);
			}
 
				// Only the calendar's own row count is returned; child deletes are not added, so a
				// calendar with three dates returns 1.
				return sysJobCalendarDao.deleteSysJobCalendarById(id);

		}catch(Exception e){
			LOGGER.error("deleteSysJobCalendarById出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 根据id删除日历数据
     *
     * @param ids the ids
     */
	public int deleteSysJobCalendarByIds(String[] ids) throws Exception {
		// Counts rows deleted. It stops at the first failure, and calendars already deleted are
		// not restored here.
		int result = 0;
		// A null or empty entry raises the plain Exception from deleteSysJobCalendarById, not a
		// DaoException.
		for (String id : ids) {
			result += this.deleteSysJobCalendarById(id);
		}
		return result;
	}

    /**
     * 批量删除日历数据
     *
     * @param idlist the idlist
     */
	public int deleteSysJobCalendarList(List<String> idlist) throws Exception
	{
		try{
			// Deletes only calendar rows: child dates are not removed and nothing is logged. The
			// original exception is rethrown unwrapped.
			return sysJobCalendarDao.deleteSysJobCalendarList(idlist);
		}catch(Exception e){
			LOGGER.error("deleteSysJobCalendarList出错：",e);
			throw e;
		}
	}
 
	public List<JobCalendarJobDTO> queryByExcludedCalendarId(String id)throws Exception
	{
		try {
			// Returns the JobCalendarJobDTO list that the DAO finds for this excluded calendar id,
			// without logging.
			return sysJobCalendarDao.findByExcludedCalendarId(id);
		} catch (Exception e) {
			LOGGER.error("findById出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	/**
	 * A plain read with no query log; the updates and deletes use it to get the current record.
	 */
	private JobCalendarDTO findById(String id)throws Exception
	{
		try {
			JobCalendarDTO dto = sysJobCalendarDao.findSysJobCalendarById(id);
			return dto;
		} catch (Exception e) {
			LOGGER.error("findById出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
}
