/*
 * Supplies one heartbeat's settings: the pause in milliseconds after each beat and the callback
 * each beat invokes.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback.BeatCallback;

public interface BeatConfig {

	/**
	 * 获取心跳间隔
	 * 
	 * @return 心跳间隔（毫秒）
	 */
	long getInterval();

	/**
	 * 获取回调函数实现类
	 * 
	 * @return 回调函数实现类
	 */
	BeatCallback getCallback();

}
