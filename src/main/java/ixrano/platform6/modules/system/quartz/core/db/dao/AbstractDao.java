/*
 * Gives subclasses a current user name in three steps: the logged-in user from the framework
 * context, then the first administrator name in the configuration properties, then "ADMIN". The
 * loader must be injected before the fallback runs, because a null loader causes a
 * NullPointerException there.
 */
package ixrano.platform6.modules.system.quartz.core.db.dao;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;
import ixrano.platform6.api.sysshirolog.context.FrameworkContext;
import ixrano.platform6.core.shiroSecurity.shiroUtil.PropertiesConfigurationLoader;
import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;

import org.springframework.util.StringUtils;

/**
 * DAO基类，提供获取当前登录用户名的方法.
 */
public abstract class AbstractDao extends QuartzJdbcDaoSupport
{

    /**
     * Read only when the framework context yields no user name.
     */
    private PropertiesConfigurationLoader propertiesConfigurationLoader;

    /**
     * 默认系统配置管理员.
     */
    private static final String DEFAULT_ADMIN_USER_NAME = "ADMIN";

    /**
     * Property key whose value is a comma-separated list of administrator names.
     */
    private static final String ADMINISTRATOR_USERNAMES = "ixrano.security.administrator";

    /**
     * 得到当前登陆用户的用户名
     * @return 登录用户名
     */
    protected String getLoginUsername() {
        String loginUsername = getLoginUsernameFromFrameworkContext();

        // hasText is false for null, empty and whitespace-only names, so each of these falls
        // through to the configuration.
        if (!StringUtils.hasText(loginUsername)) {
            loginUsername = getLoginUsernameFromPreference();
        }

        return loginUsername;
    }

    /**
     * 从框架context中得到登陆用户名称
     * @return 登录用户名，未登录时为null
     */
    private String getLoginUsernameFromFrameworkContext() {
        String loginUsername = null;
        FrameworkContext frameworkContext = ContextHolder.getContext();
        // Returns null if there is no context or its user is not logged in.
        if (null != frameworkContext && frameworkContext.isLogin()) {
            loginUsername = frameworkContext.getLoginUsername();
        }
        return loginUsername;
    }

    /**
     * 从配置文件中取第一个管理员用户名.
     * @return 管理员用户名
     */
    private String getLoginUsernameFromPreference() {
        String administratorUsernames = propertiesConfigurationLoader.getProperties().getProperty(ADMINISTRATOR_USERNAMES);
        if (!StringUtils.hasText(administratorUsernames)) {
            return DEFAULT_ADMIN_USER_NAME;
        }
        // Splits on bare commas without trimming. "ops,admin" gives "ops", " ops,admin" keeps the
        // leading space in " ops", and ",admin" gives an empty first element, which becomes
        // "ADMIN".
        String[] administratorUsernamesArray = administratorUsernames.split(",");
        String loginUsername = administratorUsernamesArray[0];
        if (!StringUtils.hasText(loginUsername)) {
            loginUsername = DEFAULT_ADMIN_USER_NAME;
        }
        return loginUsername;
    }

    public PropertiesConfigurationLoader getPropertiesConfigurationLoader() {
        return propertiesConfigurationLoader;
    }

    public void setPropertiesConfigurationLoader(PropertiesConfigurationLoader propertiesConfigurationLoader) {
        this.propertiesConfigurationLoader = propertiesConfigurationLoader;
    }
}
