/*
 * Supplies the name of the current scheduler instance to callers.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.instance;

public interface InstanceNameProvider {
	/**
	 * 获取实例名称
	 * 
	 * @return 当前实例名称
	 */
	String getInstanceName();
}
