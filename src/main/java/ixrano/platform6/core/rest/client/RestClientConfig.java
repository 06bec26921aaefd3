/*
 * Resolves service base URLs by name from the platform settings. Example: getRestHost("job") reads
 * rest.host.job.
 */
package ixrano.platform6.core.rest.client;

import ixrano.platform6.core.properties.PlatformProperties;

/**
 * The hosts of named REST services, set in the platform's settings as rest.host.NAME.
 */
public final class RestClientConfig {

    private static final String HOST_KEY_PREFIX = "rest.host.";

    private RestClientConfig() {
    }

    /**
     * The host URL configured for the name, such as http://localhost:8080; null when none is set.
     */
    public static String getRestHost(String name) {
        return PlatformProperties.getProperty(HOST_KEY_PREFIX + name);
    }
}
