/*
 * Starts DEFINED mode as node3, which job.servers does not list, and after a fixed wait checks
 * that nothing scheduler-related happened. SpringStarter holds no scheduler, and SchedulerService
 * refuses to hand one out with NotJobInstanceException. Neither the heartbeat table nor Quartz's
 * scheduler-state table has gained a row.
 */
package ixrano.platform6.modules.system.quartz.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ixrano.platform6.modules.system.quartz.QuartzApplication;
import ixrano.platform6.modules.system.quartz.core.exception.NotJobInstanceException;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.service.SchedulerService;
import ixrano.platform6.modules.system.quartz.support.TestApplication;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DEFINED mode on an instance that job.servers does not list: it builds no scheduler and writes no
 * beat.
 */
public class DefinedModeUnlistedTest {

    @Test
    public void anUnlistedInstanceBuildsNoSchedulerAndWritesNoBeat() throws Exception {
        QuartzApplication application = TestApplication.start("quartz_start=true", "ixrano.quartz.clusterMode=DEFINED",
                "instance.name=node3", "job.servers=node1,node2", "quartz.beat.interval=300");
        try {
            // Absence cannot be awaited, so the test sleeps 1500 ms, five of the 300 ms beat
            // intervals, before looking.
            Thread.sleep(1500);
            assertNull(SpringStarter.getScheduler());
            try {
                ((SchedulerService) application.getContext().getBean(SchedulerService.SERVICE_ID)).getScheduler();
                fail();
            } catch (NotJobInstanceException expected) {
            }
            JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);
            assertEquals(0, jdbc.queryForObject("select count(*) from sys_job_heartbeat", Integer.class).intValue());
            // QRTZ_SCHEDULER_STATE is where Quartz's JDBC job store records scheduler instances
            // checking in. Empty means no scheduler ever checked in.
            assertEquals(0, jdbc.queryForObject("select count(*) from QRTZ_SCHEDULER_STATE", Integer.class).intValue());
        } finally {
            application.stop();
        }
    }
}
