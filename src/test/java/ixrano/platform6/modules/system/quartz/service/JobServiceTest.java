/*
 * Exercises JobService together with the calendar, date and history services, and with plain SQL
 * through JdbcTemplate. The static helpers build unsaved jobs, variables, calendar links and paged
 * queries, and the other test classes of this package reuse job, variable and query. The single
 * test runs as one chain on shared rows: it stores a calendar with one date and three jobs, checks
 * the link and variable tables directly, searches, updates a job's links and variables, resolves
 * its calendars, schedules and unschedules a job, and deletes jobs together with their links and
 * history.
 */
package ixrano.platform6.modules.system.quartz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class JobServiceTest extends ProgramTest {

    /**
     * Every job built here is in group g1 with status S, so the group and status queries below
     * count all three jobs.
     */
    static JobDTO job(String name, String type) {
        JobDTO job = new JobDTO();
        job.setName(name);
        job.setGroup("g1");
        job.setType(type);
        job.setStatus("S");
        job.setCron("0 0 1 * * ?");
        return job;
    }

    static JobVariablesDTO variable(String name, String value) {
        JobVariablesDTO variable = new JobVariablesDTO();
        variable.setName(name);
        variable.setValue(value);
        variable.setDataType("String");
        return variable;
    }

    static JobCalendarJobDTO link(String calendarId) {
        JobCalendarJobDTO link = new JobCalendarJobDTO();
        link.setJobCalendarId(calendarId);
        return link;
    }

    /**
     * Wraps a filter DTO in a request whose page size is rows; the page number is whatever
     * QueryReqBean starts with.
     */
    static <T> QueryReqBean<T> query(T params, int rows) {
        QueryReqBean<T> query = new QueryReqBean<T>();
        query.setSearchParams(params);
        query.getPageParameter().setRows(rows);
        return query;
    }

    @Test
    public void jobsAreStoredSearchedUpdatedScheduledAndDeleted() throws Exception {
        JobService jobs = (JobService) application.getContext().getBean(JobService.SERVICE_ID);
        JobCalendarService calendars = application.getContext().getBean(JobCalendarService.class);
        JobCalendarDateService dates = application.getContext().getBean(JobCalendarDateService.class);
        JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);

        JobCalendarDTO calendar = new JobCalendarDTO();
        calendar.setName("holidays");
        String calendarId = calendars.insertSysJobCalendar(calendar);
        JobCalendarDateDTO date = new JobCalendarDateDTO();
        date.setJobCalendarId(calendarId);
        date.setExcludedDate(java.sql.Date.valueOf("2026-10-01"));
        dates.insertSysJobCalendarDate(date);

        // Job a gets one calendar link and two variables, b gets none, and c is stored through the
        // list insert with no links or variables.
        String a = jobs.insertSysJob(job("a", "sql"), Arrays.asList(link(calendarId)), Arrays.asList(variable("x", "1"), variable("y", "2")));
        String b = jobs.insertSysJob(job("b", "clazz"), Collections.<JobCalendarJobDTO>emptyList(), Collections.<JobVariablesDTO>emptyList());
        jobs.insertSysJobList(Arrays.asList(job("c", "sql")));
        assertEquals(2, (int) jdbc.queryForObject("select count(*) from sys_job_variables where master_id_ = ? and module_ = 'quartz'", Integer.class, a));
        assertEquals(calendarId, jdbc.queryForObject("select job_calendar_id_ from sys_job_calendar_job where job_id_ = ?", String.class, a));

        JobDTO inGroup = new JobDTO();
        inGroup.setGroup("g1");
        // Page size one over the three g1 jobs sorted by name descending: one row is returned, the
        // total is three, and c comes first.
        QueryRespBean<JobDTO> page = jobs.searchSysJobByPage(query(inGroup, 1), "name_ desc");
        assertEquals(1, page.getResult().size());
        assertEquals(3, page.getResult().getTotal());
        assertEquals("c", page.getResult().get(0).getName());
        JobDTO aOrClazz = new JobDTO();
        aOrClazz.setName("a");
        aOrClazz.setType("clazz");
        // OR filter name a or type clazz matches a and b, with a first in ascending order; the
        // same filter through searchSysJob gives nothing, as no job is both named a and of type
        // clazz.
        QueryRespBean<JobDTO> orPage = jobs.searchSysJobByPageOr(query(aOrClazz, 10), "name_ asc");
        assertEquals(2, orPage.getResult().getTotal());
        assertEquals("a", orPage.getResult().get(0).getName());
        assertEquals(0, jobs.searchSysJob(query(aOrClazz, 10)).size());
        inGroup.setName("b");
        assertEquals(b, jobs.searchSysJob(query(inGroup, 10)).get(0).getId());

        assertEquals("a", jobs.querySysJobByPrimaryKey(a).getName());
        assertEquals(1, jobs.querySysJobByName("b").size());
        assertEquals(3, jobs.querySysJobByGroup("g1").size());
        assertEquals(3, jobs.querySysJobByStatus("S").size());
        // Statuses S or R match all three jobs, which are still S.
        assertEquals(3, jobs.status(new String[] {"S", "R"}).size());

        JobDTO change = new JobDTO();
        change.setId(a);
        change.setDescription("changed");
        // The link list repeats the calendar and the variables are replaced by z. queryForObject
        // fails unless exactly one variable row exists for a, so x and y are expected to be gone,
        // and the doubled link still yields one calendar.
        jobs.updateSysJobSensitive(change, Arrays.asList(link(calendarId), link(calendarId)), Arrays.asList(variable("z", "3")));
        assertEquals("changed", jobs.querySysJobByPrimaryKey(a).getDescription());
        assertEquals("a", jobs.querySysJobByPrimaryKey(a).getName());
        assertEquals("z", jdbc.queryForObject("select name_ from sys_job_variables where master_id_ = ?", String.class, a));

        // Each pair holds a calendar on the left and its excluded dates on the right; holidays has
        // the one date stored above.
        List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> jobCalendars = jobs.getJobCalendars(jobs.querySysJobByPrimaryKey(a));
        assertEquals(1, jobCalendars.size());
        assertEquals("holidays", jobCalendars.get(0).getLeftObject().getName());
        assertEquals(1, jobCalendars.get(0).getRightObject().size());

        JobDTO missing = job("gone", "sql");
        missing.setId("no-such-id");
        try {
            // Updating an id that does not exist is expected to raise DaoException; fail() is
            // reached only if the call returns.
            jobs.updateSysJob(missing);
            fail();
        } catch (DaoException expected) {
        }

        // Scheduling b is expected to set its stored status to C and unscheduling it to D; the job
        // is read fresh before each call.
        jobs.scheduleJob(jobs.querySysJobByPrimaryKey(b));
        assertEquals("C", jobs.querySysJobByPrimaryKey(b).getStatus());
        jobs.unScheduleJob(jobs.querySysJobByPrimaryKey(b));
        assertEquals("D", jobs.querySysJobByPrimaryKey(b).getStatus());

        try {
            // An empty id is expected to be refused with this exact message.
            jobs.deleteSysJobById("");
            fail();
        } catch (Exception expected) {
            assertEquals("删除失败！传入的参数主键为null", expected.getMessage());
        }
        // A history row for a lets the delete below show that deleteSysJobByIds also removes the
        // job's history and calendar links.
        JobHistoryDTO history = new JobHistoryDTO();
        history.setJobId(a);
        history.setStartDate(new Date());
        application.getContext().getBean(JobHistoryService.class).insertSysJobHistory(history);
        assertEquals(1, jobs.deleteSysJobByIds(new String[] {a}));
        assertNull(jobs.querySysJobByPrimaryKey(a));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from sys_job_calendar_job where job_id_ = ?", Integer.class, a));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from sys_job_history where job_id_ = ?", Integer.class, a));
        assertEquals(1, jobs.deleteSysJobById(b));
        // Only c remains in g1 after a and b are deleted.
        assertEquals(1, jobs.querySysJobByGroup("g1").size());
    }
}
