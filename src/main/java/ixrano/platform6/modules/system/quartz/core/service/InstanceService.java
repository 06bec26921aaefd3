package ixrano.platform6.modules.system.quartz.core.service;

/**
 * 实例服务。
 */
public interface InstanceService {

    /**
     * Service Id of this service.
     */
    public final static String SERVICE_ID = "ixrano.core.instanceService";

    /**
     * 返回实例名称。
     *
     * @return
     */
    public String getInstanceName();

    /**
     * 返回实例应用程序的根目录。
     *
     * @return
     */
    public String getAppRootPath();

}
