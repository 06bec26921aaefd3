/*
 * A heartbeat configured through bean properties: how many milliseconds lie between beats and
 * which callback runs on each beat.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.impl;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback.BeatCallback;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.BeatConfig;

/**
 * A heartbeat set in the Spring context: its interval in milliseconds and its callback.
 */
public class BeatConfigImpl implements BeatConfig {

	private long interval;

	private BeatCallback callback;

	@Override
	public long getInterval() {
		return interval;
	}

	/**
	 * Setters exist for property injection. Nothing checks the value, so zero or a negative
	 * interval is stored as given.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	public BeatCallback getCallback() {
		return callback;
	}

	public void setCallback(BeatCallback callback) {
		this.callback = callback;
	}
}
