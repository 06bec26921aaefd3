/*
 * Holds one result page: which page it is and its size, fixed when it is built, then the total
 * count and the rows, which are set afterwards.
 */
package ixrano.platform6.modules.system.quartz.core.pagination;

import java.util.List;

/**
 * One page of a query: which page (from 1) of what size, the total row count and the page's rows.
 */
public class Pagination<T> {

    private int pageIndex = 1;

    private int pageSize = PaginationQuery.DEFAULT_PAGE_SIZE;

    private int totalCount;

    private List<T> results;

    /**
     * The only constructor sets both index and size, so the field defaults never survive
     * construction. The total count and the results stay 0 and null until they are set.
     */
    public Pagination(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
