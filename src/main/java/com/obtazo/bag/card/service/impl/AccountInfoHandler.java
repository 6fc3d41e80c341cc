/*
 * Parses a user-info response into an AccountInfo. parserContent, called through the parent
 * parser, maps the data object field by field, and getAccountInfo hands out the result afterwards.
 * The result stays null when the response has no data object.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.AccountInfo;

import org.json.JSONObject;

/**
 * 查询个人信息返回数据解析处理器
 * 
 */
public class AccountInfoHandler extends ACheckableJsonParser
{
    private AccountInfo accountInfo;

    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
        JSONObject dataObj = contentObj.optJSONObject("data");
        if (dataObj != null)
        {
        	accountInfo =new AccountInfo();
			// The id is read as a long and turned into text, so a missing id becomes "0" and 1024
			// becomes "1024".
			accountInfo.setId(String.valueOf(dataObj.optLong("id")));
			accountInfo.setAddress(dataObj.optString("address"));
			accountInfo.setAddressPre(dataObj.optString("addressPre"));
			accountInfo.setName(dataObj.optString("name"));
			accountInfo.setToken(dataObj.optString("token"));
			accountInfo.setLbsRegoinId(dataObj.optString("lbsRegoinId"));
			accountInfo.setAddressRegoinId(dataObj.optString("addressRegoinId"));
			// Missing coordinates default to 0 rather than NaN.
			accountInfo.setLng(dataObj.optDouble("lng", 0));
			accountInfo.setLat(dataObj.optDouble("lat", 0));
			accountInfo.setSex(dataObj.optString("sex"));
			accountInfo.setEmail(dataObj.optString("email"));
			accountInfo.setPwd(dataObj.optString("pwd"));
			accountInfo.setPayPwd(dataObj.optString("payPwd"));
			accountInfo.setClientId(dataObj.optString("clientId"));
			accountInfo.setOsType(dataObj.optString("osType"));
			// A flag is true only when its text is exactly "1", so the string "1" or the number 1
			// give true, while "0", "true" or a missing key give false.
			accountInfo.setIsPush("1".equals(dataObj.optString("isPush")));
			accountInfo.setIsPushVoice("1".equals(dataObj.optString("isPushVoice")));
			accountInfo.setIsVibrate("1".equals(dataObj.optString("isPushVibrate")));
			accountInfo.setMobile(dataObj.optString("mobile"));
			accountInfo.setBirthday(dataObj.optString("birthday"));
        }
    }

    public AccountInfo getAccountInfo()
    {
        return accountInfo;
    }
}
