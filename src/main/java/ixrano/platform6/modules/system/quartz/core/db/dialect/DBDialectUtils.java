/*
 * Looks up the DBDialect for a database by asking the Spring bean registered under
 * DBDialectProvider.SERVICE_ID, either for a given connection or for a data source.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect;

import ixrano.platform6.core.spring.SpringFactory;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

public final class DBDialectUtils {
    public final static DBDialect getDBDialect(Connection connection) throws SQLException {
        DBDialectProvider dbDialectProvider = (DBDialectProvider) SpringFactory
                .getBean(DBDialectProvider.SERVICE_ID);
        return dbDialectProvider.provide(connection);
    }

    public final static DBDialect getDBDialect(DataSource dataSource) throws SQLException {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        // JdbcTemplate.execute borrows a connection from the data source, hands it to the
        // connection overload and releases it afterwards; SQL errors here surface as Spring
        // DataAccessException rather than SQLException.
        DBDialect dbDialect = jdbcTemplate.execute(new ConnectionCallback<DBDialect>() {
            @Override
            public DBDialect doInConnection(Connection connection) throws SQLException, DataAccessException {
                return getDBDialect(connection);
            }
        });
        return dbDialect;
    }
}
