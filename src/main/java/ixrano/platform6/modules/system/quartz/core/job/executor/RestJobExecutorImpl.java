/*
 * Runs a Job by POSTing its variables to the URL in its program field, and fails the run unless
 * the response code is 200.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.apache.commons.lang.StringUtils;
import org.quartz.JobExecutionContext;
import org.springframework.util.Assert;

/**
 * 通过POST调用rest服务执行Job
 */
public class RestJobExecutorImpl extends AbstractApplicationJobExecutor {
    
    /**
     * 类型为rest
     */
    private static final String PROTOCAL = "rest";
    

    @Override
    protected String getProtocal() {
        return PROTOCAL;
    }

    @Override
    public void execute(final JobDTO job, final JobExecutionContext jobExecutionContext) {
        
        Assert.notNull(job, "被执行的Job不能为空");
        
        String restURL = job.getProgram();

        // 解析rest服务host信息并替换
        // 例如原始数据：quartzserver#/quartz/testJob
        // 执行后替换为： http://quartz.example:8080/quartz/testJob
        if (StringUtils.isNotEmpty(restURL)) {
            String[] urlArray = restURL.split("#");
            // Without a # the program is used as the full URL; with more than two parts, as in
            // a#b#c, only a and b are used and c is dropped.
            if (urlArray.length >1) {
               String host = RestClientConfig.getRestHost(urlArray[0]);
               restURL = host+urlArray[1];
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The Job's own variable map becomes the POST body; with no variables an empty map is
        // sent.
        if (job.getJobVariables() != null) {
            map = job.getJobVariables();
        }
        
        ResponseMsg<Void> responseMsg = RestClient.doPost(restURL, map, new GenericType<ResponseMsg<Void>>() {});
        // The code is compared as the string 200; any other code throws with the URL, code and
        // error description, which MainApplicationJobExecutor records as a failure.
        if(!responseMsg.getRetCode().equals("200")) {
            throw new RuntimeException("调用rest服务出错：:" + restURL + ","
            		+ responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
        }
        
    }
    
}
