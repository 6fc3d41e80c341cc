/*
 * Parses a paged coupon response. parserContent always creates a CouponResult and fills its
 * expiring count and usage text from the data object. It then turns each entry of data.page.result
 * into a CouponItem and copies the paging fields into a PageInfo. The getters hand out the list,
 * the result and the page info afterwards.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.PageInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.CouponResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券列表返回数据解析处理器
 * 
 */
public class CouponListHandler extends ACheckableJsonParser
{
    private List<CouponItem> couponItemList;
    private CouponResult couponResult;
    private PageInfo pageInfo;

    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
    	// The CouponResult is created before any check, so getCouponResult is non-null after any
    	// parse, even of a response without data.
    	couponResult = new CouponResult();
        JSONObject dataObj = contentObj.optJSONObject("data");
        if (dataObj != null)
        {
        	int soonDisableCount = dataObj.optInt("soonDisableCount");
        	couponResult.setDisableCount(soonDisableCount);
        	couponResult.setUseDesc(dataObj.optString("useDesc"));
        	
        	JSONObject pageObj = dataObj.optJSONObject("page");
        	if (pageObj != null)
        	{
	        	JSONArray arrayObj = pageObj.optJSONArray("result");
	        	// An empty result array leaves couponItemList null and the result's list unset.
	        	if (arrayObj != null && arrayObj.length() > 0)
	        	{
	        		couponItemList = new ArrayList<CouponItem>();
	        		int length = arrayObj.length();
	        		for (int i = 0; i < length; i++)
	        		{
	        			JSONObject obj = arrayObj.optJSONObject(i);
	        			CouponItem item = new CouponItem();
	        			// Ids are read as ints and turned into text, so a missing id or merchantId
	        			// becomes "0".
	        			item.setId(String.valueOf(obj.optInt("id")));
	        			item.setName(obj.optString("name"));
	        			item.setIsDelete(obj.optString("isDelete"));
	        			item.setAmount(obj.optDouble("amount"));
	        			item.setConditions(obj.optDouble("conditions"));
	        			item.setStartDate(obj.optString("startDate"));
	        			item.setEndDate(obj.optString("endDate"));
	        			item.setCreateTime(obj.optString("createTime"));
	        			item.setUpStatus(obj.optString("upStatus"));
	        			item.setMerchantId(String.valueOf(obj.optInt("merchantId")));
	        			item.setMerchantName(obj.optString("merchantName"));
	        			item.setStock(obj.optInt("stock"));
	        			
	        		
	        			couponItemList.add(item);
	        		}
	        		couponResult.setCouponItemList(couponItemList);
	        	}
	        	
	        	// Page info is built whenever the page object exists, even when there are no
	        	// coupons, so the page counts are available for an empty page. Without a page
	        	// object, getPageInfo returns null.
	        	pageInfo = new PageInfo();
	        	// pageNo maps to pageIndex, totalPages to pageNum and totalCount to recordNum.
	        	pageInfo.setPageIndex(pageObj.optInt("pageNo"));
	        	pageInfo.setPageNum(pageObj.optInt("totalPages"));
	        	pageInfo.setRecordNum(pageObj.optInt("totalCount"));
	        	pageInfo.setPageSize(pageObj.optInt("pageSize"));
        	}
        }
    }

    public List<CouponItem> getCouponItemList()
    {
        return couponItemList;
    }
    
    public CouponResult getCouponResult()
    {
        return couponResult;
    }
    
    @Override
    public PageInfo getPageInfo()
    {
        return pageInfo;
    }
}
