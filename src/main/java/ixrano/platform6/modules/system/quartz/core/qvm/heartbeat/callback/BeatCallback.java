package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.BeatContext;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.exception.BeatException;

/**
 * 心跳回调接口
 */
public interface BeatCallback {

	/**
	 * 每次心跳将调用该方法
	 * 
	 * @param context
	 *            the context
	 */
	void onBeat(BeatContext context) throws BeatException;

}
