/*
 * Describes a chainable paged SQL query: each setter returns a PaginationQuery for further calls,
 * count reports the total, and list returns rows mapped by the given RowMapper.
 */
package ixrano.platform6.modules.system.quartz.core.pagination;

import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public interface PaginationQuery<T>
{
    public static final int DEFAULT_PAGE_SIZE = 10;

    PaginationQuery<T> pageNo(int pageNo);

    PaginationQuery<T> pageSize(int pageSize);

    PaginationQuery<T> sql(String sql);

    PaginationQuery<T> countSql(String countSql);

    PaginationQuery<T> parameters(Object[] parameters);

    PaginationQuery<T> rowMapper(RowMapper<T> rowMapper);

    int count();

    List<T>list();
}
