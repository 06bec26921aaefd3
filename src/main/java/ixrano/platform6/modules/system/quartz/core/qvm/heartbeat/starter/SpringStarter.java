/*
 * On each Spring context refresh, collects every BeatConfig bean and sizes a static scheduled pool
 * to their count. When the platform property quartz_start is true, it starts one daemon BeatThread
 * per config. Each thread then loops on its own, calling the config's callback and sleeping for
 * its interval.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.starter;

import ixrano.platform6.core.properties.PlatformProperties;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback.BeatCallback;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.config.BeatConfig;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.utils.BeatThread;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class SpringStarter implements ApplicationListener<ContextRefreshedEvent> {

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		ApplicationContext applicationContext = event.getApplicationContext();
		Collection<BeatConfig> heartBeatConfigs = getHeartBeatConfigs(applicationContext);
		// Each refresh event replaces the static pool and, when enabled, starts a further set of
		// threads.
		initExcutorService(heartBeatConfigs);
		String quartzStart = PlatformProperties.getProperty("quartz_start");
		// Boolean.valueOf is true only for "true" in any letter case, so a null, missing or other
		// value leaves every heartbeat unstarted.
		if (Boolean.valueOf(quartzStart)) {
			startHeartBeats(heartBeatConfigs);
		}
	}

	private Collection<BeatConfig> getHeartBeatConfigs(ApplicationContext applicationContext) {
		Map<String, BeatConfig> heartBeatConfigDefinitions = applicationContext.getBeansOfType(BeatConfig.class);
		// An empty map yields an empty set, which gives a pool of size zero and a loop that starts
		// nothing.
		if (null == heartBeatConfigDefinitions || 0 == heartBeatConfigDefinitions.size()) {
			return Collections.emptySet();
		} else {
			Collection<BeatConfig> heartBeatConfigs = heartBeatConfigDefinitions.values();
			return heartBeatConfigs;
		}
	}

	private static void initExcutorService(Collection<BeatConfig> beatConfigs) {
		// A core size of zero is accepted, so having no configs does not fail here.
		beatThreadExecutorService = Executors.newScheduledThreadPool(beatConfigs.size());
	}

	private void startHeartBeats(Collection<BeatConfig> beatConfigs) {
		for (BeatConfig beatConfig : beatConfigs) {
			startBeat(beatConfig);
		}
	}

	private static void startBeat(BeatConfig beatConfig) {
		long interval = beatConfig.getInterval();
		BeatCallback callback = beatConfig.getCallback();
		// The constructor asserts that config and callback are non-null. A null callback throws
		// IllegalArgumentException, which stops the loop, so the remaining configs are not
		// started.
		BeatThread beatThread = new BeatThread(beatConfig, callback);
		scheduleThread(interval, beatThread);
	}

	private static void scheduleThread(long interval, BeatThread beatThread) {
		// The thread is started directly and applies the interval through its own sleep; the pool
		// does not run it.
		beatThread.start();
	}

	private static ScheduledExecutorService beatThreadExecutorService = null;

}
