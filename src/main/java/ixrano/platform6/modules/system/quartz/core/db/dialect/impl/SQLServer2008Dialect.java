/*
 * Reuses the SQL Server 2005 dialect, passing null as the version argument of the inherited
 * support check.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect.impl;

import java.sql.Connection;

public class SQLServer2008Dialect extends SQLServer2005Dialect {
        @Override
        public boolean support(Connection connection) {

            return this.support(connection, "sql server",null);
        }
}
