/*
 * A Quartz container-managed JDBC job store that takes its connections from data sources obtained
 * from the starter instead of from a Quartz pool. Before the base initialize runs, it registers a
 * transactional and a non-transactional connection provider with DBConnectionManager, named after
 * the scheduler instance. For an HSQL database it also replaces database row locks with an
 * in-memory semaphore. Connections are released through Spring, and the threads the store creates
 * are daemons.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.jobstore;

import ixrano.platform6.modules.system.quartz.core.qvm.starter.SpringStarter;

import java.sql.Connection;

import javax.sql.DataSource;

import org.quartz.SchedulerConfigException;
import org.quartz.impl.jdbcjobstore.JobStoreCMT;
import org.quartz.impl.jdbcjobstore.SimpleSemaphore;
import org.quartz.spi.ClassLoadHelper;
import org.quartz.spi.SchedulerSignaler;
import org.quartz.utils.DBConnectionManager;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.util.Assert;

public class SpringDataSourceJobStore extends JobStoreCMT {

    @Override
    public void initialize(final ClassLoadHelper loadHelper, final SchedulerSignaler signaler) throws SchedulerConfigException {
        setDataSource(); // 注册带事务的DataSource
        setNonTxDataSource();// 注册不带事务的DataSource
        disableDBLockForHSQL();
        // super.initialize reads the data source names and the lock settings, so the three steps
        // above must run before it.
        super.initialize(loadHelper, signaler);
    }

    protected void setDataSource() {
        dataSource = SpringStarter.getDataSourceInSpring();
        // Initialization stops with IllegalArgumentException if the starter has no data source.
        Assert.notNull(dataSource, "请为SpringStarter设置dataSource.");
        // 以"bdfTxDataSource."为前缀，创建带事务的dataSource名称
        String txDataSourceName = TX_DATA_SOURCE_PREFIX + super.getInstanceName();
        setDataSource(txDataSourceName);
        // Quartz then leaves auto-commit as the supplied connection has it, so commits are
        // governed by whatever manages that connection.
        setDontSetAutoCommitFalse(true); // 设置为TRUE,quartz不关闭连接的自动提交
        TxConnectionProvider txConnectionProvider = new TxConnectionProvider(dataSource);
        DBConnectionManager.getInstance().addConnectionProvider(txDataSourceName, txConnectionProvider);
    }

    protected void setNonTxDataSource() {
        nonTxDataSource = SpringStarter.getNonTransactionalDataSource();
        // 以"bdfNonTxDataSource."为前缀，创建不带事务的dataSource名称
        String nonTxDataSourceName = NON_TX_DATA_SOURCE_PREFIX + super.getInstanceName();
        // The non-transactional name gets its own prefix, keeping it distinct from the
        // transactional provider of the same instance.
        super.setNonManagedTXDataSource(nonTxDataSourceName);
        NonTxConnectionProvider nonTxConnectionProvider = new NonTxConnectionProvider(nonTxDataSource);
        DBConnectionManager.getInstance().addConnectionProvider(nonTxDataSourceName, nonTxConnectionProvider);
    }

    /**
     * 在hsql的情况下，关闭数据库锁
     */
    protected void disableDBLockForHSQL() {
        try {
            // Reads the product name through a connection from the transactional data source; for
            // example, "HSQL Database Engine" lower-cases to text containing "hsql".
            String productName = JdbcUtils.extractDatabaseMetaData(dataSource, "getDatabaseProductName").toString();
            productName = JdbcUtils.commonDatabaseName(productName);
            if (productName != null && productName.toLowerCase().contains("hsql")) {
                // Both settings are applied before super.initialize, so the base class keeps this
                // semaphore instead of creating a database lock handler.
                setUseDBLocks(false);
                setLockHandler(new SimpleSemaphore()); // 使用内存信号量代替数据库锁
            }
        } catch (MetaDataAccessException ex) {
            // The count of 1 makes the warning always log; database locks stay enabled when
            // detection fails.
            logWarnIfNonZero(1, "Could not detect database type.  Assuming locks can be taken.");
        }
    }

    /**
     * Overrides the base close so that a connection bound to a Spring transaction stays open and
     * any other connection is closed.
     */
    protected void closeConnection(final Connection connection) {
        DataSourceUtils.releaseConnection(connection, dataSource);
    }

    /**
     * Makes the job store's own background threads daemons, so they do not keep the JVM alive.
     */
    @Override
    public boolean getMakeThreadsDaemons() {
        return true;
    }

    /**
     * 带事务的dataSource
     */
    private DataSource dataSource = null;
    /**
     * 不带事务的dataSource
     */
    private DataSource nonTxDataSource = null;

    private static final String TX_DATA_SOURCE_PREFIX = "bdfTxDataSource.";
    private static final String NON_TX_DATA_SOURCE_PREFIX = "bdfNonTxDataSource.";
}
