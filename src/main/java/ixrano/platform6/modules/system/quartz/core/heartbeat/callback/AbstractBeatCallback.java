/*
 * Shared base for the heartbeat callbacks. It works out this instance's priority as its 1-based
 * position in the comma-separated "job.servers" property, matching the name returned by the
 * injected InstanceNameProvider, and caches the result in a field after the first lookup. The
 * properties loader and the name provider are set through setters, and both must be set before
 * getInstancePriority runs. Subclasses get JDBC access from QuartzJdbcDaoSupport.
 */
package ixrano.platform6.modules.system.quartz.core.heartbeat.callback;

import ixrano.platform6.core.shiroSecurity.shiroUtil.PropertiesConfigurationLoader;
import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;
import ixrano.platform6.modules.system.quartz.core.qvm.heartbeat.callback.BeatCallback;
import ixrano.platform6.modules.system.quartz.core.qvm.instance.InstanceNameProvider;

import org.springframework.util.Assert;

/**
 * <pre>
 * 描述：
 *      抽象的心跳函数
 * </pre>
 */
public abstract class AbstractBeatCallback  extends QuartzJdbcDaoSupport implements BeatCallback{

    protected int getInstancePriority(){
        // Integer.MIN_VALUE marks "not computed yet". A result of -1 (name not listed) is cached
        // like any other value, so the property is read only once per object.
        if(Integer.MIN_VALUE == priority){
            priority = getInstancePriorityFromPreference();
        }
        return priority;
    }

    private int getInstancePriorityFromPreference() {
        String serversDefinition = getServersDefinition();
        String format = String.format("请定义[%s]", "job.servers");
        // If job.servers is missing, Assert throws IllegalArgumentException before anything is
        // cached, so the next call reads the property again.
        Assert.notNull(serversDefinition,format);
        int priority = parsePriorityFromServersDefinition(serversDefinition);
        return priority;
    }

    // 优先级为当前实例在 job.servers 列表中的位置(从1开始)，未配置时为 -1
    private int parsePriorityFromServersDefinition(String serversDefinition) {
        // Entries are not trimmed, and the first match wins. For example, "node1,node2,node3" with
        // instance "node2" gives 2, while "node1, node2" never matches "node2".
        String[] serverNames = serversDefinition.split(",");
        String instanceName = getInstanceName();
        int priority = -1;
        for(int i=0,l=serverNames.length;i<l;i++){
            String serverName = serverNames[i];
            if(serverName.equals(instanceName)){
                priority = i+1;
                break;
            }
        }
        return priority;
    }

    private String getServersDefinition() {
        String serversDefinition = propertiesConfigurationLoader.getProperties().getProperty("job.servers");
        return serversDefinition;
    }

    protected String getInstanceName(){
        return getInstanceNameProvider().getInstanceName();
    }

    /**
     * Sentinel start value that getInstancePriority checks for.
     */
    private int priority = Integer.MIN_VALUE;

    private PropertiesConfigurationLoader propertiesConfigurationLoader;

    public PropertiesConfigurationLoader getPropertiesConfigurationLoader() {
        return propertiesConfigurationLoader;
    }

    public void setPropertiesConfigurationLoader(PropertiesConfigurationLoader propertiesConfigurationLoader) {
        this.propertiesConfigurationLoader = propertiesConfigurationLoader;
    }

    private InstanceNameProvider instanceNameProvider = null;

    public InstanceNameProvider getInstanceNameProvider() {
        return instanceNameProvider;
    }

    public void setInstanceNameProvider(InstanceNameProvider instanceNameProvider) {
        this.instanceNameProvider = instanceNameProvider;
    }
}
