/*
 * Exercises JobCalendarService against the started program: three calendars are inserted, searched
 * with AND and OR filters and pages, updated, linked to a job, and deleted in three ways. The last
 * part also checks the effect on related rows: a calendar's dates are expected to go with it, and
 * a link made through JobService.insertSysJob is expected to be found by
 * queryByExcludedCalendarId. All steps share one database, so each count assumes the rows the
 * earlier steps left.
 */
package ixrano.platform6.modules.system.quartz.service;

import static ixrano.platform6.modules.system.quartz.service.JobServiceTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class JobCalendarServiceTest extends ProgramTest {

    static JobCalendarDTO calendar(String name, String description) {
        JobCalendarDTO calendar = new JobCalendarDTO();
        calendar.setName(name);
        calendar.setDescription(description);
        return calendar;
    }

    @Test
    public void calendarsAreStoredSearchedUpdatedAndDeletedWithTheirDates() throws Exception {
        JobCalendarService calendars = application.getContext().getBean(JobCalendarService.class);
        JobCalendarDateService dates = application.getContext().getBean(JobCalendarDateService.class);

        String holidays = calendars.insertSysJobCalendar(calendar("holidays", "d1"));
        JobCalendarDTO summer = calendar("summer", "d2");
        JobCalendarDTO winter = calendar("winter", "d2");
        assertEquals(2, calendars.insertSysJobCalendarList(Arrays.asList(summer, winter)));

        // Summer and winter share description d2; with one row per page sorted by name descending,
        // winter comes first and the total is two.
        Page<JobCalendarDTO> page = calendars.searchSysJobCalendarByPage(query(calendar(null, "d2"), 1), "name_ desc").getResult();
        assertEquals(2, page.getTotal());
        assertEquals("winter", page.get(0).getName());
        // OR filter: name summer or description d1 matches summer and holidays.
        assertEquals(2, calendars.searchSysJobCalendarByPageOr(query(calendar("summer", "d1"), 10), null).getResult().getTotal());
        // The plain search joins the fields with AND, so only summer has both name summer and
        // description d2.
        assertEquals(1, calendars.searchSysJobCalendar(query(calendar("summer", "d2"), 10)).size());
        assertEquals("holidays", calendars.querySysJobCalendarByPrimaryKey(holidays).getName());

        // The sensitive update is given a null description and is expected to keep d1; the full
        // update below then carries the description all.
        JobCalendarDTO renamed = calendar("feasts", null);
        renamed.setId(holidays);
        calendars.updateSysJobCalendarSensitive(renamed);
        assertEquals("d1", calendars.querySysJobCalendarByPrimaryKey(holidays).getDescription());
        renamed.setDescription("all");
        calendars.updateSysJobCalendar(renamed);
        assertEquals("feasts", calendars.querySysJobCalendarByPrimaryKey(holidays).getName());
        summer.setName("summer2");
        winter.setName("winter2");
        assertEquals(2, calendars.updateSysJobCalendarList(Arrays.asList(summer, winter)));
        assertEquals("winter2", calendars.querySysJobCalendarByPrimaryKey(winter.getId()).getName());

        JobCalendarDateDTO date = new JobCalendarDateDTO();
        date.setJobCalendarId(holidays);
        date.setExcludedDate(java.sql.Date.valueOf("2026-10-01"));
        String dateId = dates.insertSysJobCalendarDate(date);
        // JobService is fetched by its SERVICE_ID bean name, not by class, as JobServiceTest does
        // too.
        JobService jobs = (JobService) application.getContext().getBean(JobService.SERVICE_ID);
        JobCalendarJobDTO link = new JobCalendarJobDTO();
        link.setJobCalendarId(holidays);
        // The link names only the calendar; the job id is expected to be filled in by
        // insertSysJob, because queryByExcludedCalendarId then finds holidays for the returned job
        // id.
        String jobId = jobs.insertSysJob(JobServiceTest.job("j", "sql"), Arrays.asList(link), Collections.<JobVariablesDTO>emptyList());
        assertEquals(holidays, calendars.queryByExcludedCalendarId(jobId).get(0).getJobCalendarId());

        // Deleting holidays is expected to remove its date row as well, which the null read of
        // dateId checks.
        assertEquals(1, calendars.deleteSysJobCalendarById(holidays));
        assertNull(dates.querySysJobCalendarDateByPrimaryKey(dateId));
        assertEquals(1, calendars.deleteSysJobCalendarByIds(new String[] {summer.getId()}));
        assertEquals(1, calendars.deleteSysJobCalendarList(Arrays.asList(winter.getId())));
        // Zero rows with an empty filter show that none of this test's calendars is left.
        assertEquals(0, calendars.searchSysJobCalendar(query(new JobCalendarDTO(), 10)).size());
    }
}
