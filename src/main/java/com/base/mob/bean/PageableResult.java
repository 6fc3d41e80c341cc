package com.base.mob.bean;

/**
 * One page of a paged call: its content and, when the reply had one, its page info.
 */
public class PageableResult {
	private Object content;
	private PageInfo pageInfo;

	/**
	 * Either argument may be null.
	 */
	public PageableResult(Object content, PageInfo pageInfo) {
		this.content = content;
		this.pageInfo = pageInfo;
	}

	public Object getContent() {
		return content;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
