/*
 * Exercises JobCalendarDateService against the started program: three dates are inserted under
 * calendar ids c1 and c2, then searched with AND and OR filters, paged, read by calendar and by
 * key, updated sensitively, fully and as a list, and deleted by id, by id array and by id list.
 * All steps share one database, so each count depends on the rows the earlier steps left.
 */
package ixrano.platform6.modules.system.quartz.service;

import static ixrano.platform6.modules.system.quartz.service.JobServiceTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.util.Arrays;

import org.junit.Test;

public class JobCalendarDateServiceTest extends ProgramTest {

    /**
     * Builds an unsaved date row; a null day leaves the excluded date null, and the searches below
     * expect null fields to be left out of the filter.
     */
    static JobCalendarDateDTO date(String calendarId, String day, String description) {
        JobCalendarDateDTO date = new JobCalendarDateDTO();
        date.setJobCalendarId(calendarId);
        date.setExcludedDate(day == null ? null : java.sql.Date.valueOf(day));
        date.setDescription(description);
        return date;
    }

    @Test
    public void datesAreStoredSearchedUpdatedAndDeleted() throws Exception {
        JobCalendarDateService dates = application.getContext().getBean(JobCalendarDateService.class);

        String first = dates.insertSysJobCalendarDate(date("c1", "2026-01-01", "new year"));
        JobCalendarDateDTO second = date("c1", "2026-05-01", "labour");
        JobCalendarDateDTO third = date("c2", "2026-10-01", "national");
        // The later update and delete steps expect this list insert to have set the ids of second
        // and third, since they read them back through getId.
        assertEquals(2, dates.insertSysJobCalendarDateList(Arrays.asList(second, third)));

        // One row per page, sorted by excluded date descending: c1 holds the new year and labour
        // rows, so the first page holds labour, the later date, while the total still counts both.
        Page<JobCalendarDateDTO> page = dates.searchSysJobCalendarDateByPage(query(date("c1", null, null), 1), "excluded_date_ desc").getResult();
        assertEquals(2, page.getTotal());
        assertEquals("labour", page.get(0).getDescription());
        // The OR filter matches calendar c2 or the first row's day, which gives third and the
        // first row: two.
        assertEquals(2, dates.searchSysJobCalendarDateByPageOr(query(date("c2", "2026-01-01", null), 10), null).getResult().getTotal());
        assertEquals(2, dates.querySysJobCalendarDateByPid("c1").size());
        assertEquals(java.sql.Date.valueOf("2026-01-01"), dates.querySysJobCalendarDateByPrimaryKey(first).getExcludedDate());

        // The sensitive update gets a null calendar id and date and is expected to skip them,
        // which the check that c1 survives shows.
        JobCalendarDateDTO change = date(null, null, "changed");
        change.setId(first);
        dates.updateSysJobCalendarDateSensitive(change);
        assertEquals("c1", dates.querySysJobCalendarDateByPrimaryKey(first).getJobCalendarId());
        change.setExcludedDate(java.sql.Date.valueOf("2026-01-02"));
        dates.updateSysJobCalendarDate(change);
        assertEquals("changed", dates.querySysJobCalendarDateByPrimaryKey(first).getDescription());
        second.setDescription("may day");
        third.setDescription("october");
        assertEquals(2, dates.updateSysJobCalendarDateList(Arrays.asList(second, third)));
        assertEquals("october", dates.querySysJobCalendarDateByPrimaryKey(third.getId()).getDescription());

        // Each delete returns the number of rows removed; after the three deletes no row of c2
        // remains.
        assertEquals(1, dates.deleteSysJobCalendarDateById(first));
        assertNull(dates.querySysJobCalendarDateByPrimaryKey(first));
        assertEquals(1, dates.deleteSysJobCalendarDateByIds(new String[] {second.getId()}));
        assertEquals(1, dates.deleteSysJobCalendarDateList(Arrays.asList(third.getId())));
        assertEquals(0, dates.querySysJobCalendarDateByPid("c2").size());
    }
}
