/*
 * Runs paged queries built fluently: each setter stores one setting and returns this, and list()
 * or count() then runs with whatever has been set. list() hands the whole query to a database
 * dialect when DBDialectUtils finds one for the data source. Otherwise it streams every row and
 * maps only those that fall inside the requested page.
 */
package ixrano.platform6.modules.system.quartz.core.pagination;

import ixrano.platform6.modules.system.quartz.core.db.dialect.DBDialect;
import ixrano.platform6.modules.system.quartz.core.db.dialect.DBDialectUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Pages a query on any database: through the dialect that supports the connection when there is
 * one, else by reading the rows before the page and mapping only the page's own.
 */
public class PaginationQueryImpl<T> implements PaginationQuery<T> {

    private final JdbcTemplate jdbcTemplate;

    private int pageNo = 1;

    private int pageSize = DEFAULT_PAGE_SIZE;

    private String sql;

    private String countSql;

    private Object[] parameters = new Object[0];

    private RowMapper<T> rowMapper;

    public PaginationQueryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public PaginationQuery<T> pageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    @Override
    public PaginationQuery<T> pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public PaginationQuery<T> sql(String sql) {
        this.sql = sql;
        return this;
    }

    @Override
    public PaginationQuery<T> countSql(String countSql) {
        this.countSql = countSql;
        return this;
    }

    @Override
    public PaginationQuery<T> parameters(Object[] parameters) {
        this.parameters = parameters;
        return this;
    }

    @Override
    public PaginationQuery<T> rowMapper(RowMapper<T> rowMapper) {
        this.rowMapper = rowMapper;
        return this;
    }

    @Override
    public int count() {
        // Runs countSql with the same parameters as the page query, so both must use the same
        // placeholders.
        return jdbcTemplate.queryForObject(countSql, parameters, Integer.class);
    }

    @Override
    public List<T> list() {
        DBDialect dialect;
        try {
            // Looking up the dialect needs the connection metadata. A failure there is rethrown
            // unchecked, and a null dialect selects the streaming path below.
            dialect = DBDialectUtils.getDBDialect(jdbcTemplate.getDataSource());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (dialect != null) {
            return dialect.query(jdbcTemplate, sql, parameters, pageNo, pageSize, rowMapper);
        }
        // This is the zero-based index of the first row on the page. For page 3 of size 10 it is
        // (3-1)*10 = 20, so rows 20 to 29 are mapped. A pageNo below 1 makes it negative, and the
        // page then starts at row 0.
        final int first = (pageNo - 1) * pageSize;
        final List<T> page = new ArrayList<T>();
        // A one-element array, because the lambda may only capture effectively final locals but
        // must advance the counter.
        final int[] row = {0};
        jdbcTemplate.query(sql, parameters, resultSet -> {
            // Every row is still read. Only rows at or after first are mapped, until the page
            // holds pageSize of them, and each one is mapped with its absolute row index.
            if (row[0] >= first && page.size() < pageSize) {
                page.add(rowMapper.mapRow(resultSet, row[0]));
            }
            row[0]++;
        });
        return page;
    }
}
