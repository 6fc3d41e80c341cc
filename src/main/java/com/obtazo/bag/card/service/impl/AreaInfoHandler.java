/*
 * Parses a region response into an AreaInfo, copying each field of the data object as text except
 * isShow, which is read as a boolean. getAreaInfo returns the result after parsing, or null when
 * the response carried no data object.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.AreaInfo;

import org.json.JSONObject;

/**
 * 区域信息返回数据解析处理器
 * 
 */
public class AreaInfoHandler extends ACheckableJsonParser
{
    private AreaInfo areaInfo;

    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
        JSONObject dataObj = contentObj.optJSONObject("data");
        if (dataObj != null)
        {
        	// A new AreaInfo is built for each parse, so fields from an earlier response are not
        	// carried into this one.
        	areaInfo = new AreaInfo();
        	areaInfo.setId(dataObj.optString("id"));
        	areaInfo.setName(dataObj.optString("name"));
        	areaInfo.setParent(dataObj.optString("parent"));
        	areaInfo.setFullName(dataObj.optString("fullName"));
        	areaInfo.setCreateDate(dataObj.optString("createDate"));
        	areaInfo.setCreateBy(dataObj.optString("createBy"));
        	areaInfo.setDataFlg(dataObj.optString("dataFlg"));
        	areaInfo.setOrders(dataObj.optString("orders"));
        	areaInfo.setPinyin(dataObj.optString("pinyin"));
        	areaInfo.setTreePath(dataObj.optString("treePath"));
        	areaInfo.setIsHot(dataObj.optString("isHot"));
        	areaInfo.setUpdateDate(dataObj.optString("updateDate"));
        	areaInfo.setUpdateBy(dataObj.optString("updateBy"));
        	areaInfo.setFirstChar(dataObj.optString("firstChar"));
        	// optBoolean gives false when isShow is missing.
        	areaInfo.setIsShow(dataObj.optBoolean("isShow"));
        	areaInfo.setUserId(dataObj.optString("userId"));
        
        }
    }

    public AreaInfo getAreaInfo()
    {
        return areaInfo;
    }
}
