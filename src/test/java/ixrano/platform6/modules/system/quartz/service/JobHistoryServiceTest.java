/*
 * Exercises JobHistoryService against the started program: three history rows for jobs j1 and j2
 * are inserted, searched with AND and OR filters and pages, read by key, updated sensitively,
 * fully and as a list, and deleted by id, by id array and by list. The rows carry increasing start
 * times, so the descending sort has a defined order.
 */
package ixrano.platform6.modules.system.quartz.service;

import static ixrano.platform6.modules.system.quartz.service.JobServiceTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class JobHistoryServiceTest extends ProgramTest {

    /**
     * A start of zero stands for no start date, so filter objects leave that column null.
     */
    static JobHistoryDTO history(String jobId, String status, long start) {
        JobHistoryDTO history = new JobHistoryDTO();
        history.setJobId(jobId);
        history.setEndStatus(status);
        history.setStartDate(start == 0 ? null : new Date(start));
        return history;
    }

    @Test
    public void historiesAreStoredSearchedUpdatedAndDeleted() throws Exception {
        JobHistoryService histories = application.getContext().getBean(JobHistoryService.class);

        String first = histories.insertSysJobHistory(history("j1", "S", 1000000000000L));
        JobHistoryDTO second = history("j1", "F", 1100000000000L);
        JobHistoryDTO third = history("j2", "S", 1200000000000L);
        assertEquals(2, histories.insertSysJobHistoryList(Arrays.asList(second, third)));

        // One row per page, by start date descending: of j1's two rows, second started later, so
        // its status F comes first.
        Page<JobHistoryDTO> page = histories.searchSysJobHistoryByPage(query(history("j1", null, 0), 1), "start_date_ desc").getResult();
        assertEquals(2, page.getTotal());
        assertEquals("F", page.get(0).getEndStatus());
        // OR filter: job j2 or status F matches third and second.
        assertEquals(2, histories.searchSysJobHistoryByPageOr(query(history("j2", "F", 0), 10), null).getResult().getTotal());
        // Status S matches first and third, the only rows with S at this point.
        assertEquals(2, histories.searchSysJobHistory(query(history(null, "S", 0), 10)).size());
        assertEquals(new Date(1000000000000L), histories.querySysJobHistoryByPrimaryKey(first).getStartDate());

        // The sensitive update carries only the id and message, with job id and status null; the
        // read back expects j1 to be kept.
        JobHistoryDTO change = history(null, null, 0);
        change.setId(first);
        change.setMessage("checked");
        histories.updateSysJobHistorySensitive(change);
        assertEquals("j1", histories.querySysJobHistoryByPrimaryKey(first).getJobId());
        change.setEndStatus("F");
        histories.updateSysJobHistory(change);
        assertEquals("F", histories.querySysJobHistoryByPrimaryKey(first).getEndStatus());
        second.setMessage("two");
        third.setMessage("three");
        assertEquals(2, histories.updateSysJobHistoryList(Arrays.asList(second, third)));
        assertEquals("three", histories.querySysJobHistoryByPrimaryKey(third.getId()).getMessage());

        assertEquals(1, histories.deleteSysJobHistoryById(first));
        assertNull(histories.querySysJobHistoryByPrimaryKey(first));
        assertEquals(1, histories.deleteSysJobHistoryByIds(new String[] {second.getId()}));
        assertEquals(1, histories.deleteSysJobHistoryList(Arrays.asList(third.getId())));
        assertEquals(0, histories.searchSysJobHistory(query(new JobHistoryDTO(), 10)).size());
    }
}
