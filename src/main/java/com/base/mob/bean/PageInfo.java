/*
 * A Serializable page cursor for paged lists; its values are only stored, never checked against
 * each other.
 */
package com.base.mob.bean;

import java.io.Serializable;

/**
 * Paging state; pages count from 1, so pageIndex 0 means nothing is loaded yet.
 */
public class PageInfo implements Serializable {
	private int pageIndex;
	/** Total pages; 0 when unknown. */
	private int pageNum;
	/**
	 * Each page holds 10 records unless set otherwise.
	 */
	private int pageSize = 10;
	private int recordNum;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	/**
	 * Does not look at pageNum. With pageIndex 3 and pageNum 3 it still returns 4, so callers must
	 * check for the end themselves.
	 */
	public int getNextPageIndex() {
		return pageIndex + 1;
	}

	@Override
	public String toString() {
		return "PageInfo [pageIndex=" + pageIndex + ", pageNum=" + pageNum + ", pageSize=" + pageSize
				+ ", recordNum=" + recordNum + "]";
	}
}
