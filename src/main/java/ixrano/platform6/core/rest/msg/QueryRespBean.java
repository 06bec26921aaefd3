/*
 * Wraps the Page that a paged mapper call returns, so the rows and the total travel together in a
 * REST answer.
 */
package ixrano.platform6.core.rest.msg;

import ixrano.platform6.core.mybatis.pagehelper.Page;

import java.io.Serializable;

/**
 * A query's answer: one page of records, which also knows the total.
 */
public class QueryRespBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Page<T> result;

    public Page<T> getResult() {
        return result;
    }

    public void setResult(Page<T> result) {
        this.result = result;
    }
}
