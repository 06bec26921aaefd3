package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.utils;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback.BeatCallback;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.BeatConfig;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.impl.BeatContextImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * 心跳线程
 */
public class BeatThread extends Thread {
	private Logger logger = LoggerFactory.getLogger(BeatThread.class);

	public BeatThread(BeatConfig beatConfig, BeatCallback beatCallback) {
		Assert.notNull(beatConfig, "跳动配置不能为空");
		Assert.notNull(beatCallback, "回调类不能为空");

		this.beatConfig = beatConfig;
		this.beatCallback = beatCallback;

		setName("ixrano.quartz.stater_" + beatCallback.getClass().getSimpleName());
		// Daemon, so a running heartbeat never keeps the JVM alive.
		setDaemon(true);
	}

	@Override
	public void run() {

		try {
			BeatContextImpl beatContextImpl = new BeatContextImpl();
			beatContextImpl.setBeatConfig(beatConfig);
			// Beats at once, then sleeps after each callback, so the period is callback time plus
			// interval. A failed beat is logged and the next one comes on time; only an interrupt
			// ends the loop and the thread.
			while (true) {
				try {
					beatCallback.onBeat(beatContextImpl);
				} catch (Exception e) {
					logger.error("===此次JOB心跳检测失败，异常堆栈如下===", e);
				}
				Thread.sleep(beatConfig.getInterval());
			}
		} catch (Exception e) {
			logger.info("===此次JOB心跳检测失败，异常堆栈如下===", e);
		}
	}

	/**
	 * 回调类，每次心跳将执行该类的onBeat方法
	 */
	private BeatCallback beatCallback = null;

	/**
	 * 跳动配置
	 */
	private BeatConfig beatConfig = null;
}
