/*
 * The paging input of a query. It defaults to the first page of ten rows when the caller sends
 * neither value.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

/**
 * Which page of a query to read: the page number, from 1, and the rows on a page.
 */
public class PageParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither value is range-checked here; both pass unchanged to PageHelper.startPage.
     */
    private int page = 1;

    private int rows = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
