/*
 * Parses the create-order response into an OrderItem that holds an order number and payment
 * parameters. getOrderItem returns it after parsing, or null when no data object came back.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.OrderItem;

import org.json.JSONObject;

/**
 * 创建订单返回数据解析处理器
 * 
 */
public class CreateOrderHandler extends ACheckableJsonParser
{
    private OrderItem orderItem;

    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
        JSONObject dataObj = contentObj.optJSONObject("data");
        if (dataObj != null)
        {
        	orderItem =new OrderItem();
        	// The response keys are lowercase (appid, noncestr, partnerid, prepayid, timestamp),
        	// while package maps to packageName and sign maps to paySign.
        	orderItem.setAppId(dataObj.optString("appid"));
        	orderItem.setNonceStr(dataObj.optString("noncestr"));
        	orderItem.setOrderNo(dataObj.optString("orderNo"));
        	orderItem.setPackageName(dataObj.optString("package"));
        	orderItem.setPartnerId(dataObj.optString("partnerid"));
        	orderItem.setPaySign(dataObj.optString("sign"));
        	orderItem.setPrepayId(dataObj.optString("prepayid"));
        	orderItem.setTimeStamp(dataObj.optString("timestamp"));
        }
    }

    public OrderItem getOrderItem()
    {
        return orderItem;
    }
}
