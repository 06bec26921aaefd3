package ixrano.platform6.modules.system.quartz.core.db.dialect;

import java.sql.Connection;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * One implementation per database kind. support decides whether it applies to a given connection.
 * The other methods return SQL text in that database's form, or run a paged query, so callers need
 * no product-specific SQL.
 */
public interface DBDialect {

    /**
     * 判断当前DBDialect实现是否支持数据库
     *
     * @param connection
     * @return
     */
      boolean support(Connection connection);

    /**
     * 数据库的作分页查询
     *
     * @param jdbcTemplate
     * @param sql
     * @param parameters
     * @param pageNo
     * @param pageSize
     * @param rowMapper
     * @return
     */
    @SuppressWarnings("unchecked")
    <T> List<T> query(JdbcTemplate jdbcTemplate, String sql,
                      Object[] parameters, int pageNo, int pageSize,
                      RowMapper<T> rowMapper);

    /**
     * 修改数据库表名
     *
     * @param tableName
     * @param newTableName
     * @return
     */
    String getTableRenameSql(String tableName, String newTableName);


    /***
     * 获取创建默认表的sql
     * @param tableName
     * @return
     */
    String getCreateDefaultTableSql(String tableName);

    /**
     * 根据数据库类型获取创建字段的sql
     *
     * @param columnInfo
     * @return
     */
      String getNewColumnSql(DbColumnInfo columnInfo);

    /**
     * 取得修改列的sql语句
     *
     * @param oldColumnInfo
     * @param newColumnInfo
     * @return
     */
      String getUpdateColumnSql(DbColumnInfo oldColumnInfo,
                                       DbColumnInfo newColumnInfo);
}
