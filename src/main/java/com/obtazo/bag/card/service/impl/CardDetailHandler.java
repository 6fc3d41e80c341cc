/*
 * Parses one card's detail response into a CardDetail. parserContent maps the data object's fields
 * and attaches the card image as a MediaInfo, and getCardDetail returns the result afterwards, or
 * null if no data object came back.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.MediaInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.CardDetail;

import org.json.JSONObject;

public class CardDetailHandler extends ACheckableJsonParser
{
    private CardDetail cardDetail;

    /*
     * @see
     * com.base.mob.service.impl.ACheckableJsonParser#parserContent(org.json.
     * JSONObject)
     */
    @Override
    protected void parserContent(JSONObject contentObj) throws Exception
    {
        JSONObject dataObj = contentObj.optJSONObject("data");
        if (dataObj != null)
        {
        	cardDetail =new CardDetail();
			// Ids are read as longs and turned into text, so a missing id or memberId becomes "0".
			cardDetail.setId(String.valueOf(dataObj.optLong("id")));
			cardDetail.setTypeName(dataObj.optString("typeName"));
			// optDouble yields NaN for a missing money or discount value, so callers formatting
			// these values see NaN rather than 0.
			cardDetail.setMoney(dataObj.optDouble("money"));
			cardDetail.setCardNo(dataObj.optString("cardNo"));
			cardDetail.setDiscount(dataObj.optDouble("discount"));
			cardDetail.setMemberId(String.valueOf(dataObj.optLong("memberId")));
			cardDetail.setTypeId(dataObj.optInt("typeId"));
			cardDetail.setCreateTime(dataObj.optString("createTime"));
			cardDetail.setUseRule(dataObj.optString("useRule"));
			cardDetail.setStoreName(dataObj.optString("storeName"));
			cardDetail.setMerchantId(dataObj.optString("merchantId"));
			cardDetail.setMerchantName(dataObj.optString("merchantName"));
			String cardImg = dataObj.optString("img");
            cardDetail.getMediaWrapperInfo().addMediaInfo(getCardMediaInfo(cardImg));
        }
    }
    
    /**
     * Wraps the img URL in a MediaInfo named for the recharge card icon at level1. The image is
     * attached even when the response has no img.
     */
    private MediaInfo getCardMediaInfo(String url)
    {
        return new MediaInfo("media_recharge_card_icon", "level1", url);
    }

    /**
     * 获取卡详情
     * 
     * @return the cardDetail
     */
    public CardDetail getCardDetail()
    {
        return cardDetail;
    }
}
