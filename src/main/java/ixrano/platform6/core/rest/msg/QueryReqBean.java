/*
 * The request body of a paged query.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

/**
 * A query: the page to read and the record whose fields are the search conditions.
 */
public class QueryReqBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Created up front so that a request without paging still reads page 1 of 10 rows; an explicit
     * null from the client replaces it with null.
     */
    private PageParameter pageParameter = new PageParameter();

    private T searchParams;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public T getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(T searchParams) {
        this.searchParams = searchParams;
    }
}
