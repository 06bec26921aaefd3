/*
 * Runs the scheduler in ALL cluster mode on instance nodeX while job.servers lists only node1, and
 * shows that jobs still run there. A fresh database receives one stored job in status R before
 * start, with db.init=false. One application and database are shared across all tests, so each
 * test uses its own groups (g1 to g4) and job names to keep triggers and history apart. Tests wait
 * on status or history through await instead of relying on test order. The helpers insert jobs as
 * C with an every-second cron, read a job's first history row, and read its status.
 */
package ixrano.platform6.modules.system.quartz;

import static ixrano.platform6.modules.system.quartz.support.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;
import ixrano.platform6.modules.system.quartz.service.JobCalendarDateService;
import ixrano.platform6.modules.system.quartz.service.JobCalendarService;
import ixrano.platform6.modules.system.quartz.service.JobService;
import ixrano.platform6.modules.system.quartz.support.DemoJobs;
import ixrano.platform6.modules.system.quartz.support.TestApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The scheduler in ALL mode, on an instance that job.servers does not list: restoring stored jobs,
 * polling, and jobs of every local type firing.
 */
public class SchedulerJobsTest {

    private static QuartzApplication application;

    private static JobService jobs;

    private static JdbcTemplate jdbc;

    @BeforeClass
    public static void start() {
        JdbcTemplate fresh = TestApplication.freshDatabase();
        // Status R with no trigger in Quartz yet lets the first test show that stored running jobs
        // are scheduled again at start.
        fresh.update("insert into sys_job (id_, name_, group_, type_, program_, cron_, status_) values ('stored', 'stored', 'g1', 'clazz', ?, '0/1 * * * * ?', 'R')",
                DemoJobs.class.getName() + "#run");
        // Polling and the heartbeat run every second, so changes to sys_job rows take effect
        // within a few seconds.
        application = TestApplication.start("db.init=false", "quartz_start=true", "ixrano.quartz.clusterMode=ALL", "instance.name=nodeX",
                "job.servers=node1", "quartz.beat.interval=1000", "quartz.pollingCron=0/1 * * * * ?");
        jobs = (JobService) application.getContext().getBean(JobService.SERVICE_ID);
        jdbc = application.getContext().getBean(JdbcTemplate.class);
    }

    @AfterClass
    public static void stop() {
        application.stop();
    }

    static String insert(String name, String group, String type, String program, List<JobVariablesDTO> variables,
            List<JobCalendarJobDTO> calendars) {
        JobDTO job = new JobDTO();
        job.setName(name);
        job.setGroup(group);
        job.setType(type);
        job.setProgram(program);
        job.setCron("0/1 * * * * ?");
        // Status C asks polling to schedule the job. Other tests then await R.
        job.setStatus("C");
        return jobs.insertSysJob(job, calendars, variables);
    }

    /**
     * Shared with the jar and rest tests through a static import. masterId and module are left
     * unset.
     */
    static JobVariablesDTO variable(String name, String value, String dataType) {
        JobVariablesDTO variable = new JobVariablesDTO();
        variable.setName(name);
        variable.setValue(value);
        variable.setDataType(dataType);
        return variable;
    }

    static String history(String jobId) {
        // Only the first history row is read. A null message becomes an empty string, so a success
        // reads "S " and a failure reads "F" plus the message.
        List<String> states = jdbc.queryForList("select concat(end_status_, ' ', coalesce(message_, '')) from sys_job_history where job_id_ = ?", String.class, jobId);
        return states.isEmpty() ? null : states.get(0);
    }

    static String status(String jobId) {
        return jobs.querySysJobByPrimaryKey(jobId).getStatus();
    }

    private static Scheduler scheduler() {
        return SpringStarter.getScheduler();
    }

    @Test
    public void theSchedulerStartsAndAStoredRunningJobIsScheduledAgain() throws Exception {
        await("scheduler started", () -> scheduler() != null && TestApplication.running(scheduler()));
        // The stored job's run shows that it was scheduled again without passing through the
        // service.
        await("stored R job fired", () -> history("stored") != null);
        assertEquals("S ", history("stored"));
        assertEquals("R", status("stored"));
        // The polling job itself must be registered in Quartz under this fixed key.
        assertNotNull(scheduler().getJobDetail(JobKey.jobKey("quartz_job_poll_job_key")));
    }

    @Test
    public void pollingSchedulesStopsAndDeletesJobs() throws Exception {
        // listed first, and failing on its empty cron at every poll, without holding up the others
        jdbc.update("insert into sys_job (id_, name_, group_, type_, program_, cron_, status_) values ('0', 'noCron', 'g1', 'sql', 'SELECT 1', '', 'C')");
        // Builds a calendar that excludes today and links it to the new job, so the job gets
        // scheduled but cannot fire today.
        JobCalendarDTO calendar = new JobCalendarDTO();
        calendar.setName("holidays");
        String calendarId = application.getContext().getBean(JobCalendarService.class).insertSysJobCalendar(calendar);
        JobCalendarDateDTO today = new JobCalendarDateDTO();
        today.setJobCalendarId(calendarId);
        today.setExcludedDate(new Date());
        application.getContext().getBean(JobCalendarDateService.class).insertSysJobCalendarDate(today);
        JobCalendarJobDTO link = new JobCalendarJobDTO();
        link.setJobCalendarId(calendarId);
        String withCalendar = insert("calendared", "g1", "clazz", DemoJobs.class.getName() + "#run", Collections.<JobVariablesDTO>emptyList(), Arrays.asList(link));

        await("C job scheduled", () -> "R".equals(status(withCalendar)));
        // Quartz holds the calendar under its name followed by #, and the trigger refers to that
        // name.
        assertEquals("holidays#", scheduler().getTrigger(TriggerKey.triggerKey("calendared", "g1")).getCalendarName());
        assertFalse(scheduler().getCalendar("holidays#").isTimeIncluded(System.currentTimeMillis()));
        // Since today is excluded, no history row may appear.
        assertNull(history(withCalendar));

        // Status moves to S once the job has been stopped, and its Quartz job is gone.
        jobs.unScheduleJob(jobs.querySysJobByPrimaryKey(withCalendar));
        await("D job stopped", () -> "S".equals(status(withCalendar)));
        assertFalse(scheduler().checkExists(JobKey.jobKey("calendared", "g1")));

        // A stopped job in the system group must be deleted outright by polling, not merely left
        // stopped.
        jdbc.update("insert into sys_job (id_, name_, group_, type_, cron_, status_) values ('system', 'system', 'ixrano_default_system_job_group', 'sql', '0 0 1 * * ?', 'S')");
        await("stopped system-group job deleted", () -> jobs.querySysJobByPrimaryKey("system") == null);
        assertEquals("S", status(withCalendar));
        // The row with the empty cron stays C after many polls, and the other jobs were still
        // handled.
        assertEquals("C", status("0"));
    }

    @Test
    public void jobsOfEachTypeFireAndRecordTheirHistory() throws Exception {
        // The procedures use MySQL syntax, and they write into sys_job_calendar so that their runs
        // can be seen afterwards.
        jdbc.execute("DROP PROCEDURE IF EXISTS mark_run");
        jdbc.execute("CREATE PROCEDURE mark_run(IN p_name VARCHAR(100), IN p_count INT) "
                + "INSERT INTO sys_job_calendar (id_, name_, description_) VALUES (UUID(), p_name, p_count)");
        jdbc.execute("DROP PROCEDURE IF EXISTS mark_bare");
        jdbc.execute("CREATE PROCEDURE mark_bare() INSERT INTO sys_job_calendar (id_, name_) VALUES (UUID(), 'from-bare-sp')");
        // Each typed variable must arrive converted: the String as text, the Integer as 7, and the
        // Date parsed as yyyyMMdd.
        List<JobVariablesDTO> variables = Arrays.asList(variable("name", "clazz", "String"), variable("count", "7", "Integer"),
                variable("day", "20260304", "Date"));
        String clazz = insert("clazz", "g2", "clazz", DemoJobs.class.getName() + "#runWith", variables, Collections.<JobCalendarJobDTO>emptyList());
        String quartz = insert("quartz", "g2", "quartzClazz", DemoJobs.QuartzJob.class.getName(),
                Arrays.asList(variable("count", "8", "Long")), Collections.<JobCalendarJobDTO>emptyList());
        String spring = insert("spring", "g2", "spring", "demoJob#runWith", Arrays.asList(variable("name", "spring", "String")),
                Collections.<JobCalendarJobDTO>emptyList());
        String sql = insert("sql", "g2", "sql", "INSERT INTO sys_job_calendar (id_, name_) VALUES (UUID(), 'from-sql')",
                Collections.<JobVariablesDTO>emptyList(), Collections.<JobCalendarJobDTO>emptyList());
        // The arguments of the procedure name variables, so mark_run receives name "from-sp" and
        // count 5, and the count is stored as the description "5".
        String sp = insert("sp", "g2", "sp", "mark_run(name, count)", Arrays.asList(variable("name", "from-sp", "String"),
                variable("count", "5", "Integer")), Collections.<JobCalendarJobDTO>emptyList());
        String bareSp = insert("bareSp", "g2", "sp", "mark_bare()", Collections.<JobVariablesDTO>emptyList(), Collections.<JobCalendarJobDTO>emptyList());
        String failing = insert("failing", "g2", "clazz", DemoJobs.class.getName() + "#fail", Collections.<JobVariablesDTO>emptyList(),
                Collections.<JobCalendarJobDTO>emptyList());
        String badSql = insert("badSql", "g2", "sql", "INSERT INTO no_such_table VALUES (1)", Collections.<JobVariablesDTO>emptyList(),
                Collections.<JobCalendarJobDTO>emptyList());
        String badSp = insert("badSp", "g2", "sp", "no_such_proc()", Collections.<JobVariablesDTO>emptyList(), Collections.<JobCalendarJobDTO>emptyList());

        for (String id : Arrays.asList(clazz, quartz, spring, sql, sp, bareSp, failing, badSql, badSp)) {
            // The enhanced for gives each iteration its own effectively final id, which the lambda
            // can capture.
            await("history of " + id, () -> history(id) != null);
        }
        // DemoJobs.RUNS holds the variables that each demo method received, under the keys the
        // assertions read.
        Map<String, Object> clazzRun = DemoJobs.RUNS.get("clazz");
        assertEquals(7, clazzRun.get("count"));
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").parse("20260304"), clazzRun.get("day"));
        assertEquals(8L, DemoJobs.RUNS.get("quartzClazz").get("count"));
        // A quartzClazz job also receives the id of its own job row.
        assertEquals(quartz, DemoJobs.RUNS.get("quartzClazz").get("id"));
        assertEquals("spring", DemoJobs.RUNS.get("spring").get("name"));
        assertTrue(jdbc.queryForObject("select count(*) from sys_job_calendar where name_ = 'from-sql'", Integer.class) > 0);
        assertEquals("5", jdbc.queryForList("select description_ from sys_job_calendar where name_ = 'from-sp'", String.class).get(0));
        for (String id : Arrays.asList(clazz, quartz, spring, sql, sp, bareSp)) {
            assertEquals("S ", history(id));
            assertEquals("S", jobs.querySysJobByPrimaryKey(id).getLastState());
        }
        // A failure is recorded as F, the exception class, a colon and its message, both in
        // history and in lastState.
        assertEquals("F java.lang.IllegalStateException:boom", history(failing));
        assertEquals("F", jobs.querySysJobByPrimaryKey(failing).getLastState());
        assertTrue(history(badSql), history(badSql).startsWith("F java.sql.SQLSyntaxErrorException:"));
        assertTrue(history(badSql).contains("no_such_table"));
        assertTrue(history(badSp), history(badSp).startsWith("F java.sql.SQLSyntaxErrorException:"));
        assertTrue(history(badSp).contains("no_such_proc"));
    }

    @Test
    public void aJobWhoseRowIsGoneIsRemovedWhenItFires() throws Exception {
        String gone = insert("gone", "g3", "clazz", DemoJobs.class.getName() + "#run", Collections.<JobVariablesDTO>emptyList(),
                Collections.<JobCalendarJobDTO>emptyList());
        await("scheduled", () -> "R".equals(status(gone)));
        // The row is deleted with plain SQL, outside the service, so only firing can detect that
        // it is gone.
        jdbc.update("delete from sys_job where id_ = ?", gone);
        await("removed from Quartz", () -> {
            try {
                // checkExists can throw while the scheduler is busy. Such a throw counts as not
                // removed yet, and the wait continues.
                return !scheduler().checkExists(JobKey.jobKey("gone", "g3"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aJobStaysScheduledWhileItsRowCannotBeRead() throws Exception {
        String kept = insert("kept", "g4", "clazz", DemoJobs.class.getName() + "#run", Collections.<JobVariablesDTO>emptyList(),
                Collections.<JobCalendarJobDTO>emptyList());
        await("scheduled", () -> "R".equals(status(kept)));
        // Renaming the table makes every read of sys_job fail for about two poll and fire cycles.
        jdbc.execute("RENAME TABLE sys_job TO sys_job_away");
        try {
            Thread.sleep(2500);
        } finally {
            // The table is renamed back even when the sleep is interrupted, because the other
            // tests share it.
            jdbc.execute("RENAME TABLE sys_job_away TO sys_job");
        }
        // A failed read must not be taken as a deleted row, so the job is still in Quartz.
        assertTrue(scheduler().checkExists(JobKey.jobKey("kept", "g4")));
    }
}
