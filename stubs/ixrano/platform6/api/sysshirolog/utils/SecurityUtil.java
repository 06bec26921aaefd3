/*
 * Stand-in for the platform's sign-in service, which is not part of this module: a user is a
 * platform administrator when its id is listed in the setting ixrano.security.administrator.
 */
package ixrano.platform6.api.sysshirolog.utils;

import ixrano.platform6.core.properties.PlatformProperties;

import java.util.Arrays;

public final class SecurityUtil {

    private SecurityUtil() {
    }

    public static boolean isPlatformAdministratorByUserId(String userId) {
        String administrators = PlatformProperties.getProperty("ixrano.security.administrator");
        return administrators != null && Arrays.asList(administrators.split(",")).contains(userId);
    }
}
