package ixrano.platform6.modules.system.quartz.core.service;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import java.util.List;

/**
 * 作业查询接口。
 */
public interface JobQueryService {

	/**
	 * 状态：停止。
	 */
	public final static String STATUS_STOPED = "S";
	
	/**
	 * 状态：运行。
	 */
	public final static String STATUS_RUNNING = "R";
	
	/**
	 * 状态：正在启动。
	 */
	public final static String STATUS_STARTING = "C";
	
	/**
	 * 状态：正在停止。
	 */
	public final static String STATUS_STOPING = "D";
	
	/**
	 * 捕获指定ID的作业对象。
	 * 
	 * @param id
	 * @return
	 */
	public JobQueryService id(String id);

	/**
	 * 作业名称。
	 * @param name
	 * @return
	 */
	public JobQueryService name(String name);

	/**
	 * 作业分组。
	 * @param groups
	 * @return
	 */
	public JobQueryService group(String[] groups);

	/**
	 * 返回指定类型的触发器作业。
	 * @param type
	 * @return
	 */
	public JobQueryService type(String type);
	
	/**
	 * 状态如下：<br/>
	 * <ul>
	 * 	<li>S (STATUS_STOPED) 停止状态</li>
	 *  <li>R (STATUS_RUNNING) 运行状态</li>
	 *  <li>C (STATUS_STARTING) 等待启动状态</li> 
	 *  <li>D (STATUS_STOPING) 等待停止状态</li>
	 * </ul>
	 * @param statuses
	 * @return
	 */
	public JobQueryService status(String[] statuses);
	
	/**
	 * 指定要查询的页号。
	 * @param pageNo
	 * @return
	 */
	public JobQueryService pageNo(int pageNo);
	
	/**
	 * 指定要查询的分页大小。
	 * @param pageSize
	 * @return
	 */
	public JobQueryService pageSize(int pageSize);

	/**
	 * 取符合条件的总记录数。
	 * @return
	 */
	public int count();
	
	/**
	 * 取唯一一条作业记录。
	 * @return
	 */
	public JobDTO unique();
	
	/**
	 * 返回符合条件的作业列表。
	 * @return
	 */
	public List<JobDTO> list();
}
