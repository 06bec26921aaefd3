/*
 * Checks JobUtils' conversions from the job's domain objects to Quartz ones. A JobDTO becomes a
 * JobDetail running DelegateJob plus a CronTrigger, both keyed by the job's name and group. A list
 * of calendars with their excluded dates becomes one named Quartz calendar. The helpers build
 * minimal DTOs, so each test sets only what the conversion reads.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.exception.JobException;
import ixrano.platform6.modules.system.quartz.core.qvm.job.DelegateJob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class JobUtilsTest {

    /**
     * Fixed id, name and group; only the cron varies between tests.
     */
    private static JobDTO job(String cron) {
        JobDTO job = new JobDTO();
        job.setId("job-1");
        job.setName("report");
        job.setGroup("daily");
        job.setCron(cron);
        return job;
    }

    @Test
    public void aJobBecomesADelegateJobDetailAndACronTrigger() {
        JobDTO job = job("0 0 1 * * ?");
        Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("id", "variable");
        variables.put("limit", 5);
        job.setJobVariables(variables);

        JobDetail detail = JobUtils.jobDomain2JobDetail(job);
        assertEquals(DelegateJob.class, detail.getJobClass());
        assertEquals(new JobKey("report", "daily"), detail.getKey());
        // The variables also held id as variable, yet the map has job-1, so the job's own id
        // overrides a variable of the same name.
        assertEquals("job-1", detail.getJobDataMap().get("id"));
        // Variable values keep their type: limit is still the Integer 5.
        assertEquals(5, detail.getJobDataMap().get("limit"));

        Trigger trigger = JobUtils.jobDomain2Trigger(job);
        assertEquals(new TriggerKey("report", "daily"), trigger.getKey());
        // The trigger takes the job's cron unchanged.
        assertEquals("0 0 1 * * ?", ((CronTrigger) trigger).getCronExpression());
    }

    @Test
    public void aBadCronGivesJobException() {
        try {
            // An unparsable cron is reported as a JobException whose message includes the bad
            // expression.
            JobUtils.jobDomain2Trigger(job("not a cron"));
            fail();
        } catch (JobException e) {
            assertTrue(e.getMessage().contains("not a cron"));
        }
    }

    private static Pair<JobCalendarDTO, List<JobCalendarDateDTO>> calendar(String name, String day) throws Exception {
        JobCalendarDTO calendar = new JobCalendarDTO();
        calendar.setName(name);
        JobCalendarDateDTO date = new JobCalendarDateDTO();
        // The excluded date is parsed at local midnight of that day.
        date.setExcludedDate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        return new Pair<JobCalendarDTO, List<JobCalendarDateDTO>>(calendar, Collections.singletonList(date));
    }

    @Test
    public void calendarsMergeIntoOneAnnualCalendarNamedInOrder() throws Exception {
        List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> calendars = new ArrayList<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>>();
        calendars.add(calendar("B", "2026-05-01"));
        calendars.add(calendar("A", "2026-10-01"));

        Pair<String, org.quartz.Calendar> merged = JobUtils.jobCalendar2QuartzCalendar(calendars);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The merged name lists calendar names sorted, A before B despite the input order, each
        // followed by #.
        assertEquals("A#B#", merged.getLeftObject());
        // 2027-05-01 is excluded though only 2026-05-01 was given: an annual calendar excludes the
        // same day every year.
        assertFalse(merged.getRightObject().isTimeIncluded(format.parse("2027-05-01 10:00").getTime()));
        assertFalse(merged.getRightObject().isTimeIncluded(format.parse("2026-10-01 10:00").getTime()));
        // The day after an excluded date is included again.
        assertTrue(merged.getRightObject().isTimeIncluded(format.parse("2026-10-02 10:00").getTime()));
    }
}
