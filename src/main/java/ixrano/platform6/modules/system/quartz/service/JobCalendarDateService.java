/*
 * Provides the service-layer create, read, update and delete operations for job calendar date
 * records. Each one goes through JobCalendarDateDao, and most log a failure and rethrow it as a
 * DaoException. Single writes follow the same steps: prepare a generated id or the stored record,
 * stamp system fields through PojoUtil.setSysProperties, record the action with SysLogUtil, then
 * call the DAO. Single updates read the current row first and send that object to the DAO after
 * merging; zero affected rows counts as stale data. JobCalendarService uses this class to list and
 * delete a calendar's dates by parent id.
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
import ixrano.platform6.modules.system.quartz.core.db.dao.JobCalendarDateDao;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JobCalendarDateService  implements Serializable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JobCalendarDateService.class);
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * Every query and write in this class goes through this DAO; no other data source is used.
     */
    @Autowired
	private JobCalendarDateDao sysJobCalendarDateDao;

    /**
     * 查询分页数据
     *
     * @Title: searchSysJobCalendarDateByPage
     * @Description: 查询分页数据
     * @param queryReqBean
     * @param orderBy
     * @return
     * @throws Exception
     */
	public QueryRespBean<JobCalendarDateDTO> searchSysJobCalendarDateByPage(QueryReqBean<JobCalendarDateDTO> queryReqBean,String orderBy)throws Exception
	{
		try
		{
			// The page request is registered before the DAO call that returns the Page, and
			// nothing runs between the two, so the paging stays tied to that query.
			PageHelper.startPage(queryReqBean.getPageParameter());
			JobCalendarDateDTO searchParams = queryReqBean.getSearchParams();
			// The DAO's Page is handed to setResult, so the response carries the page data
			// together with the rows.
			Page<JobCalendarDateDTO> dataList  = sysJobCalendarDateDao.searchSysJobCalendarDateByPage(searchParams,orderBy);
			QueryRespBean<JobCalendarDateDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
			
		}catch(Exception e){
			LOGGER.error("searchSysJobCalendarDateByPage出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
    }

    /**
     * 查询分页数据（or）
     *
     * @param queryReqBean
     */
	public QueryRespBean<JobCalendarDateDTO> searchSysJobCalendarDateByPageOr(QueryReqBean<JobCalendarDateDTO> queryReqBean,String orderBy)throws Exception
	{
		try
		{
			// Same flow as the AND search, but it runs the DAO's Or query; the search params and
			// orderBy are passed through unchanged.
			PageHelper.startPage(queryReqBean.getPageParameter());
			JobCalendarDateDTO searchParams = queryReqBean.getSearchParams();
			Page<JobCalendarDateDTO> dataList  = sysJobCalendarDateDao.searchSysJobCalendarDateByPageOr(searchParams,orderBy);
			QueryRespBean<JobCalendarDateDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
			
		}catch(Exception e){
			LOGGER.error("searchSysJobCalendarDateByPage出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
    }

    /**
     * 根据主键id 获取SysJobCalendarDateDTO
     *
     * @param id .
     */
	public JobCalendarDateDTO querySysJobCalendarDateByPrimaryKey(String id)throws Exception
	{
		try{
			JobCalendarDateDTO dto = sysJobCalendarDateDao.findSysJobCalendarDateById(id);
			// Only this public lookup records a query log entry; the private findById used by
			// updates and deletes does not.
			SysLogUtil.log4Query(dto);
			return dto;
		}catch(Exception e){
			LOGGER.error("querySysJobCalendarDateByPrimaryKey出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 根据父id 获取SysJobCalendarDateDTO列表
     *
     * @param pid .
     */
	public List<JobCalendarDateDTO> querySysJobCalendarDateByPid(String pid)throws Exception
	{
		try{
			// Returns the DAO list as is; JobCalendarService uses it to find the dates to remove
			// before a calendar is deleted.
			List<JobCalendarDateDTO> dto = sysJobCalendarDateDao.findSysJobCalendarDateByPid(pid);
			return dto;
		}catch(Exception e){
			LOGGER.error("querySysJobCalendarDateByPid出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 新增时，生成主键，保存数据
     *
     * @param dto the dto
     */
	public String insertSysJobCalendarDate(JobCalendarDateDTO dto)throws Exception
	{
		try{
			// A new id is generated every time and overwrites any id already on the dto; it is set
			// before the system fields are stamped and the row is inserted, then returned so the
			// caller knows the key.
			String id= ComUtil.getId();
			dto.setId(id);
		 	PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			sysJobCalendarDateDao.insertSysJobCalendarDate(dto);
			SysLogUtil.log4Insert(dto);
			return id;
		}catch(Exception e){
			LOGGER.error("insertSysJobCalendarDate出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 批量插入数据
     *
     * @param dtoList the dtoList
     */
	public int insertSysJobCalendarDateList(List<JobCalendarDateDTO> dtoList)throws Exception
	{
		List<JobCalendarDateDTO> beans = new ArrayList<>();
		// Ids and system fields are set outside the try, so a failure here is not logged or
		// wrapped in DaoException. The dtos in dtoList are changed in place, and beans holds those
		// same objects. A null list throws NullPointerException, and no per-record insert log is
		// written.
		for (JobCalendarDateDTO dto : dtoList) {
			String id= ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			beans.add(dto);
		}
		try{
			return sysJobCalendarDateDao.insertSysJobCalendarDateList(beans);
		}catch(Exception e){
			LOGGER.error("insertSysJobCalendarDateList出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    public int updateSysJobCalendarDate(JobCalendarDateDTO dto) throws Exception{
        try {
            // The stored record is read first so log4Update gets both the incoming and the current
            // state, and because old, not dto, is what gets written.
            JobCalendarDateDTO old = findById(dto.getId());
            SysLogUtil.log4Update(dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            // old is the object passed to the DAO below, so whatever copyProperties carries
            // between dto and old decides the written values.
            PojoUtil.copyProperties(old, dto, true);
            int count = sysJobCalendarDateDao.updateSysJobCalendarDateAll(old);
            // The DaoException thrown here is caught by the catch below, which logs it and wraps
            // it again with the same message.
            if (count == 0) {
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        } catch (Exception e) {
            LOGGER.error("updateSysJobCalendarDate出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

	public int updateSysJobCalendarDateSensitive(JobCalendarDateDTO dto) throws Exception{
		try {
			// Same flow as updateSysJobCalendarDate, but the write uses the DAO's sensitive update
			// statement; the record is read once for the merge and again for the log.
			JobCalendarDateDTO old = findById(dto.getId());
            SysLogUtil.log4Update(dto, findById(dto.getId()));
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
			PojoUtil.copyProperties(old, dto, true);
			int count = sysJobCalendarDateDao.updateSysJobCalendarDateSensitive(old);
			if (count == 0) {
				throw new DaoException("数据失效，请重新更新");
			}
            return count;
		} catch (Exception e) {
			LOGGER.error("updateSysJobCalendarDateSensitive出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}

    /**
     * 批量更新数据
     *
     * @param dtoList the dtoList
     */
	public int updateSysJobCalendarDateList(List<JobCalendarDateDTO> dtoList) throws Exception
	{
        try {
            // The list goes straight to the DAO: no system fields are stamped and nothing is
            // logged here.
            return sysJobCalendarDateDao.updateSysJobCalendarDateList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateSysJobCalendarDateList出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * 根据主键id 删除数据
     *
     * @param id the id
     */
	public int deleteSysJobCalendarDateById(String id)throws Exception
	{
		// StringUtils.isEmpty rejects null and "", but not " ". The check runs outside the try, so
		// this plain Exception is neither logged nor wrapped.
		if(StringUtils.isEmpty(id)){
			throw new Exception("删除失败！传入的参数主键为null");
		}
		try{
            // The record is read and logged before the delete, because it can no longer be read
            // afterwards.
            SysLogUtil.log4Delete(findById(id));
            return sysJobCalendarDateDao.deleteSysJobCalendarDateById(id);
		}catch(Exception e){
			LOGGER.error("deleteSysJobCalendarDateById出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

    /**
     * 根据主键id 删除数据
     *
     * @param dto the dto
     */
	public int deleteSysJobCalendarDate(JobCalendarDateDTO dto) throws Exception
	{
		try{
            // The dto is logged as given, without a re-read, and only its id is used for the
            // delete.
            SysLogUtil.log4Delete(dto);
            return sysJobCalendarDateDao.deleteSysJobCalendarDateById(dto.getId());
		}catch(Exception e){
			LOGGER.error("deleteSysJobCalendarDate出错：",e);
			throw new DaoException(e.getMessage(),e);
		}
	}

	public int deleteSysJobCalendarDateByIds(String[] ids) throws Exception {
		int result = 0;
		// result counts the ids processed, not rows: for ids {"a","b"} where "b" matches no row,
		// it still returns 2. The first exception stops the loop, and earlier deletes stay done.
		for (String id : ids) {
			this.deleteSysJobCalendarDateById(id);
			result++;
		}
		return result;
	}

    /**
     * 批量删除数据
     *
     * @param idlist the idlist
     */
	public int deleteSysJobCalendarDateList(List<String> idlist) throws Exception
	{
		try{
			// Deletes without any log entry, and rethrows the original exception instead of a
			// DaoException.
			return sysJobCalendarDateDao.deleteSysJobCalendarDateList(idlist);
		}catch(Exception e){
			LOGGER.error("deleteSysJobCalendarDateList出错：",e);
			throw e;
		}
	}
 
	/**
	 * A plain read with no query log, used by the update and delete paths to get the current
	 * record.
	 */
	private JobCalendarDateDTO findById(String id)throws Exception
	{
		try {
			JobCalendarDateDTO dto = sysJobCalendarDateDao.findSysJobCalendarDateById(id);
			return dto;
		} catch (Exception e) {
			LOGGER.error("findById出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
}
