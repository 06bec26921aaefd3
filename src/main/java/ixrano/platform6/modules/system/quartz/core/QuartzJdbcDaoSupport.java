/*
 * Runs paged JDBC queries on a Spring JdbcTemplate. The four paginationQuery overloads all end in
 * the five-argument one, which first sets the page total from the count SQL, then fetches one page
 * through a new PaginationQueryImpl built on the same template. The template comes from
 * setJdbcTemplate or, when Spring supplies an ApplicationContext, from the bean named
 * "jdbcTemplate". Spring calls setApplicationContext before afterPropertiesSet, and
 * afterPropertiesSet then replaces any template set earlier.
 */
package ixrano.platform6.modules.system.quartz.core;

import ixrano.platform6.modules.system.quartz.core.pagination.Pagination;
import ixrano.platform6.modules.system.quartz.core.pagination.PaginationQuery;
import ixrano.platform6.modules.system.quartz.core.pagination.PaginationQueryImpl;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * 封装Dao层常见操作方法
 * 
 */
public class QuartzJdbcDaoSupport implements ApplicationContextAware, InitializingBean
{

    /**
     * Filled in by Spring through setApplicationContext and read once in afterPropertiesSet.
     */
    protected ApplicationContext applicationContext;

    /**
     * Package-private and shared by the count query and every PaginationQueryImpl this class
     * creates.
     */
    JdbcTemplate jdbcTemplate;

    /**
     * 分页查询,仅仅推荐用于查询字段较少,例如列表类, 如果字段太多,会有性能问题.
     */
    public void paginationQuery(String sql, String countSql, Pagination<Map<String, Object>> page)
    {
        // Uses an empty parameter array and a ColumnMapRowMapper, which turns each row into a map
        // keyed by column name.
        paginationQuery(sql, countSql, new Object[0], page, new ColumnMapRowMapper());
    }

    /**
     * 分页查询,仅仅推荐用于查询字段较少,例如列表类, 如果字段太多,会有性能问题.
     */
    public <T> void paginationQuery(String sql, String countSql, Pagination<T> page, RowMapper<T> mapper)
    {
        paginationQuery(sql, countSql, new Object[0], page, mapper);
    }

    /**
     * 分页查询,仅仅推荐用于查询字段较少,例如列表类, 如果字段太多,会有性能问题.
     */
    public void paginationQuery(String sql, String countSql, Object[] params, Pagination<Map<String, Object>> page)
    {
        paginationQuery(sql, countSql, params, page, new ColumnMapRowMapper());
    }

    /**
     * 分页查询,仅仅推荐用于查询字段较少,例如列表类, 如果字段太多,会有性能问题.
     */
    public <T> void paginationQuery(String sql, String countSql, Object[] params, Pagination<T> page,
            RowMapper<T> rowMapper)
    {
        //设置返回的结果集总条数
        page.setTotalCount(this.getJdbcTemplate().queryForObject(countSql, params, Integer.class));
        // This check runs after the count query, so when the mapper is null the exception is
        // thrown with the total already set on the page.
        Assert.notNull(rowMapper, "请使用paginationQuery(String,String,Object[],Pagination<Map<String, Object>>)函数");
        int pageSize = page.getPageSize();
        int pageIndex = page.getPageIndex();
        // The page index and size go through unchanged; whether the index starts at 0 or 1 is up
        // to PaginationQueryImpl.
        List<T> resultList = queryDataInPage(sql, params, pageIndex, pageSize, rowMapper);
        page.setResults(resultList);
    }

    /**
     * 分页查询方法，专门用作List类，返回小内容
     * @param sql 查询sql
     * @param params 查询变量
     * @param pageIndex 需要查询的页数
     * @param pageSize 页大小
     * @param rowMapper 字段映射
     * @return 当前页的结果集
     */
    protected <T> List<T> queryDataInPage(String sql, Object[] params, int pageIndex, int pageSize,
            RowMapper<T> rowMapper)
    {
        int pgSize = pageSize;
        // A size below 1 becomes 65535. For example, pageSize 0 with pageIndex 1 asks for a page
        // of up to 65535 rows.
        if (pgSize < 1)
        {// 默认查询整表
            pgSize = 65535;
        }
        PaginationQuery<T> pq = createPaginationQuery();
        pq.sql(sql).parameters(params).rowMapper(rowMapper).pageNo(pageIndex).pageSize(pgSize);
        List<T> list = pq.list();
        return list;
    }

    public <T> PaginationQuery<T> createPaginationQuery()
    {

        // Each call builds a new query object, so queries share nothing with each other except the
        // template.
        return new PaginationQueryImpl<T>(this.getJdbcTemplate());
    }

    /**
     * @return the jdbcTemplate
     */
    public JdbcTemplate getJdbcTemplate()
    {
        return jdbcTemplate;
    }

    /**
     * @param jdbcTemplate the jdbcTemplate to set
     */
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    public DataSource getRealDataSource()
    {
        // Throws NullPointerException if no template has been set yet.
        return this.getJdbcTemplate().getDataSource();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // When the DAO is created without Spring, no context is set and the injected template
        // stays in place.
        if (applicationContext != null)
        {
            // Fails with a Spring bean exception if no bean has this name, and with
            // ClassCastException if the bean is not a JdbcTemplate.
            jdbcTemplate = (JdbcTemplate) applicationContext.getBean("jdbcTemplate");
        }

    }

}
