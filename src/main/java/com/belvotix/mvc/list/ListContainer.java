package com.belvotix.mvc.list;

import java.util.Iterator;

/**
 * Holds one page of results plus its paging figures. The iterator is stored as given, and this
 * class does not skip to the page.
 */
public class ListContainer {
    private Iterator iter;
    private int page;
    private int pageSize;
    private int pageCount;
    private int count;

    /**
     * 构造函数
     * @param iter
     * @param page
     * @param pageSize
     * @param count
     */
    public ListContainer(Iterator iter, int page, int pageSize, int count) {
        this.iter = iter;
        this.page = page;
        this.pageSize = pageSize;
        this.count = count;
        // Ceiling division: a count of 25 with a pageSize of 10 gives 3 pages. pageSize must be
        // nonzero.
        pageCount = (count + pageSize - 1) / pageSize;
        // The page is clamped to 1..pageCount with min applied last, so a count of 0 leaves the
        // page at 0, not 1.
        this.page = Math.max(this.page, 1);
        this.page = Math.min(this.page, this.pageCount);
    }

    /**
     * 获取Iterator
     * @return Iterator 对象
     */
    public Iterator getIterator() {
        return iter;
    }

    /**
     * 获取结果数量
     * @return 结果数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取当前页
     * @return 当前页
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取每页记录数
     * @return 每页记录数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 获取页数
     * @return 页数
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 判断有无结果
     * @return 有无结果
     */
    public boolean hasResults() {
        return pageCount > 0;
    }

    /**
     * 判断有无下一页
     * @return 有无下一页
     */
    public boolean hasNext() {
        return page < pageCount;
    }

    /**
     * 判断有无上一页
     * @return 有无上一页
     */
    public boolean hasPrev() {
        return page > 1;
    }
}
