package ixrano.platform6.modules.system.quartz.core.db.dialect;

import java.sql.Connection;

public interface DBDialectProvider {
    /**
     * Bean name used to look up the provider through SpringFactory.
     */
    String SERVICE_ID= "ixrano.core.dbDialectProvider";

    /**
     * 根据当前 connection 提供相应的 DBDialect 实现
     *
     * @param conn
     * @return
     */
    public DBDialect provide(Connection conn);
}
