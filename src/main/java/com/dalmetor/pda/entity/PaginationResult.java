package com.dalmetor.pda.entity;

import java.util.List;

/**
 * One page of results with its pagination.
 */
public class PaginationResult<T> {
    private List<T> results;
    private Pagination pagination;

    public List<T> getResults() {
        return results;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
