/*
 * Task mark that carries paging state in a PageInfo. reinitTaskMark replaces that state with a
 * fresh PageInfo, and the load-end and never-loaded checks derive from its page count and page
 * index.
 */
package com.base.mob.task.mark;

import com.base.mob.bean.PageInfo;

/**
 * 分页任务标记
 */
public class APageTaskMark extends ATaskMark{
    private PageInfo pageInfo = new PageInfo();//分页信息

    @Override
    public void reinitTaskMark(){
        super.reinitTaskMark();
        pageInfo = new PageInfo();
    }

    /**
     * @return the pageInfo
     */
    public PageInfo getPageInfo(){
        return pageInfo;
    }

    /**
     * @param pageInfo
     *            the pageInfo to set
     */
    public void setPageInfo(PageInfo pageInfo){
        this.pageInfo = pageInfo;
    }

    /**
     * @param size
     *            the pageSize
     */
    public void setPageSize(int size){
        pageInfo.setPageSize(size);
    }

    /**
     * 是否已经加载到最后一页
     */
    @Override
    public boolean isLoadEnd(){
        // A null pageInfo, set through setPageInfo, counts as fully loaded.
        if (pageInfo == null) {
            return true;
        }
        // The mark is ended when pageNum is nonzero and the index has reached it, e.g. pageNum 5
        // with index 5. It is also ended when pageNum is 0 and any page has been loaded.
        return (pageInfo.getPageNum() != 0 && pageInfo.getPageNum() <= pageInfo.getPageIndex())
                || (pageInfo.getPageNum() == 0 && pageInfo.getPageIndex() != 0);
    }

    /**
     * 是否从未加载过
     */
    public boolean isNeverLoaded(){
        // Unlike isLoadEnd, a null pageInfo gives false here.
        return pageInfo != null && pageInfo.getPageIndex() == 0;
    }

    @Override
    public String toString() {
        return "APageTaskMark{" +
                "pageInfo=" + pageInfo +
                "} " + super.toString();
    }
}
