/*
 * Pages a query on the client side for an older SQL Server: the full statement is executed and
 * rows are walked in order, keeping only those of the requested page.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect.impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

public class SQLServer2003Dialect extends SQLServer2005Dialect {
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
    @Override
    public <T> List<T> query(JdbcTemplate jdbcTemplate, final String sql,
                             Object[] parameters, final int pageNo,
                             final int pageSize, final RowMapper<T> rowMapper) {
        // A page size of zero is treated as 65500 rows.
        final int mSize = (pageSize == 0) ? 65500 : pageSize;
        // Zero-based index of the first kept row; for pageNo 3 and pageSize 10 it is 20, so rows
        // 20 to 29 are mapped and the loop ends once currentRow reaches 30.
        final int startRow = ((pageNo - 1) * mSize);
        List<T> query = (List<T>) jdbcTemplate.query(sql, parameters, new ResultSetExtractor() {
            public List<T> extractData(ResultSet rs) throws SQLException,
                    DataAccessException {
                final List<T> pageItems = new ArrayList<T>();
                int currentRow = 0;
                while (rs.next() && currentRow < startRow + mSize) {
                    if (currentRow >= startRow) {
                        // The row number given to the mapper is the absolute position in the
                        // result, not the position within the page.
                        pageItems.add(rowMapper.mapRow(rs, currentRow));
                    }
                    currentRow++;
                }
                return pageItems;
            }
        });
        return query;

    }

    @Override
    public boolean support(Connection connection) {
        // Passes "sql server" and "8" to the inherited three-argument support check.
        return this.support(connection, "sql server", "8");
    }
}
