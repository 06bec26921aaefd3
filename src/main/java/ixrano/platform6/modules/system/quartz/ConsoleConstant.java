/*
 * Holds the string constants for the console and central-control screens: request path segments,
 * most of which start with '/', and view names written as slash-separated template paths. The
 * class is final and cannot be instantiated. Every field is a compile-time constant, so Java
 * copies its value into each class that uses it, and a changed value only takes effect once those
 * classes are recompiled. The only value built from other constants is CONSOLE_CONTROLLER_PREFIX.
 */
package ixrano.platform6.modules.system.quartz;

/**
 * 常量配置
 * 
 */
public final class ConsoleConstant
{

    /**
     * The private constructor blocks instances, so the class is only a holder for static values.
     */
    private ConsoleConstant()
    {
    }

    /**
     * 控制台目录
     */
    public static final String CONSOLE_PREFIX = "/";

    /**
     * 控制台通用Controller
     */
    public static final String CONSOLE_CONTROLLER = "console";
    /**
     * Concatenates the two constants above: "/" + "console" gives "/console". Because both parts
     * are constants, the result is also inlined into callers.
     */
    public static final String CONSOLE_CONTROLLER_PREFIX = CONSOLE_PREFIX + CONSOLE_CONTROLLER;

    /**
     * 授权管理(角色管理和角色分配)
     */
    public static final String MODULE_AUTH = "/auth";

    /**
     * 角色管理
     */
    public static final String MODULE_ROLE = "/role";

    /**
     * 角色分配
     */
    public static final String MODULE_AUTH_UNIFIED = "/unified";
    /**
     * 角色分配(合并角色列表和分配，统一列表)
     */
    public static final String MODULE_AUTH_UNIFIED_VIEW = "avicit/platform6/console/authorization/AuthMgr";

    /**
     * 门户菜单
     */
    public static final String MODULE_MENU = "/menu";

    /**
     * Has the same value as MODULE_MENU_HOME, "/list", but the two are declared separately, so
     * changing one leaves the other as it is.
     */
    public static final String MODULE_MENU_LIST_TOTAL = "/list";

    /**
     * Equals CONSOLE_CONTROLLER_PREFIX ("/console") in value only; it is a separate literal and
     * does not follow changes to that prefix.
     */
    public static final String MODULE_MENU_LIST_CONSOLE = "/console";

    /**
     * Path segment for the portal menu list.
     */
    public static final String MODULE_MENU_LIST_PORTAL = "/portal";

    /**
     * Path segment for the portlet list.
     */
    public static final String MODULE_MENU_LIST_PORTLET = "/portlet";

    /**
     * Request path segments for the department, organisation, user and user-upload modules follow;
     * each starts with '/'.
     */
    public static final String MODULE_DEPT = "/dept";

    public static final String MODULE_ORG = "/org";
    
    public static final String MODULE_USER = "/user";
    
    public static final String MODULE_USER_UPLOADER = "/userupload";

    /**
     * The view names from here on have no leading slash and no file extension.
     */
    public static final String MODULE_MENU_LIST_TOTAL_VIEW = "avicit/platform6/console/menu/MenuList";

    /**
     * Holds the same view name as MODULE_MENU_LIST_PORTAL_VIEW, so the console and portal lists
     * resolve to one template.
     */
    public static final String MODULE_MENU_LIST_CONSOLE_VIEW = "avicit/platform6/console/menu/MenuMgr";

    public static final String MODULE_MENU_LIST_PORTAL_VIEW = "avicit/platform6/console/menu/MenuMgr";

    public static final String MODULE_MENU_LIST_ADD_VIEW = "avicit/platform6/console/menu/MenuAdd";

    /**
     * Mixed-case name kept as declared; callers must refer to it with exactly this spelling.
     */
    public static final String MODULE_MENU_LIST_Edit_VIEW = "avicit/platform6/console/menu/MenuEdit";

    public static final String MODULE_MENU_LIST_PORTLET_VIEW = "avicit/platform6/console/menu/PortletMgr";

    public static final String MODULE_MENU_LIST_PORTLET_ADD_VIEW = "avicit/platform6/console/menu/PortletAdd";

    public static final String MODULE_MENU_LIST_PORTLET_EDIT_VIEW = "avicit/platform6/console/menu/PortletEdit";
    
    /**
     * Same value as MODULE_MENU_LIST_TOTAL.
     */
    public static final String MODULE_MENU_HOME ="/list";


    // central control controller
    public static final String CC_CONTROLLER_SUFFIX = "info";
    /**
     * The JSP_ constants below spell out full paths instead of being built from this prefix, and
     * their top-level directories differ, so changing this value moves none of them.
     */
    public static final String CC_JSP_PREFIX = "ixrano/platform6/centralcontrol";


    /**
     * View name for the application management page.
     */
    public static final String JSP_APP = "avicit/platform6/centralcontrol/sysapp/sysApplicationManager";

    public static final String JSP_APP_ROLE = "avicit/platform6/centralcontrol/sysapprole/sysAppRoleMgr";

    /**
     * The menu page and the menu-move page below share one directory.
     */
    public static final String JSP_MENU = "ixrano/platform6/centralcontrol/sysmenu/sysmenu";
    /*菜单移动*/
    public static final String JSP_MENU_MOVE = "ixrano/platform6/centralcontrol/sysmenu/sysmenumove";

    /**
     * Ends with '/', unlike the single-page JSP_ constants, so it names a directory rather than
     * one view.
     */
    public static final String JSP_PRORILE = "ixrano/platform6/centralcontrol/sysprofile/";

    /**
     * The department view and the department user-query view below sit in different top-level
     * directories.
     */
    public static final String JSP_DEPT = "ixrano/platform6/centralcontrol/sysdept/sysdept";
    /*部门查询*/
    public static final String JSP_DEPT_QUERY_USER = "avicit/platform6/centralcontrol/sysdept/queryUser"; 

    public static final String JSP_GROUP = "ixrano/platform6/centralcontrol/sysgroup/sysgroup";

    public static final String JSP_ORG = "ixrano/platform6/centralcontrol/sysorg/sysorg";

    /**
     * The position view and the add-user view below sit in different top-level directories.
     */
    public static final String JSP_POSITION = "ixrano/platform6/centralcontrol/sysposition/sysposition";
    /*岗位添加用户*/
    public static final String JSP_POSITION_ADD_USER = "avicit/platform6/centralcontrol/sysposition/addUser";

    public static final String JSP_ROLE = "ixrano/platform6/centralcontrol/sysrole/sysrole";

    /**
     * This user-list view is under the department directory, while the add, edit and deactivate
     * user views below are under sysuser.
     */
    public static final String JSP_USER = "avicit/platform6/centralcontrol/sysdept/sysuserList";
    /*用户添加*/
    public static final String JSP_USER_ADD = "avicit/platform6/centralcontrol/sysuser/addSysUser";
    /*用户修改*/
    public static final String JSP_USER_EDIT = "avicit/platform6/centralcontrol/sysuser/editSysUser";
    /*激活/失效用户*/
    public static final String JSP_USER_UNVALID = "avicit/platform6/centralcontrol/sysuser/unvalidationSysUser";

     /**
      * View name for the user-relation page.
      */
     public static final String JSP_USER_RELATION = "ixrano/platform6/centralcontrol/sysuserrelation/userrelation";

    /**
     * 快速查询(原LOV)
     */
    public static final String JSP_LOOKUP = "ixrano/platform6/centralcontrol/syslookup/";
    /**
     * View name for the user lock log query, kept in the sysuser directory.
     */
    public static final String JSP_USER_LOCK_LOG="avicit/platform6/centralcontrol/sysuser/queryUserLockLog";
    /**
     * 门户
     */
    public static final String JSP_PORTAL = "ixrano/platform6/centralcontrol/sysportal/";

    /**
     * 菜单访问控制
     */
    public static final String JSP_MENU_ACCESS = "ixrano/platform6/centralcontrol/sysmenuaccesscontrol/";

    /**
     * 授权管理器
     */
    public static final String JSP_AUTH_MANAGER = "ixrano/platform6/centralcontrol/sysauthaccesscontrol/";

    /**
     * 在线用户
     */
    public static final String JSP_ONLINE_USER = "ixrano/platform6/centralcontrol/onlineuser/onlineuser";

    /**
     * 查看数据权限资源配置信息
     */
    public static final String JSP_DATAPERMISSION_RES = "avicit/platform6/centralcontrol/datapermission/SysPermissionResource";

    /**
     * 设置部门负责人
     */
    public static final String JSP_DATAPERMISSION_DEPT = "ixrano/platform6/centralcontrol/datapermission/deptleadermanager";
    /**
     * 编码系统调出
     */
    public static final String JSP_CODING_SYSTEM = "avicit/platform6/centralcontrol/syscodingsystem/sysCodingSystemManager";
    /**
     * 编码规则调出
     */
    public static final String JSP_CODING_RULE = "avicit/platform6/centralcontrol/syscodingrule/sysCodingRuleManager";
    /**
     * 编码段选项调出
     */
    public static final String JSP_CODING_SELECT = "avicit/platform6/centralcontrol/syscodingselect/sysCodingSelectManager";


    // ------------------------------
    // - 用户账户配置管理
    // ------------------------------

    /**
     * 档案管理 Controller
     */
    public static final String MODULE_PROFILE = "/profile";

    /**
     * 档案管理 首页
     */
    public static final String MODULE_PROFILE_HOME = "toProfileManage";

    /**
     * 档案管理
     */
    public static final String MODULE_PROFILE_WEB_ROOT = "ixrano/platform6/console/profile/";
    /**
     * The sub-operation path is the main path with "sub/" appended, but it is written out as its
     * own literal.
     */
    public static final String MODULE_PROFILE_MAIN_URL = "/operation/";
    public static final String MODULE_PROFILE_SUB_URL = "/operation/sub/";

    /**
     * 快速查询
     */
    public static final String MODULE_LOOKUP = "/lookup";
    /**
     * Each module group from here on repeats one pattern: a controller path, a home entry name, a
     * view directory ending in '/' and an operation path.
     */
    public static final String MODULE_LOOKUP_HOME = "toSysLookupTypeManage";
    public static final String MODULE_LOOKUP_WEB_ROOT = "ixrano/platform6/console/lookuptype/";
    public static final String MODULE_LOOKUP_MAIN_URL = "/operation/";
    public static final String MODULE_LOOKUP_SUB_URL = "/operation/sub/";

    /**
     * 语言
     */
    public static final String MODULE_LANGUAGE = "/Language";
    /**
     * The language group has one operation path and no sub path.
     */
    public static final String MODULE_LANGUAGE_HOME = "toLanguageManage";
    public static final String MODULE_LANGUAGE_WEB_ROOT = "ixrano/platform6/console/language/";
    public static final String MODULE_LANGUAGE_URL = "/operation/";

    /**
     * 密码模板级别管理
     */
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL = "/PasswordTempletLevel";
    /**
     * The password-template-level group has both a main and a sub operation path, like the profile
     * and lookup groups.
     */
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_HOME = "toPasswordTempletLevelManage";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_WEB_ROOT = "ixrano/platform6/console/passwordtempletlevel/";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_MAIN_URL = "/operation/";
    public static final String MODULE_PASSWORD_TEMPLET_LEVEL_SUB_URL = "/operation/sub/";

    /**
     * 快速查询层级管理
     */
    public static final String MODULE_LOOKUP_HIBERARCHY = "/LookupHiberarchy";
    /**
     * The lookup-hierarchy group has one operation path.
     */
    public static final String MODULE_LOOKUP_HIBERARCHY_HOME = "toLookupHiberarchyManage";
    public static final String MODULE_LOOKUP_HIBERARCHY_WEB_ROOT = "ixrano/platform6/console/lookuphiberarchy/";
    public static final String MODULE_LOOKUP_HIBERARCHY_URL = "/operation/";



    /**
     * 用户IP限制层级管理
     */
    public static final String MODULE_USER_LIMIT_IP_LEVEL = "/userlimitip";
    /**
     * The user IP limit group has one operation path.
     */
    public static final String MODULE_USER_LIMIT_IP_HOME = "toUserLimitIpManage";
    public static final String MODULE_USER_LIMIT_IP_WEB_ROOT = "ixrano/platform6/console/userlimitip/";
    public static final String MODULE_USER_LIMIT_IP_URL = "/operation/";

    /**
     * 定时任务
     */
    public static final String MODULE_QUARTZ_LEVEL = "/quartz";
    /**
     * Entries for the scheduled-job console: the home name, the view directory and the operation
     * path.
     */
    public static final String MODULE_QUARTZ_HOME = "toSysJobManage";    
    public static final String MODULE_QUARTZ_WEB_ROOT = "ixrano/platform6/console/quartz/";
    public static final String MODULE_QUARTZ_URL = "/operation/";

}
