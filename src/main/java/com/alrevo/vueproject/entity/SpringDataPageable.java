/*
 * A Pageable whose page number, size and sort are filled in through setters. The int getters unbox
 * the Integer fields, so reading them, the offset or any navigation before setPagenumber and
 * setPagesize are called throws a NullPointerException. The navigation methods build new
 * PageRequest objects and leave this one unchanged.
 */
package com.alrevo.vueproject.entity;

import java.io.Serializable;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * The page that the service fills in for a list query; the first page is 0, and a page starts at
 * page number times page size.
 */
public class SpringDataPageable implements Pageable, Serializable {
    private Integer pagenumber;
    private Integer pagesize;
    private Sort sort;

    public void setPagenumber(Integer pagenumber) {
        this.pagenumber = pagenumber;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    @Override
    public int getPageNumber() {
        return pagenumber;
    }

    @Override
    public int getPageSize() {
        return pagesize;
    }

    @Override
    public long getOffset() {
        // Widening to long before multiplying keeps large pages from overflowing int; for example,
        // page 2 of size 10 starts at 20.
        return (long) pagenumber * pagesize;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    @Override
    public Pageable next() {
        return PageRequest.of(pagenumber + 1, pagesize, sort);
    }

    @Override
    public Pageable previousOrFirst() {
        return hasPrevious() ? PageRequest.of(pagenumber - 1, pagesize, sort) : first();
    }

    @Override
    public Pageable first() {
        return PageRequest.of(0, pagesize, sort);
    }

    @Override
    public boolean hasPrevious() {
        // Page 0 has no page before it, so previousOrFirst then falls back to first().
        return pagenumber > 0;
    }
}
