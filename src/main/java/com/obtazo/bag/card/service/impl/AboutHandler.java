/*
 * Parses the about-us response. The parent parser hands over the response object, parserContent
 * copies the four text fields of its data object into a new AboutInfo, and getAboutInfo returns
 * that AboutInfo afterwards.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.AboutInfo;

import org.json.JSONObject;

/**
 * 查询关于我们信息返回数据解析处理器
 * 
 */
public class AboutHandler extends ACheckableJsonParser
{
    private AboutInfo aboutInfo;

    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
        JSONObject dataObj = contentObj.optJSONObject("data");
        // Without a data object no AboutInfo is built, so getAboutInfo returns null.
        if (dataObj != null)
        {
        	aboutInfo =new AboutInfo();
        	aboutInfo.setWebsite(dataObj.optString("website"));
        	aboutInfo.setService(dataObj.optString("service"));
        	aboutInfo.setProtect(dataObj.optString("protect"));
        	aboutInfo.setUserProtocol(dataObj.optString("userProtocol"));
        	
        }
    }

    public AboutInfo getAboutInfo()
    {
        return aboutInfo;
    }
    
}
