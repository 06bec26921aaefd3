/*
 * Checks jar jobs end to end on one application shared by the whole class, with Quartz on and both
 * the heartbeat and polling running every second. upload compiles a one-class jar through
 * TestJars, saves it with UploadedJobPersister and links it to the class name. insert then creates
 * a job whose program is that class plus the method count. The uploaded method writes the variable
 * n into a system property named after the class, which lets the test see the run from outside.
 * Each test uses its own class name, because the system properties and the sys_job_jar rows are
 * keyed by it.
 */
package ixrano.platform6.modules.system.quartz;

import static ixrano.platform6.modules.system.quartz.SchedulerJobsTest.variable;
import static ixrano.platform6.modules.system.quartz.support.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixrano.platform6.modules.system.quartz.core.db.persister.UploadedJobPersister;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.service.JobService;
import ixrano.platform6.modules.system.quartz.support.TestApplication;
import ixrano.platform6.modules.system.quartz.support.TestJars;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * jar jobs: a class from a jar saved in the database, loaded when its job first fires.
 */
public class JarJobTest {

    private static QuartzApplication application;

    private static JobService jobs;

    private static UploadedJobPersister persister;

    private static JdbcTemplate jdbc;

    @BeforeClass
    public static void start() {
        // The one-second beat and polling cron let jobs inserted as C be picked up and fire within
        // a few seconds.
        application = TestApplication.start("quartz_start=true", "quartz.beat.interval=1000", "quartz.pollingCron=0/1 * * * * ?");
        jobs = (JobService) application.getContext().getBean(JobService.SERVICE_ID);
        persister = (UploadedJobPersister) application.getContext().getBean(UploadedJobPersister.SERVICE_ID);
        jdbc = application.getContext().getBean(JdbcTemplate.class);
    }

    @AfterClass
    public static void stop() {
        application.stop();
    }

    /**
     * Saves a jar of a class whose method count(Map) sets the system property named after the class
     * to the variable n.
     */
    private static String upload(String simpleName) throws Exception {
        String className = "uploaded.jobs." + simpleName;
        byte[] jar = TestJars.jarOf(className, "package uploaded.jobs; public class " + simpleName + " {"
                + " public void count(java.util.Map<String, Object> variables) { System.setProperty(\"" + className + "\", String.valueOf(variables.get(\"n\"))); } }");
        // save returns the jar's key, and updateProgram records which class the jar provides. The
        // jar rows found below are looked up by that class name.
        String jarId = persister.save(jar);
        persister.updateProgram(jarId, className);
        return className;
    }

    private static String insert(String className, List<JobVariablesDTO> variables, String status) {
        JobDTO job = new JobDTO();
        job.setName(className);
        job.setGroup("jar");
        job.setType("jar");
        // program_ of a jar job names the class and the method, separated by #.
        job.setProgram(className + "#count");
        job.setCron("0/1 * * * * ?");
        job.setStatus(status);
        return jobs.insertSysJob(job, Arrays.<JobCalendarJobDTO>asList(), variables);
    }

    @Test
    public void aJarJobLoadsItsClassFromTheDatabaseAndRuns() throws Exception {
        String className = upload("Counter");
        // Status C lets polling schedule the job. The Integer variable 3 reaches count in the map,
        // and String.valueOf turns it into the "3" the test awaits.
        String jobId = insert(className, Arrays.asList(variable("n", "3", "Integer")), "C");
        await("jar job ran", () -> "3".equals(System.getProperty(className)));
        await("history written", () -> !jdbc.queryForList("select end_status_ from sys_job_history where job_id_ = ?", String.class, jobId).isEmpty());
        assertEquals("S", jdbc.queryForList("select end_status_ from sys_job_history where job_id_ = ?", String.class, jobId).get(0));
    }

    @Test
    public void deletingAJarJobRemovesItsJar() throws Exception {
        String className = upload("Removed");
        // Status S keeps the job from ever being scheduled, so the jar stays untouched until the
        // delete.
        String jobId = insert(className, Arrays.<JobVariablesDTO>asList(), "S");
        assertEquals(1, jdbc.queryForObject("select count(*) from sys_job_jar where program_ = ?", Integer.class, className).intValue());

        // Deleting through the service must remove both the job row and the jar row linked to its
        // class.
        jobs.deleteSysJobByIds(new String[] {jobId});
        assertNull(jobs.querySysJobByPrimaryKey(jobId));
        assertEquals(0, jdbc.queryForObject("select count(*) from sys_job_jar where program_ = ?", Integer.class, className).intValue());
    }
}
