/*
 * Wraps the job-variable DAO with paged searches, single and batch inserts and updates, deletes by
 * id, by master id or by id list, and lookups by master id and module. Most DAO failures are
 * logged and rethrown as DaoException. Only the single-record insert, update and delete paths
 * write a SysLogUtil entry. The batch and by-master-id paths skip that logging.
 * insertOrUpdateSysJobVariables routes each record to update or insert depending on whether it
 * already has an id.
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
import ixrano.platform6.modules.system.quartz.core.db.dao.JobVariablesDao;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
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
public class JobVariablesService implements Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(JobVariablesService.class);
    /**  序列化的版本ID */
    private static final long serialVersionUID = 1L;

    @Autowired
    private JobVariablesDao sysJobVariablesDao;

    /**
     * 按条件查询
     *
     * @Param queryReqBean
     * @return
     */
    public QueryRespBean<JobVariablesDTO> searchSysJobVariablesByPage(QueryReqBean<JobVariablesDTO> queryReqBean,String orderBy) throws Exception{
        try{
            // startPage is called right before the DAO query, which returns a Page, so that query
            // is the one that gets paged.
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobVariablesDTO searchParams = queryReqBean.getSearchParams();
            Page<JobVariablesDTO> dataList = sysJobVariablesDao.searchSysJobVariablesByPage(searchParams,orderBy);
            QueryRespBean<JobVariablesDTO> queryRespBean = new QueryRespBean<JobVariablesDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }catch (Exception e){
            LOGGER.error("searchSysJobVariablesByPage出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }
    /**
     * 按条件查询
     *
     * @Param queryReqBean 查询条件
     * @return
     */
    public QueryRespBean<JobVariablesDTO> searchSysJobVariablesByPageOr(QueryReqBean<JobVariablesDTO> queryReqBean,String orderBy) throws Exception{
        try{
            // Same paging setup as the method above, but the search goes through the DAO's "Or"
            // query variant.
            PageHelper.startPage(queryReqBean.getPageParameter());
            JobVariablesDTO searchParams = queryReqBean.getSearchParams();
            Page<JobVariablesDTO> dataList = sysJobVariablesDao.searchSysJobVariablesByPageOr(searchParams,orderBy);
            QueryRespBean<JobVariablesDTO> queryRespBean = new QueryRespBean<JobVariablesDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }catch (Exception e){
            LOGGER.error("searchSysJobVariablesByPage出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    public void insertOrUpdateSysJobVariables(List<JobVariablesDTO> dtoList) throws Exception{
        for(JobVariablesDTO dto:dtoList){
            // The "" check comes first and still handles null, since "".equals(null) is false. For
            // example, an id of "" or null goes to insert and receives a fresh id, while "abc"
            // goes to update.
            if(!"".equals(dto.getId())&&null!=dto.getId()){
                updateSysJobVariables(dto);
            }else{
                insertSysJobVariables(dto);
            }
        }
    }

    /**
     * 插入数据
     *
     * @param dto 对象
     * @return
     */
    public int insertSysJobVariables(JobVariablesDTO dto) throws Exception{
        try{
            // Any id the caller set is overwritten, so this method always creates a new record.
            String id = ComUtil.getId();
            dto.setId(id);
            // Insert-time system properties must be set before the DAO call so they are written
            // with the row.
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            int ret = sysJobVariablesDao.insertSysJobVariables(dto);
            // The insert is logged only after the DAO call succeeds, because a failed insert jumps
            // to the catch first.
            SysLogUtil.log4Insert(dto);
            return ret;
        }catch (Exception e){
            LOGGER.error("insertSysJobVariables出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }
    /**
     * 批量插入
     *
     * @Param dtoList 数据
     * @return
     */
    public int insertSysJobVariablesList(List<JobVariablesDTO> dtoList) throws Exception{
        // Ids and system properties are assigned outside the try, so a failure there propagates
        // unwrapped and is not logged. No SysLogUtil entry is written for batch inserts.
        List<JobVariablesDTO> beans=new ArrayList<JobVariablesDTO>();
        for (JobVariablesDTO dto : dtoList) {
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            beans.add(dto);
        }
        try{
            return sysJobVariablesDao.insertSysJobVariablesList(beans);
        }catch (Exception e){
            LOGGER.error("insertSysJobVariablesList出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }
    /**
     * 更新数据
     *
     * @param dto 对象
     * @return
     */
    public int updateSysJobVariables(JobVariablesDTO dto) throws Exception{
        // The stored row is read first so the log records old and new values before the dto is
        // changed by setSysProperties.
        JobVariablesDTO old = this.findById(dto.getId());
        SysLogUtil.log4Update(dto,old);
        // 设置系统属性
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        //屏蔽敏感字段
        PojoUtil.copyProperties(old, dto,true);
        // The merged old object is written, not the incoming dto.
        int ret = sysJobVariablesDao.updateSysJobVariablesSensitive(old);
        // Zero affected rows means no row matched the update. The exception aborts the caller,
        // including any remaining records in insertOrUpdateSysJobVariables.
        if(ret==0){
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }
    /**
     * 批量更新
     *
     * @Param dtoList 数据
     * @return
     */
    public int updateSysJobVariablesList(List<JobVariablesDTO> dtoList) throws Exception{
        try{
            // The list is passed through unchanged: no system properties are set and nothing is
            // logged.
            return sysJobVariablesDao.updateSysJobVariablesList(dtoList);
        }catch (Exception e){
            LOGGER.error("updateSysJobVariablesList出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }
    /**
     * 根据主键删除数据
     *
     * @Param id 主键id
     * @return
     */
    public int deleteSysJobVariablesById(String id) throws Exception{
        // A null or empty id short-circuits to 0 affected rows without touching the database.
        if(StringUtils.isEmpty(id)){
            return 0;
        }
        try {
            // The row is read and logged before deletion, because it can no longer be read
            // afterwards.
            SysLogUtil.log4Delete(this.findById(id));
            return sysJobVariablesDao.deleteSysJobVariablesById(id);
        } catch (Exception e) {
            LOGGER.error("deleteSysJobVariablesById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据主外键删除数据
     *
     * @Param id 主键id
     * @return
     */
    public int deleteSysJobVariablesByMasterId(String id) throws Exception{
        if(StringUtils.isEmpty(id)){
            return 0;
        }
        try {
            // Deletes by the master id without any SysLogUtil entry.
            return sysJobVariablesDao.deleteSysJobVariablesByMasterId(id);
        } catch (Exception e) {
            LOGGER.error("deleteSysJobVariablesByMasterId出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据主键批量删除数据
     *
     * @Param ids 主键id数组
     * @return
     */
    public int deleteSysJobVariablesByIds(String[] ids) throws Exception{
        int result=0;
        // Each id goes through the single-delete path with its empty-id guard and logging. For
        // ["a", "", "b"] with both rows present, the result is 1 + 0 + 1 = 2. An exception on one
        // id ends the loop.
        for(String id :ids) {
            result += deleteSysJobVariablesById(id);
        }
        return result;
    }

    /**
     * 批量删除
     *
     * @Param idlist 数据
     * @return
     */
    public int deleteSysJobVariablesList(List<String> idlist) throws Exception{
        try{
            return sysJobVariablesDao.deleteSysJobVariablesList(idlist);
        }catch (Exception e){
            LOGGER.error("deleteSysJobVariablesList出错：",e);
            // Unlike the other methods, the original exception is rethrown without wrapping.
            throw e;
        }
    }

    /**
     * 根据主键查询
     *
     * @param id 主键ID
     * @return
     */
    private JobVariablesDTO findById(String id) throws Exception{
        try {
            // Used by update and delete to fetch the current stored row.
            JobVariablesDTO dto = sysJobVariablesDao.findSysJobVariablesById(id);
            return dto;
        } catch (Exception e) {
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据参数查询
     *
     * @param masterId、module
     * @return
     */
    public List<JobVariablesDTO> findByMasterIdAndModule(String masterId,String module) throws Exception{
        try {
            // Failures here are logged under the findById label.
            return sysJobVariablesDao.findByMasterIdAndModule(masterId,module);
        } catch (Exception e) {
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }
}
