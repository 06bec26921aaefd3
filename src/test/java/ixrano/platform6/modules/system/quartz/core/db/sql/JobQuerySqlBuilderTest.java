/*
 * Checks the SQL pair JobQuerySqlBuilder builds: the left string is the row query and the right
 * the matching count query, both sharing one WHERE clause. The login user in ContextHolder decides
 * whether the system job group is filtered out. Each test therefore sets the user it needs, and
 * the After method resets it.
 */
package ixrano.platform6.modules.system.quartz.core.db.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;
import ixrano.platform6.api.sysshirolog.context.FrameworkContext;
import ixrano.platform6.api.sysshirolog.context.LoginUser;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import org.junit.After;
import org.junit.Test;

public class JobQuerySqlBuilderTest {

    /**
     * The exact condition text the builder appends to hide the system group.
     */
    private static final String SYSTEM_GROUP = "group_ <>'ixrano_default_system_job_group'";

    @After
    public void logOut() {
        // An empty FrameworkContext leaves no login user, so one test's ADMIN does not leak into
        // the next.
        ContextHolder.setContext(new FrameworkContext());
    }

    @Test
    public void conditionsAreJoinedWithQuotesEscaped() {
        ContextHolder.setContext(new FrameworkContext(new LoginUser("ADMIN", "admin")));
        Pair<String, String> sql = new JobQuerySqlBuilder("a'b", "x", new String[] {"g1", "g'2"}, new String[] {"C", "R"}, "sql").build();
        // Single quotes in values are doubled, the name is matched with like and arrays become in
        // lists. The conditions appear in the order id, name, group, type, status.
        String where = " WHERE id_ = 'a''b' AND name_ like '%x%' AND group_ in  ( 'g1', 'g''2') AND type_ = 'sql' AND status_ in  ( 'C', 'R')";
        assertTrue(sql.getLeftObject().startsWith("select id_,name_,group_,program_,cron_"));
        assertTrue(sql.getLeftObject().endsWith("FROM sys_job t" + where));
        assertEquals("select COUNT(*) FROM sys_job t" + where, sql.getRightObject());

        // A blank name, a null group array and an empty status array add no condition, so under
        // ADMIN the count query has no WHERE at all.
        assertEquals("select COUNT(*) FROM sys_job t", new JobQuerySqlBuilder(null, " ", null, new String[0], null).build().getRightObject());
    }

    @Test
    public void onlyAPlatformAdministratorSeesTheSystemGroup() {
        // With no login user at all, the system group is hidden.
        assertTrue(new JobQuerySqlBuilder(null, null, null, null, null).build().getRightObject().contains(SYSTEM_GROUP));

        ContextHolder.setContext(new FrameworkContext(new LoginUser("u-7", "zhang")));
        assertEquals("select COUNT(*) FROM sys_job t WHERE type_ = 'sql' AND " + SYSTEM_GROUP,
                new JobQuerySqlBuilder(null, null, null, null, "sql").build().getRightObject());

        ContextHolder.setContext(new FrameworkContext(new LoginUser("ADMIN", "admin")));
        // The ADMIN user's query carries no system-group filter.
        assertFalse(new JobQuerySqlBuilder(null, null, null, null, "sql").build().getRightObject().contains(SYSTEM_GROUP));
    }
}
