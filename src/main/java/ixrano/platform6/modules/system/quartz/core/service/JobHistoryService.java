package ixrano.platform6.modules.system.quartz.core.service;

import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;
import ixrano.platform6.modules.system.quartz.core.pagination.Pagination;

/**
 * 作业历史纪录服务。
 *
 */
public interface JobHistoryService {

	/**
	 * 删除一个作业的所有历史记录。
	 * 
	 * @param jobId
	 */
	public void deleteByJob(String jobId);
	
	/**
	 * 分页查询作业相应的作业历史。
	 * @param jobHistory
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Pagination<JobHistoryDTO> findJobHistorys(JobHistoryDTO jobHistory,int pageNo, int pageSize);
}
