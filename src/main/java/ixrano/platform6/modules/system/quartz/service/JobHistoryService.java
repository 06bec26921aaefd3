/*
 * Wraps JobHistoryDao in a Spring service that pages, lists, reads, inserts, updates and deletes
 * job history records. Paged searches set up paging just before the DAO query and return its Page
 * inside a QueryRespBean. Inserts give each record a generated id and system fields through
 * PojoUtil before the DAO call. Updates read the stored row through the private findById, merge
 * the incoming values into it and treat zero affected rows as stale data. Most methods log a
 * failure and rethrow it as a DaoException that wraps the cause, and reads and writes are reported
 * to SysLogUtil.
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
import ixrano.platform6.modules.system.quartz.core.db.dao.JobHistoryDao;
import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;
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
 * [SysJobHistory]服务类。
 */
@Service
public class JobHistoryService implements Serializable
{

    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(JobHistoryService.class);
    
    /**
     * 序列化ID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据库操作对象
     */
    @Autowired
    private JobHistoryDao sysJobHistoryDao;
    

    /**
     * 通过dao对象查询带分页信息的[SysJobHistory]列表
     *
     * @param queryReqBean 查询条件及分页参数
     * @param orderBy 排序语句
     * @return 分页结果
     */
    public QueryRespBean<JobHistoryDTO> searchSysJobHistoryByPage(QueryReqBean<JobHistoryDTO> queryReqBean, String orderBy) throws Exception
    {
        try
        {
            // Paging is set up from the request before the DAO query, whose result comes back as a
            // Page.
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobHistoryDTO searchParams = queryReqBean.getSearchParams();
            Page<JobHistoryDTO> dataList = this.sysJobHistoryDao.searchSysJobHistoryByPage(searchParams, orderBy);
            QueryRespBean<JobHistoryDTO> queryRespBean = new QueryRespBean<JobHistoryDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }
        catch (Exception e)
        {
            LOGGER.error("searchSysJobHistoryByPage出错：", e);
            // Wrapping the cause keeps the original stack trace while callers only see
            // DaoException.
            throw new DaoException(e.getMessage(), e);
        }
    }
	
	/**
     * 通过dao对象的searchSysJobHistoryByPageOr分页查询[SysJobHistory]列表
     * @param queryReqBean
     * @param orderBy
     * @return
     * @throws Exception
     */
    public QueryRespBean<JobHistoryDTO> searchSysJobHistoryByPageOr(QueryReqBean<JobHistoryDTO> queryReqBean, String orderBy)  throws Exception {
        try {
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobHistoryDTO searchParams = queryReqBean.getSearchParams();
            // Same steps as searchSysJobHistoryByPage; only the DAO query differs.
            Page<JobHistoryDTO> dataList=this.sysJobHistoryDao.searchSysJobHistoryByPageOr(searchParams, orderBy);
            QueryRespBean<JobHistoryDTO> queryRespBean = new QueryRespBean<JobHistoryDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }catch (Exception e){
            LOGGER.error("searchSysJobHistoryByPage出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 通过dao对象查询[SysJobHistory]列表,只返回list对象
     * @param queryReqBean
     */
    public List<JobHistoryDTO> searchSysJobHistory(QueryReqBean<JobHistoryDTO> queryReqBean) throws Exception
    {
        try
        {
            JobHistoryDTO searchParams = queryReqBean.getSearchParams();
            // No paging is started here, so the DAO's result is returned unchanged as a plain
            // list.
            List<JobHistoryDTO> dataList = this.sysJobHistoryDao.searchSysJobHistory(searchParams);
            return dataList;
        }
        catch (Exception e)
        {
            LOGGER.error("searchSysJobHistory出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 通过dao对象查询[SysJobHistory]对象
     */
    public  JobHistoryDTO querySysJobHistoryByPrimaryKey(String id) throws Exception
    {
    	JobHistoryDTO dto;
        try
        {
            dto = this.sysJobHistoryDao.findSysJobHistoryById(id);
            // The lookup result goes to the query log before it is returned, and a failure while
            // logging also surfaces as DaoException.
            SysLogUtil.log4Query(dto);
        }
        catch (Exception e)
        {
            LOGGER.error("querySysJobHistoryByPrimaryKey出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
        return dto;
    }
	
    /**
     * 插入[SysJobHistory]记录
     * 设置系统字段，并生成主键
     */
    public String  insertSysJobHistory(JobHistoryDTO dto) throws Exception
    {
        try
        {
            // The id is always generated here, overwriting any id already on the dto, and returned
            // so the caller gets the key without reading the row back.
            String id = ComUtil.getId();
            dto.setId(id);
            // System fields are set after the id and before the insert, so the stored row carries
            // both.
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            this.sysJobHistoryDao.insertSysJobHistory(dto);
            SysLogUtil.log4Insert(dto);
            return id;
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysJobHistory出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 插入[SysJobHistory]记录列表<br>
     * @param dtoList
     * @return count
     */
    public int insertSysJobHistoryList(List<JobHistoryDTO> dtoList) throws Exception
    {
        //生成主键，并且设置系统字段
        List<JobHistoryDTO> beans = new ArrayList<JobHistoryDTO>();
        // Ids and system fields are assigned outside the try, so a failure here is neither logged
        // nor wrapped. The caller's DTOs are changed in place, and an empty list still reaches the
        // DAO.
        for(JobHistoryDTO dto : dtoList){
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            beans.add(dto);
        }
        try
        {
            return this.sysJobHistoryDao.insertSysJobHistoryList(beans);
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysJobHistoryList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public int updateSysJobHistory(JobHistoryDTO dto) throws Exception
    {
        // The stored row is read first so the update log compares the incoming values with the
        // untouched stored ones. Nothing here is wrapped, so any failure reaches the caller as
        // thrown.
        JobHistoryDTO old = findById(dto.getId());
        SysLogUtil.log4Update(dto,old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        // The incoming values are merged into the stored row, and that merged row is what gets
        // written.
        PojoUtil.copyProperties(old, dto, true);
        int ret= this.sysJobHistoryDao.updateSysJobHistoryAll(old);
        // A zero count from the update is reported as stale data and asks the caller to update
        // again.
        if(ret==0)
        {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }
    
    /**
     * 根据key进行更新。
     * 设置系统字段，修改前先将传入的dto复制到从数据库取出的old对象中
     * @return count
     */
    public int updateSysJobHistorySensitive(JobHistoryDTO dto) throws Exception
    {
        try
        {
            // Same order as updateSysJobHistory, but it uses the DAO's sensitive update. Failures,
            // including the stale-data DaoException, are logged and wrapped in a new DaoException.
            JobHistoryDTO old = findById(dto.getId());
            SysLogUtil.log4Update(dto,old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = this.sysJobHistoryDao.updateSysJobHistorySensitive(old);
            if(count==0)
            {
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        }
        catch (Exception e)
        {
            LOGGER.error("updateSysJobHistorySensitive出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public int updateSysJobHistoryList(List<JobHistoryDTO> dtoList) throws Exception
    {
        try
        {
            // The list goes straight to the DAO, with no system fields, no merge with stored rows
            // and no update log.
            return this.sysJobHistoryDao.updateSysJobHistoryList(dtoList);
        }
        catch (Exception e)
        {
            LOGGER.error("updateSysJobHistoryList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据主键id删除单个记录
     * @param id
     * @return count
     */
    public int deleteSysJobHistoryById(String id) throws Exception
    {
        // A null or empty id is rejected with a plain Exception before any database access.
        if(StringUtils.isEmpty(id)){
           throw new Exception("删除失败！传入的参数主键为null");
        }
        try
        {
            // The record is logged while it still exists, so the delete log can hold its stored
            // values.
            SysLogUtil.log4Delete(findById(id));
            return this.sysJobHistoryDao.deleteSysJobHistoryById(id);
        }
        catch (Exception e)
        {
            LOGGER.error("deleteSysJobHistoryById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }
	
    /**
     * 根据主键id数组删除多个记录
     * @param ids
     */
    public int deleteSysJobHistoryByIds(String[] ids) throws Exception
    {
        // The result counts the ids processed, not the rows deleted. The first failing id ends the
        // loop after the earlier ids have already been deleted.
        int result = 0;
        for (String id : ids)
        {
            this.deleteSysJobHistoryById(id);
            result ++;
        }
        return result;
    }
	
	/**
     * 根据id列表删除一列[SysJobHistory]记录
     * @param idlist
     * @return count
     */
    public int deleteSysJobHistoryList(List<String> idlist) throws  Exception
    {
        try
        {
            // No delete log is written, and a failure is rethrown as-is instead of wrapped.
            return this.sysJobHistoryDao.deleteSysJobHistoryList(idlist);
        }
        catch (Exception e)
        {
            LOGGER.error("deleteSysJobHistoryList出错：", e);
            throw e;
        }
    }

    /**
     * 根据key获取数据，private方法供内部使用
     */
    private JobHistoryDTO findById(String id) throws Exception
    {
        try
        {
        	JobHistoryDTO dto;
            // Unlike querySysJobHistoryByPrimaryKey, this internal lookup writes no query log.
            dto = this.sysJobHistoryDao.findSysJobHistoryById(id);
            return dto;
        }
        catch (Exception e)
        {
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }
}
