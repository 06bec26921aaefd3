/*
 * Starts the application in DEFINED mode as node2, which job.servers lists, and waits for the
 * scheduler that SpringStarter holds statically to run. It then drives that same scheduler through
 * SchedulerService's standby, start and shutdown calls, checking each effect on the Quartz object
 * itself. The application is stopped in finally, so a failed assertion leaves no context running
 * for the next test.
 */
package ixrano.platform6.modules.system.quartz.cluster;

import static ixrano.platform6.modules.system.quartz.support.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.modules.system.quartz.QuartzApplication;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.service.SchedulerService;
import ixrano.platform6.modules.system.quartz.support.TestApplication;

import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DEFINED mode on an instance listed in job.servers: it starts its scheduler, which
 * SchedulerService then controls.
 */
public class DefinedModeTest {

    @Test
    public void aListedInstanceStartsItsScheduler() throws Exception {
        QuartzApplication application = TestApplication.start("quartz_start=true", "ixrano.quartz.clusterMode=DEFINED",
                "instance.name=node2", "job.servers=node1,node2", "quartz.beat.interval=500");
        try {
            // await polls until the condition holds. The null check comes first so running is
            // never asked of a scheduler that SpringStarter has not built yet.
            await("scheduler started", () -> SpringStarter.getScheduler() != null && TestApplication.running(SpringStarter.getScheduler()));
            assertNotNull(SpringStarter.getScheduler().getJobDetail(JobKey.jobKey("quartz_job_poll_job_key")));
            JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);
            // The heartbeat table stays empty although a 500 ms beat interval is set, so a listed
            // DEFINED instance starts without beating.
            assertEquals(0, jdbc.queryForObject("select count(*) from sys_job_heartbeat", Integer.class).intValue());

            SchedulerService service = (SchedulerService) application.getContext().getBean(SchedulerService.SERVICE_ID);
            Scheduler scheduler = service.getScheduler();
            assertSame(SpringStarter.getScheduler(), scheduler);
            // The assertSame above proves the service's scheduler is SpringStarter's one. Shutdown
            // comes last because a shut-down Quartz scheduler cannot be started again.
            service.standby();
            assertTrue(scheduler.isInStandbyMode());
            service.start();
            assertTrue(TestApplication.running(scheduler));
            service.shutdown();
            assertTrue(scheduler.isShutdown());
        } finally {
            application.stop();
        }
    }
}
