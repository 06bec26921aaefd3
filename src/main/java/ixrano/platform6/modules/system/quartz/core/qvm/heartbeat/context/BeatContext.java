package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.BeatConfig;

/**
 * Passed to every onBeat call; values come from the config.
 */
public interface BeatContext {

	/**
	 * 获取心跳间隔
	 * 
	 * @return 心跳间隔（毫秒）
	 */
	long getInterval();

	/**
	 * 获取配置
	 * 
	 * @return 配置
	 */
	BeatConfig getBeatConfig();

}
