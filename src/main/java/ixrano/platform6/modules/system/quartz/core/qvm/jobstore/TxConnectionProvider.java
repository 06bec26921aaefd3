/*
 * A Quartz connection provider that goes through Spring's DataSourceUtils, so Quartz work joins
 * the transaction bound to the current thread when there is one.
 */
package ixrano.platform6.modules.system.quartz.core.qvm.jobstore;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.quartz.utils.ConnectionProvider;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Quartz connections from a Spring data source, joining the transaction bound to the thread.
 */
public class TxConnectionProvider implements ConnectionProvider {

    private final DataSource dataSource;

    public TxConnectionProvider(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Returns the connection bound to the thread's transaction if one exists, otherwise a new
        // one. Unlike getConnection, it throws the raw SQLException that this interface declares.
        return DataSourceUtils.doGetConnection(dataSource);
    }

    /**
     * The data source belongs to Spring, which closes it.
     */
    @Override
    public void shutdown() {
    }

    @Override
    public void initialize() {
    }
}
