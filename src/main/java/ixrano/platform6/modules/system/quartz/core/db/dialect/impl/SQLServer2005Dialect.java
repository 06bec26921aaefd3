/*
 * Builds SQL Server statements for the scheduler's database work. support tests a connection's
 * metadata, query wraps any SELECT in a ROW_NUMBER window to cut out one page, and the remaining
 * methods return DDL strings for the caller to execute.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect.impl;

import ixrano.platform6.modules.system.quartz.core.db.dialect.DBDialect;
import ixrano.platform6.modules.system.quartz.core.db.dialect.DbColumnInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * SQL Server 2005 (major version 9): pages with ROW_NUMBER(), renames with sp_rename.
 */
public class SQLServer2005Dialect implements DBDialect {

    @Override
    public boolean support(Connection connection) {
        // Example: a product name containing "SQL Server" with major version 9 matches; major
        // version 10 gives "10", which does not start with "9".
        return this.support(connection, "sql server", "9");
    }

    /**
     * True when the product name contains productName, ignoring case, and the major version starts
     * with version; a null version accepts any.
     */
    protected boolean support(Connection connection, String productName, String version) {
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            String name = metaData.getDatabaseProductName();
            // Only the metadata's name is lower-cased, so productName must be passed in lower
            // case.
            return name != null && name.toLowerCase().contains(productName)
                    && (version == null || String.valueOf(metaData.getDatabaseMajorVersion()).startsWith(version));
        } catch (SQLException e) {
            // A metadata error counts as unsupported, so the provider moves on to the next
            // dialect.
            return false;
        }
    }

    @Override
    public <T> List<T> query(JdbcTemplate jdbcTemplate, String sql, Object[] parameters, int pageNo, int pageSize,
            RowMapper<T> rowMapper) {
        // Example: pageNo 3 with pageSize 10 gives startRow 20, so rows 21 through 30 are kept;
        // pageNo counts from 1.
        int startRow = (pageNo - 1) * pageSize;
        // ROW_NUMBER needs an ORDER BY inside OVER. CURRENT_TIMESTAMP gives every row the same
        // key, so no column order is imposed. The outer SELECT * also returns the row_number_
        // column.
        String pageSql = "SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY CURRENT_TIMESTAMP) AS row_number_, q_.* FROM ("
                + sql + ") q_) p_ WHERE row_number_ > " + startRow + " AND row_number_ <= " + (startRow + pageSize);
        // The parameters bind to the placeholders of the inner sql; the page bounds are written
        // into the text as literals.
        return jdbcTemplate.query(pageSql, parameters, rowMapper);
    }

    @Override
    public String getTableRenameSql(String tableName, String newTableName) {
        return "EXEC sp_rename '" + tableName + "', '" + newTableName + "'";
    }

    @Override
    public String getCreateDefaultTableSql(String tableName) {
        // Creates only the ID_ key column; every further column comes from getNewColumnSql.
        return "CREATE TABLE " + tableName + " (ID_ VARCHAR(50) NOT NULL PRIMARY KEY)";
    }

    @Override
    public String getNewColumnSql(DbColumnInfo columnInfo) {
        return "ALTER TABLE " + columnInfo.getTableName() + " ADD " + columnDefinition(columnInfo);
    }

    @Override
    public String getUpdateColumnSql(DbColumnInfo oldColumnInfo, DbColumnInfo newColumnInfo) {
        String sql = "ALTER TABLE " + oldColumnInfo.getTableName() + " ALTER COLUMN " + columnDefinition(newColumnInfo);
        // Names are compared with case, so a change of case alone also emits a rename.
        if (!oldColumnInfo.getColumnName().equals(newColumnInfo.getColumnName())) {
            // The rename runs first, so ALTER COLUMN uses the new name. Example: T.NAME_ to TITLE_
            // VARCHAR(100) gives EXEC sp_rename 'T.NAME_', 'TITLE_', 'COLUMN'; ALTER TABLE T ALTER
            // COLUMN TITLE_ VARCHAR(100) NULL.
            sql = "EXEC sp_rename '" + oldColumnInfo.getTableName() + "." + oldColumnInfo.getColumnName() + "', '"
                    + newColumnInfo.getColumnName() + "', 'COLUMN'; " + sql;
        }
        return sql;
    }

    private String columnDefinition(DbColumnInfo columnInfo) {
        String type = columnInfo.getDataType();
        if (columnInfo.getLength() > 0) {
            type = type + "(" + columnInfo.getLength() + ")";
        }
        // Every column is declared nullable, whether it is new or altered.
        return columnInfo.getColumnName() + " " + type + " NULL";
    }
}
