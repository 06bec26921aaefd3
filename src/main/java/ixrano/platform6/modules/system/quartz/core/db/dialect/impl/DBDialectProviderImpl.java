/*
 * Picks the dialect for a JDBC connection by testing each configured dialect in turn.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect.impl;

import ixrano.platform6.modules.system.quartz.core.db.dialect.DBDialect;
import ixrano.platform6.modules.system.quartz.core.db.dialect.DBDialectProvider;

import java.sql.Connection;
import java.util.List;

/**
 * Gives the first configured dialect that supports the connection, or null when none does.
 */
public class DBDialectProviderImpl implements DBDialectProvider {

    private List<DBDialect> dialects;

    @Override
    public DBDialect provide(Connection conn) {
        // List order settles overlaps: a connection that two dialects support gets the earlier
        // one. The list must be injected before provide is called.
        for (DBDialect dialect : dialects) {
            if (dialect.support(conn)) {
                return dialect;
            }
        }
        // Callers must handle the case where no dialect matched.
        return null;
    }

    public void setDialects(List<DBDialect> dialects) {
        this.dialects = dialects;
    }
}
