package ixrano.platform6.modules.system.quartz.service;

/**
 * InstanceService
 *
 *
 */
public interface InstanceService
{
    /**
     * Interface fields are implicitly public static final, so this constant is shared by every
     * implementation.
     */
    String SERVICE_ID = "ixrano.core.instanceService";

    /**
     * 获取实例名称
     *
     * @return java.lang.String
     */
    String getInstanceName();

    /**
     * 获取应用程序根路径
     *
     * @return java.lang.String
     */
    String getAppRootPath();
}
