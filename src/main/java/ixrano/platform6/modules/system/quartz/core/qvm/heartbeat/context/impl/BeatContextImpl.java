/*
 * BeatContext handed to each onBeat call; it exposes whatever BeatConfig was set through
 * setBeatConfig.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.impl;

import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.BeatConfig;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.context.BeatContext;

public class BeatContextImpl implements BeatContext {

	@Override
	public long getInterval() {
		// Reads the config on every call, so it throws NullPointerException if setBeatConfig has
		// not run yet.
		return beatConfig.getInterval();
	}

	@Override
	public BeatConfig getBeatConfig() {
		return beatConfig;
	}

	private BeatConfig beatConfig = null;

	public void setBeatConfig(BeatConfig beatConfig) {
		this.beatConfig = beatConfig;
	}

}
