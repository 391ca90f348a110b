package com.dalmetor.pda.entity;

/**
 * One page of bill headers.
 */
public class WmsBillAtomPagination extends PaginationResult<WmsBillAtom> {
}
