/*
 * Reports the instance name from the platform property instance.name and the process's working
 * directory.
 */
package ixrano.platform6.modules.system.quartz.service.impl;

import ixrano.platform6.core.properties.PlatformProperties;
import ixrano.platform6.modules.system.quartz.service.InstanceService;

import org.springframework.stereotype.Service;

/**
 * This instance's name, from the setting instance.name, and the directory the program runs in.
 */
@Service(InstanceService.SERVICE_ID)
public class InstanceServiceImpl implements InstanceService {

    @Override
    public String getInstanceName() {
        return PlatformProperties.getProperty("instance.name");
    }

    @Override
    public String getAppRootPath() {
        // user.dir is the working directory at JVM start, which need not be where the program's
        // files lie.
        return System.getProperty("user.dir");
    }
}
