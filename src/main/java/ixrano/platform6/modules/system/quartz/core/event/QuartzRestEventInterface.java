/*
 * Declares one REST entry point that takes scheduled-task event data as a key-value map.
 */
package ixrano.platform6.modules.system.quartz.core.event;

import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.Map;

/**
 * <p>Description: 定时任务事件 rest 服务接口</p>
 */
public interface QuartzRestEventInterface {

    ResponseMsg<Void> notify(Map<String,Object> data) throws Exception;
}
