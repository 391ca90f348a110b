/*
 * Holds read-only paging figures, plus two growth counters, all as ints. There are no setters and
 * no constructor, so every field stays 0 unless something writes private fields directly, such as
 * a reflection-based JSON mapper.
 */
package com.dalmetor.pda.entity;

/**
 * Description:分页信息
 */
public class Pagination {

    private int mode;                       //模式
    private int showCount;                  //显示个数
    private int totalPage;                  //总页数
    private int totalResult;                //总个数
    private int growthValueTarget;          //会员数值目标
    private int growthValueTotal;           //增长数
    /**
     * offset and currentPage are separate fields, and nothing here derives one from the other or
     * from showCount.
     */
    private int offset;                     //偏移量
    private int currentPage;                //当前页数

    public int getMode() {
        return mode;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalResult() {
        return totalResult;
    }

    public int getOffset() {
        return offset;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getGrowthValueTarget() {
        return growthValueTarget;
    }

    public int getGrowthValueTotal() {
        return growthValueTotal;
    }
}
