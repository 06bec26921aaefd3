/*
 * Runs a job whose program text is one SQL statement, executing it once through a plain JDBC
 * Statement on a connection taken from the inherited real data source.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import java.sql.Connection;
import java.sql.Statement;

import org.quartz.JobExecutionContext;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.util.Assert;

public class SQLJobExecutorImpl
        extends AbstractApplicationJobExecutor
{
    private static final String PROTOCAL = "sql";

    @Override
    protected String getProtocal()
    {
        return PROTOCAL;
    }

    @Override
    public void execute(JobDTO job,JobExecutionContext jobExecutionContext)
    {
        Assert.notNull(job,"被执行的Job不能为空");
        String sql = job.getProgram();
        Assert.hasText(sql,"请定义[SQL名称]");
        Connection conn =  null;
        try{
            // DataSourceUtils joins any Spring-managed transaction on this data source, so the
            // connection is handed back with releaseConnection in finally rather than closed
            // directly.
            conn = DataSourceUtils.getConnection(getRealDataSource());
            try (Statement statement = conn.createStatement()) {
                statement.execute(sql);
            }
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }finally {
            DataSourceUtils.releaseConnection(conn, getRealDataSource());
        }
    }
}
