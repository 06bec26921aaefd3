/*
 * Supplies the instance name by delegating to an injected InstanceService.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import ixrano.platform6.modules.system.quartz.core.qvm.instance.InstanceNameProvider;
import ixrano.platform6.modules.system.quartz.service.InstanceService;

public class InstanceNameProviderImpl implements InstanceNameProvider {

	@Override
	public String getInstanceName() {
	      return instanceService.getInstanceName();
	}
	
	/**
	 * Must be set through setInstanceService before getInstanceName is called; while it is null,
	 * that call throws NullPointerException.
	 */
	private InstanceService instanceService = null;

	public InstanceService getInstanceService() {
		return instanceService;
	}

	public void setInstanceService(InstanceService instanceService) {
		this.instanceService = instanceService;
	}
	
}
