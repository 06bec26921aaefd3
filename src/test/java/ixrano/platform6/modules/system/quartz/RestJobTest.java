/*
 * Checks rest jobs against an in-process HTTP server bound to a free loopback port. The server
 * records each request body by path in POSTED. It answers retCode 200 for /svc/ok and retCode 500
 * with errorDesc "broken" for any other path, always with HTTP status 200, so success or failure
 * is carried only by retCode. The application is started with rest.host.svc pointing at the
 * server's /svc path.
 */
package ixrano.platform6.modules.system.quartz;

import static ixrano.platform6.modules.system.quartz.SchedulerJobsTest.variable;
import static ixrano.platform6.modules.system.quartz.support.TestApplication.await;
import static org.junit.Assert.assertEquals;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.service.JobService;
import ixrano.platform6.modules.system.quartz.support.TestApplication;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.sun.net.httpserver.HttpServer;

/**
 * rest jobs posting to a small REST service on a free loopback port.
 */
public class RestJobTest {

    private static final Map<String, String> POSTED = new ConcurrentHashMap<String, String>();

    private static HttpServer service;

    private static QuartzApplication application;

    @BeforeClass
    public static void start() throws Exception {
        service = HttpServer.create(new InetSocketAddress("localhost", TestApplication.freePort()), 0);
        // One handler serves every path. A later request to the same path overwrites the body
        // recorded earlier.
        service.createContext("/", exchange -> {
            POSTED.put(exchange.getRequestURI().getPath(), new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] reply = (exchange.getRequestURI().getPath().equals("/svc/ok") ? "{\"retCode\":\"200\"}"
                    : "{\"retCode\":\"500\",\"errorDesc\":\"broken\"}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is known in advance and given exactly, so the response is sent with
            // a fixed length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        service.start();
        // Programs of the form svc#/ok resolve through this property, so the ok job posts to the
        // server's /svc/ok.
        application = TestApplication.start("quartz_start=true", "quartz.beat.interval=1000", "quartz.pollingCron=0/1 * * * * ?",
                "rest.host.svc=http://localhost:" + service.getAddress().getPort() + "/svc");
    }

    @AfterClass
    public static void stop() {
        // The application stops first, so no job fires against the server after it has closed.
        // stop(0) closes the server without waiting.
        application.stop();
        service.stop(0);
    }

    private static String insert(JobService jobs, String name, String program, List<JobVariablesDTO> variables) {
        JobDTO job = new JobDTO();
        job.setName(name);
        job.setGroup("rest");
        job.setType("rest");
        job.setProgram(program);
        job.setCron("0/1 * * * * ?");
        job.setStatus("C");
        return jobs.insertSysJob(job, Collections.<JobCalendarJobDTO>emptyList(), variables);
    }

    @Test
    public void aRestJobPostsItsVariablesAndRecordsTheReply() throws Exception {
        JobService jobs = (JobService) application.getContext().getBean(JobService.SERVICE_ID);
        JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);
        // One job uses the svc# host alias and one uses a full URL, to cover both ways of naming
        // the endpoint.
        String ok = insert(jobs, "ok", "svc#/ok", Arrays.asList(variable("count", "3", "Integer")));
        String failing = "http://localhost:" + service.getAddress().getPort() + "/svc/fail";
        String fail = insert(jobs, "fail", failing, Collections.<JobVariablesDTO>emptyList());

        // With a null message, coalesce leaves just the status and a space, which is why a success
        // reads "S ".
        String sql = "select concat(end_status_, ' ', coalesce(message_, '')) from sys_job_history where job_id_ = ?";
        await("both jobs ran", () -> !jdbc.queryForList(sql, String.class, ok).isEmpty() && !jdbc.queryForList(sql, String.class, fail).isEmpty());
        assertEquals("S ", jdbc.queryForList(sql, String.class, ok).get(0));
        // The variables are posted as a JSON object, so the Integer 3 comes back as the number 3.
        assertEquals(3, JsonHelper.getInstance().readValue(POSTED.get("/svc/ok"), Map.class).get("count"));
        // The failure message carries the exception class, the URL, the retCode and the errorDesc.
        // A job without variables posts an empty object.
        assertEquals("F java.lang.RuntimeException:调用rest服务出错：:" + failing + ",500,broken", jdbc.queryForList(sql, String.class, fail).get(0));
        assertEquals("{}", POSTED.get("/svc/fail"));
    }
}
