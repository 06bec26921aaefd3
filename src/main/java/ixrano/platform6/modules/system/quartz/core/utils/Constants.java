package ixrano.platform6.modules.system.quartz.core.utils;

/**
 * 常量类
 */
@SuppressWarnings("all")
public final class Constants {

	/**
	 * The data key for the program attribute.
	 */
	public static final String JOB_PROGRAM_KEY = "program";
	/**
	 * The data key for the jobId attribute.
	 */
	public static final String JOB_ID_KEY = "id";
	/**
	 * The end status of the job success
	 */
	public static final String JOB_END_STATUS_SUCCESS = "S";
	/**
	 * The end status of the job failed
	 */
	public static final String JOB_END_STATUS_FAILED = "F";
	/**
	 * The Job-Executor key
	 */
	public static final String JOB_EXECUTOR_KEY = "JOB_EXECUTER_KEY";
	/**
	 * The Job server key
	 */
	public static final String JOB_SERVERS_KEY = "job.servers";
    /*
     * @use_state(使用状态)：[N]禁用，[Y]启用
     */
	public static final String JOB_USE_STATE_DISABLED = "N";
	/**
	 * Stored value for the enabled use state; N is the disabled value, so use-state checks compare
	 * against these two constants.
	 */
	public static final String JOB_USE_STATE_ENABLED = "Y";
}
