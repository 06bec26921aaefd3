/*
 * Holds string constants for console and central-control web pages: controller path segments, home
 * entries, operation URLs and view paths. Each value is a compile-time constant, and several are
 * built by joining CC_JSP_PREFIX or CONSOLE_CONTROLLER with a suffix. Java therefore copies these
 * values into every class that reads them, and those classes must be recompiled after a value here
 * changes.
 */
package ixrano.platform6.modules.system.quartz.core.job;

/**
 * <p>
 * Title: console相关常量类
 * </p>
 */
public final class ConsoleConstant {
    /**
     * Private and empty, so the class only holds static values and is never instantiated.
     */
    private ConsoleConstant() {

    }

    /**
     * A single slash, the separator found at the start of controller segments such as "/auth".
     */
    public static final String CONSOLE_PREFIX = "/";

    /*****************
     * 业务模块控制器包含字符串
     *******************/
    public static final String CONSOLE_CONTROLLER = "console";
    /**
     * Evaluates to "/console" and follows any change to CONSOLE_CONTROLLER.
     */
    public static final String CONSOLE_CONTROLLER_PREFIX = "/" + CONSOLE_CONTROLLER;

    /*************
     * 权限管理模块控制器包含字符串
     *****************/
    public static final String MODULE_AUTH = "/auth";
    public static final String MODULE_ROLE = "/role";
    public static final String MODULE_AUTH_UNIFIED = "/unified";
    /**
     * A view path with no leading slash, unlike the controller segments above it.
     */
    public static final String MODULE_AUTH_UNIFIED_VIEW = "avicit/platform6/console/authorization/AuthMgr";

    /*************
     * 菜单管理模块控制器包含字符串
     *****************/

    public static final String MODULE_MENU = "/menu";
    public static final String MODULE_MENU_LIST_TOTAL = "/list";
    /**
     * Has the same value as CONSOLE_CONTROLLER_PREFIX but is a separate constant, so changing one
     * leaves the other as it is.
     */
    public static final String MODULE_MENU_LIST_CONSOLE = "/console";
    public static final String MODULE_MENU_LIST_PORTAL = "/portal";
    public static final String MODULE_MENU_LIST_PORTLET = "/portlet";

    public static final String MODULE_DEPT = "/dept";
    public static final String MODULE_ORG = "/org";
    public static final String MODULE_USER = "/user";
    public static final String MODULE_USER_UPLOADER = "/userupload";

    public static final String MODULE_MENU_LIST_TOTAL_VIEW = "avicit/platform6/console/menu/MenuList";
    /**
     * The console and portal menu views hold the same path, so both lists open one page.
     */
    public static final String MODULE_MENU_LIST_CONSOLE_VIEW = "avicit/platform6/console/menu/MenuMgr";
    public static final String MODULE_MENU_LIST_PORTAL_VIEW = "avicit/platform6/console/menu/MenuMgr";
    public static final String MODULE_MENU_LIST_ADD_VIEW = "avicit/platform6/console/menu/MenuAdd";
    /**
     * The name uses "Edit" in mixed case and must be referenced exactly as written.
     */
    public static final String MODULE_MENU_LIST_Edit_VIEW = "avicit/platform6/console/menu/MenuEdit";
    public static final String MODULE_MENU_LIST_PORTLET_VIEW = "avicit/platform6/console/menu/PortletMgr";
    public static final String MODULE_MENU_LIST_PORTLET_ADD_VIEW = "avicit/platform6/console/menu/PortletAdd";
    public static final String MODULE_MENU_LIST_PORTLET_EDIT_VIEW = "avicit/platform6/console/menu/PortletEdit";

    /**
     * An alias: the menu home equals MODULE_MENU_LIST_TOTAL, which is "/list".
     */
    public static final String MODULE_MENU_HOME = MODULE_MENU_LIST_TOTAL;
    /**
     * CC模块常量定义
     */
    public static final String CC_CONTROLLER_SUFFIX = "info";
    /**
     * Has no trailing slash; each JSP_ constant below supplies its own leading "/" after it.
     */
    public static final String CC_JSP_PREFIX = "ixrano/platform6/centralcontrol";
    /**
     * For example, this gives "ixrano/platform6/centralcontrol/sysapp/sysApplicationManager".
     */
    public static final String JSP_APP = CC_JSP_PREFIX
            + "/sysapp/sysApplicationManager";
    /**
     * Gives "ixrano/platform6/centralcontrol/sysapprole/sysAppRoleMgr".
     */
    public static final String JSP_APP_ROLE = CC_JSP_PREFIX
            + "/sysapprole/sysAppRoleMgr";
    public static final String JSP_MENU = CC_JSP_PREFIX
            + "/sysmenu/sysmenu";
    public static final String JSP_MENU_MOVE = CC_JSP_PREFIX
            + "/sysmenu/sysmenumove";
    /**
     * Ends in "/" and so holds only a folder, not a page; JSP_LOOKUP, JSP_PORTAL, JSP_MENU_ACCESS
     * and JSP_AUTH_MANAGER also end this way.
     */
    public static final String JSP_PRORILE = CC_JSP_PREFIX + "/sysprofile/";

    public static final String JSP_DEPT = CC_JSP_PREFIX + "/sysdept/sysdept";
    public static final String JSP_DEPT_QUERY_USER = CC_JSP_PREFIX + "/sysdept/queryUser";
    public static final String JSP_GROUP = CC_JSP_PREFIX + "/sysgroup/sysgroup";
    public static final String JSP_ORG = CC_JSP_PREFIX + "/sysorg/sysorg";
    public static final String JSP_POSITION = CC_JSP_PREFIX + "/sysposition/sysposition";
    public static final String JSP_POSITION_ADD_USER = CC_JSP_PREFIX + "/sysposition/addUser";
    public static final String JSP_ROLE = CC_JSP_PREFIX + "/sysrole/sysrole";
    /**
     * The user list sits in the sysdept folder, while adding, editing and invalidating users use
     * the sysuser folder.
     */
    public static final String JSP_USER = CC_JSP_PREFIX + "/sysdept/sysuserList";
    public static final String JSP_USER_ADD = CC_JSP_PREFIX + "/sysuser/addSysUser";
    public static final String JSP_USER_EDIT = CC_JSP_PREFIX + "/sysuser/editSysUser";
    public static final String JSP_USER_UNVALID = CC_JSP_PREFIX + "/sysuser/unvalidationSysUser";
    public static final String JSP_USER_RELATION = CC_JSP_PREFIX + "/sysuserrelation/userrelation";

    public static final String JSP_LOOKUP = CC_JSP_PREFIX + "/syslookup/";

    public static final String JSP_PORTAL = CC_JSP_PREFIX + "/sysportal/";
    public static final String JSP_MENU_ACCESS = CC_JSP_PREFIX + "/sysmenuaccesscontrol/";
    public static final String JSP_AUTH_MANAGER = CC_JSP_PREFIX + "/sysauthaccesscontrol/";
    public static final String JSP_ONLINE_USER = CC_JSP_PREFIX + "/onlineuser/onlineuser";
    public static final String JSP_DATAPERMISSION_RES = CC_JSP_PREFIX + "/datapermission/SysPermissionResource";
    /**
     * Both data-permission pages share the datapermission folder.
     */
    public static final String JSP_DATAPERMISSION_DEPT = CC_JSP_PREFIX + "/datapermission/deptleadermanager";
    public static final String JSP_CODING_SYSTEM = CC_JSP_PREFIX + "/syscodingsystem/sysCodingSystemManager";
    public static final String JSP_CODING_RULE = CC_JSP_PREFIX + "/syscodingrule/sysCodingRuleManager";
    public static final String JSP_CODING_SELECT = CC_JSP_PREFIX + "/syscodingselect/sysCodingSelectManager";
    /**
     * Also in the sysuser folder: ".../sysuser/queryUserLockLog".
     */
    public static final String JSP_USER_LOCK_LOG = CC_JSP_PREFIX + "/sysuser/queryUserLockLog";

    /*****************
     * 个人偏好管理模块控制器包含字符串
     *******************/
    public static final String MODULE_PROFILE = "/profile";
    /**
     * A home entry written with no slash at either end.
     */
    public static final String MODULE_PROFILE_HOME = "toProfileManage";
    /**
     * The web root ends in "/" while the home entry has no leading slash, so
     * "ixrano/platform6/console/profile/" + "toProfileManage" joins without a double slash.
     */
    public static final String MODULE_PROFILE_WEB_ROOT = "ixrano/platform6/console/profile/";
    /**
     * The sub URL extends the main one: "/operation/" plus "sub/" gives "/operation/sub/".
     */
    public static final String MODULE_PROFILE_MAIN_URL = "/operation/";
    public static final String MODULE_PROFILE_SUB_URL = "/operation/sub/";
    /******************
     * 码表值类型 *******************
     */
    public static final String MODULE_LOOKUP = "/lookup";
    public static final String MODULE_LOOKUP_HOME = "toSysLookupTypeManage";
    public static final String MODULE_LOOKUP_WEB_ROOT = "ixrano/platform6/console/lookuptype/";
    public static final String MODULE_LOOKUP_MAIN_URL = "/operation/";
    public static final String MODULE_LOOKUP_SUB_URL = "/operation/sub/";

    /*****************
     * 用户偏好语言控制器包含字符串 *****************
     */
    public static final String MODULE_LANGUAGE = "/Language";
    public static final String MODULE_LANGUAGE_HOME = "toLanguageManage";
    public static final String MODULE_LANGUAGE_WEB_ROOT = "ixrano/platform6/console/language/";
    public static final String MODULE_LANGUAGE_URL = "/operation/";

    /***************** 密码模板级别控制器包含字符串 *******************/
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL = "/PasswordTempletLevel";
    /**
     * The web root ends in "/" and the home entry has no leading slash, as in the profile group.
     */
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_HOME = "toPasswordTempletLevelManage";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_WEB_ROOT = "ixrano/platform6/console/passwordtempletlevel/";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_MAIN_URL = "/operation/";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_SUB_URL = "/operation/sub/";
    /**
     * 层级关键LOOKUP
     *******************
     */
    public static final String MODULE_LOOKUP_HIBERARCHY = "/LookupHiberarchy";
    public static final String MODULE_LOOKUP_HIBERARCHY_HOME = "toLookupHiberarchyManage";
    public static final String MODULE_LOOKUP_HIBERARCHY_WEB_ROOT = "ixrano/platform6/console/lookuphiberarchy/";
    public static final String MODULE_LOOKUP_HIBERARCHY_URL = "/operation/";

    /**
     * 用户IP绑定
     */
    public static final String MODULE_USER_LIMIT_IP_LEVEL = "/userlimitip";
    public static final String MODULE_USER_LIMIT_IP_HOME = "toUserLimitIpManage";
    public static final String MODULE_USER_LIMIT_IP_WEB_ROOT = "ixrano/platform6/console/userlimitip/";
    public static final String MODULE_USER_LIMIT_IP_URL = "/operation/";

    /**
     * 定时任务
     */
    public static final String MODULE_QUARTZ_LEVEL = "/quartz";
    public static final String MODULE_QUARTZ_HOME = "toSysJobManage";
    public static final String MODULE_QUARTZ_WEB_ROOT = "ixrano/platform6/console/quartz/";
    /**
     * Holds the same "/operation/" value as the other groups' main URL, but each group keeps its
     * own constant.
     */
    public static final String MODULE_QUARTZ_URL = "/operation/";
}
