package ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.exception;

/**
 * 心跳异常
 */
public class BeatException extends Exception {

	/**
	 * Checked exception; thrown from onBeat, it fails that beat only, and the heartbeat thread
	 * logs it and beats again.
	 */
	private static final long serialVersionUID = -8096273493999507230L;

	public BeatException() {
		super();
	}

	public BeatException(String message) {
		super(message);
	}

	public BeatException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public BeatException(Throwable throwable) {
		super(throwable);
	}

}
