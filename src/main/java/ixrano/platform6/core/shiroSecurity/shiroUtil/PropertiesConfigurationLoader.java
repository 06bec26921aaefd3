/*
 * A thin instance wrapper over PlatformProperties.getProperties, so that beans wired by Spring can
 * take the merged settings through an ordinary method; every call returns a fresh copy.
 */
package ixrano.platform6.core.shiroSecurity.shiroUtil;

import ixrano.platform6.core.properties.PlatformProperties;

import java.util.Properties;

/**
 * Hands the platform's settings (job.servers, ixrano.security.administrator, ...) to the beans
 * that are given it.
 */
public class PropertiesConfigurationLoader {

    public Properties getProperties() {
        return PlatformProperties.getProperties();
    }
}
