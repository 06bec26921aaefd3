/*
 * Runs a JobQuerySqlBuilder query through QuartzJdbcDaoSupport.paginationQuery and checks that the
 * page receives two things: the total from the count query, and only the rows of the requested
 * page. Five sql jobs and one clazz job are inserted so that the type filter visibly cuts the
 * total.
 */
package ixrano.platform6.modules.system.quartz.core.pagination;

import static org.junit.Assert.assertEquals;

import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;
import ixrano.platform6.modules.system.quartz.core.db.persister.UploadedJobPersister;
import ixrano.platform6.modules.system.quartz.core.db.rowmapper.JobRowMapper;
import ixrano.platform6.modules.system.quartz.core.db.sql.JobQuerySqlBuilder;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class PaginationQueryTest extends ProgramTest {

    @Test
    public void theSecondPageOfJobsAndTheTotal() {
        JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);
        for (int i = 1; i <= 5; i++) {
            jdbc.update("insert into sys_job (id_, name_, group_, type_, status_) values (?, ?, 'g1', 'sql', 'S')", "p" + i, "n" + i);
        }
        jdbc.update("insert into sys_job (id_, name_, group_, type_, status_) values ('p6', 'n6', 'g1', 'clazz', 'S')");
        // the uploaded-jar persister is one of the context's QuartzJdbcDaoSupport beans
        QuartzJdbcDaoSupport support = (QuartzJdbcDaoSupport) application.getContext().getBean(UploadedJobPersister.SERVICE_ID);

        Pair<String, String> sql = new JobQuerySqlBuilder(null, null, new String[] {"g1"}, null, "sql").build();
        // Both arguments are 2, so either order asks for the third and fourth matching rows.
        Pagination<JobDTO> page = new Pagination<JobDTO>(2, 2);
        support.paginationQuery(sql.getLeftObject(), sql.getRightObject(), page, JobRowMapper.getInstance());
        // The total is 5, not 6, because the clazz job fails the type_ = 'sql' condition.
        assertEquals(5, page.getTotalCount());
        assertEquals(2, page.getResults().size());
        assertEquals("n3", page.getResults().get(0).getName());
        assertEquals("n4", page.getResults().get(1).getName());
    }
}
