/*
 * Holds paging inputs and derives the page count, the next page and a window of page numbers
 * around the current page. The four-argument constructor and calculate run the same derivation, so
 * the results are present after either one.
 */
package com.meldedex.shengaoyuce.model;

public class MyPage {

    //第几页
    private Long pageNum;

    //每页显示条数
    private Long pageSize;

    //总记录数
    private Long total;

    //用于计算的
    private Long navigatePages;


    //总页数
    private Long pages;

    //最大页码
    private Long pageCount;

    //下一页
    private Long nextPage;

    //开始页
    private Long startPage;

    //结束页
    private Long endPage;

    public MyPage() {
    }

    //计算方法
    public void calculate(){
        // Rounds up: total 95 with pageSize 10 gives 10 pages.
        pages = (long)Math.ceil((double)this.total / (double)pageSize);
        //最大页码
        pageCount = pages;
        //下一页
        nextPage = Math.min(this.pageNum + 1, pageCount);
        long halfNavigatePages = navigatePages / 2;
        startPage = Math.max(this.pageNum - halfNavigatePages, 1);
        endPage = Math.min(startPage + navigatePages, pageCount);
        // Shifts the window left when it reaches the last page: pageNum 9, navigatePages 5 and 10
        // pages give start 7 and end 10, then start becomes 5.
        if ((endPage - startPage) < navigatePages)
        {
            startPage = Math.max(endPage - navigatePages, 1);
        }
    }

    public Long getPageNum() {
        return pageNum;
    }

    public Long getNextPage() {
        return nextPage;
    }

    public Long getPages() {
        return pages;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageNum(Long pageNum) {
        this.pageNum = pageNum;
    }

    public MyPage(long pageNum, Long pageSize, Long total, Long navigatePages) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.total = total;
        this.navigatePages = navigatePages;
        //总页数
        pages = (long)Math.ceil((double)this.total / (double)pageSize);
        //最大页码
        pageCount = pages;
        //下一页
        nextPage = Math.min(pageNum + 1, pageCount);
        long halfNavigatePages = navigatePages / 2;
        startPage = Math.max(pageNum - halfNavigatePages, 1);
        endPage = Math.min(startPage + navigatePages, pageCount);
        if ((endPage - startPage) < navigatePages)
        {
            startPage = Math.max(endPage - navigatePages, 1);
        }
    }
}
