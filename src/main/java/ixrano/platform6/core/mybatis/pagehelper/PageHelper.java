/*
 * Bridges the platform's PageParameter to PageHelper's per-thread paging.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import ixrano.platform6.core.rest.msg.PageParameter;

/**
 * Pages the next mapper query on this thread: PageHelper's PageInterceptor fills the Page set here
 * with that page of rows and the total, and the mapper call returns it.
 */
public class PageHelper extends com.github.pagehelper.PageHelper {

    public static <E> Page<E> startPage(PageParameter pageParameter) {
        Page<E> page = new Page<E>(pageParameter.getPage(), pageParameter.getRows());
        // The page is held per thread, so startPage must run immediately before the mapper query
        // it should page.
        setLocalPage(page);
        return page;
    }
}
