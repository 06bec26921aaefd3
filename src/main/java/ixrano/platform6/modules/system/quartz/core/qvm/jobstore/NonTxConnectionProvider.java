/*
 * A Quartz connection provider that asks the data source for a new connection on every call,
 * instead of reusing one bound to the thread.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.jobstore;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.quartz.utils.ConnectionProvider;

/**
 * Quartz connections straight from a data source, outside any Spring transaction.
 */
public class NonTxConnectionProvider implements ConnectionProvider {

    private final DataSource dataSource;

    public NonTxConnectionProvider(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // This bypasses Spring's transaction binding, so work on this connection does not join a
        // transaction that the calling thread has open.
        return dataSource.getConnection();
    }

    /**
     * The data source belongs to Spring, which closes it.
     */
    @Override
    public void shutdown() {
    }

    /**
     * Nothing to prepare, because the data source arrives through the constructor.
     */
    @Override
    public void initialize() {
    }
}
