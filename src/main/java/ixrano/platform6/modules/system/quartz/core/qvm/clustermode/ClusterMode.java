/*
 * Holds the job cluster run mode as one of three fixed instances, ALL, DEFINED or SINGLE, plus a
 * process-wide current mode that starts as ALL and is read through getCurrentClusterMode.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.clustermode;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ClusterMode {
	private ClusterMode(String clusterModeString) {
		this.clusterModeString = clusterModeString.intern();
	}

	/**
	 * The flag is set before the string is checked, so only the first call can change the mode and
	 * later calls return silently. A first call with anything other than the exact upper-case
	 * names, null included, throws IllegalArgumentException and leaves ALL in place.
	 */
	public static void setCurrentClusterMode(String clusterModeString) throws IllegalAccessException {
		// 仅第一次调用生效
		if (!isSetted.getAndSet(true)) {
			if ("ALL".equals(clusterModeString)) {
				currentClusterMode = ALL;
			} else if ("DEFINED".equals(clusterModeString)) {
				currentClusterMode = DEFINED;
			} else if ("SINGLE".equals(clusterModeString)) {
				currentClusterMode = SINGLE;
			} else {
				throw new IllegalArgumentException(String.format("运行模式字符串[%s]不合法,[ALL,DEFINED,SINGLE]", clusterModeString));
			}

			System.out.println("Current Job Cluster Mode : " + currentClusterMode.getClusterModeString());
		} else {
			return;
		}
	}

	private String clusterModeString = null;

	public String getClusterModeString() {
		return clusterModeString;
	}

	public static final ClusterMode getCurrentClusterMode() {
		return currentClusterMode;
	}

	/**
	 * getAndSet lets a single caller pass the guard even when threads race.
	 */
	private static AtomicBoolean isSetted = new AtomicBoolean(false);
	public static final ClusterMode ALL = new ClusterMode("ALL");
	public static final ClusterMode DEFINED = new ClusterMode("DEFINED");
	public static final ClusterMode SINGLE = new ClusterMode("SINGLE");

	/**
	 * 当前集群运行模式
	 */
	private static ClusterMode currentClusterMode = ClusterMode.ALL;

	private static final String VALIDE_CALLER_PACKAGE = "ixrano.platform6.modules.system.quartz.core.qvm.starter";

}
