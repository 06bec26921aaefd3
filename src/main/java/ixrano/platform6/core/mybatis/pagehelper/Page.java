/*
 * Extends PageHelper's Page list type without adding members; the two-argument constructor takes a
 * page number, counted from 1, and a page size.
 */
package ixrano.platform6.core.mybatis.pagehelper;

/**
 * One page of a mapper query's rows, with the total number of rows (getTotal).
 */
public class Page<E> extends com.github.pagehelper.Page<E> {

    private static final long serialVersionUID = 1L;

    public Page() {
        super();
    }

    public Page(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
