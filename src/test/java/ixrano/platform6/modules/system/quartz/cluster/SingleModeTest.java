/*
 * Plays node1 from the test itself: a thread keeps node1's heartbeat row fresh while node2, the
 * application, runs in SINGLE mode. The id column is first narrowed so node2's early inserts fail,
 * then widened after a second, showing that failed beats do not stop later ones. While node1
 * beats, node2 must hold a scheduler that is not running. Once the thread stops and node1's row
 * ages past the 2000 ms deadTimeout, node2 must start that scheduler.
 */
package ixrano.platform6.modules.system.quartz.cluster;

import static ixrano.platform6.modules.system.quartz.support.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import ixrano.platform6.modules.system.quartz.QuartzApplication;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.support.TestApplication;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.quartz.JobKey;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * SINGLE mode: node2 beats, once its row can be inserted, and stands by while node1 (a row the test
 * keeps fresh) is alive, and starts its scheduler once node1 has been silent longer than deadTimeout.
 */
public class SingleModeTest {

    @Test
    public void theNextInstanceTakesOverWhenTheFirstStopsBeating() throws Exception {
        JdbcTemplate jdbc = TestApplication.freshDatabase();
        // node1's row has priority 1; node2's own row is later asserted to carry priority 2.
        jdbc.update("insert into sys_job_heartbeat (id_, instance_name_, priority_, last_beat_time_) values ('n1', 'node1', 1, ?)", new Timestamp(System.currentTimeMillis()));
        AtomicBoolean node1Alive = new AtomicBoolean(true);
        Thread node1 = new Thread(() -> {
            // The flag is read once per 200 ms loop, so node1's last beat is at most about 200 ms
            // old when it is cleared.
            while (node1Alive.get()) {
                jdbc.update("update sys_job_heartbeat set last_beat_time_ = ? where instance_name_ = 'node1'", new Timestamp(System.currentTimeMillis()));
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        node1.start();
        // node2's first beat fails to insert its row, whose id does not fit until the column widens
        jdbc.execute("ALTER TABLE sys_job_heartbeat MODIFY id_ VARCHAR(8) NOT NULL");
        // db.init=false is passed because the database was prepared by freshDatabase and altered
        // just above before the start.
        QuartzApplication application = TestApplication.start("db.init=false", "quartz_start=true", "ixrano.quartz.clusterMode=SINGLE",
                "instance.name=node2", "job.servers=node1,node2", "quartz.beat.interval=300", "quartz.beat.deadTimeout=2000");
        try {
            String beat = "select priority_, last_beat_time_ from sys_job_heartbeat where instance_name_ = 'node2'";
            // About three 300 ms beats fall in this second while the column is still too narrow
            // for node2's row.
            Thread.sleep(1000);
            jdbc.execute("ALTER TABLE sys_job_heartbeat MODIFY id_ VARCHAR(64) NOT NULL");
            await("node2 beats", () -> jdbc.queryForList(beat).size() == 1);
            // The first beat time is kept so the read 1500 ms later can prove the row is updated,
            // not only inserted once.
            Object first = jdbc.queryForList(beat).get(0).get("last_beat_time_");
            Thread.sleep(1500);
            List<Map<String, Object>> rows = jdbc.queryForList(beat);
            assertEquals(1, rows.size());
            assertEquals(2, rows.get(0).get("priority_"));
            assertFalse(first.equals(rows.get(0).get("last_beat_time_")));
            assertNotNull(SpringStarter.getScheduler());
            // A scheduler exists but is not running: node2 stands by while node1's row is fresh.
            assertFalse(TestApplication.running(SpringStarter.getScheduler()));

            // With the thread stopped, node1's row ages; after 2000 ms without updates node2 is
            // expected to start its scheduler, which await polls for.
            node1Alive.set(false);
            await("node2 takes over", () -> TestApplication.running(SpringStarter.getScheduler()));
            assertNotNull(SpringStarter.getScheduler().getJobDetail(JobKey.jobKey("quartz_job_poll_job_key")));
        } finally {
            // Cleared again here so the thread ends even when an assertion failed before the
            // takeover step.
            node1Alive.set(false);
            application.stop();
        }
    }
}
