/*
 * Parses the card list response. Each object in the data array becomes a CardItem with its image
 * attached as a MediaInfo, and getCardItemList returns the list after parsing.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.MediaInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListHandler extends ACheckableJsonParser
{

	private List<CardItem> cardItemList;

	/*
	 * @see
	 * com.base.mob.service.impl.ACheckableJsonParser#parserContent(org.json
	 * .JSONObject)
	 */
	@Override
	protected void parserContent(JSONObject contentObj) throws Exception {
		JSONArray arrayObj = contentObj.optJSONArray("data");
		// A missing or empty array builds no list, so getCardItemList returns null rather than an
		// empty list.
		if (arrayObj != null && arrayObj.length() > 0) {
			int length = arrayObj.length();
			cardItemList = new ArrayList<CardItem>();
			for (int i = 0; i < length; i++) {
				CardItem cardItem = new CardItem();
				JSONObject obj = arrayObj.optJSONObject(i);
				// Only id is turned into text; memberId and merchantId stay longs here, and a
				// missing one becomes 0.
				cardItem.setId(String.valueOf(obj.optLong("id")));
				cardItem.setCreateTime(obj.optString("createTime"));
				// Discount is read as an int, so a value of 8.5 becomes 8.
				cardItem.setDiscount(obj.optInt("discount"));
				cardItem.setCardNo(obj.optString("cardNo"));
				cardItem.setMoney(obj.optDouble("money"));
				cardItem.setTypeId(obj.optInt("typeId"));
				cardItem.setMemberId(obj.optLong("memberId"));
				cardItem.setMerchantId(obj.optLong("merchantId"));
				cardItem.setMerchantName(obj.optString("merchantName"));
				String cardImg = obj.optString("img");
				cardItem.getMediaWrapperInfo().addMediaInfo(
						getCardMediaInfo(cardImg));

				cardItemList.add(cardItem);

			}
			
		}

	}

    /**
     * Wraps the image in the same way as the card detail handler, but under the card icon name.
     */
    private MediaInfo getCardMediaInfo(String url)
    {
        return new MediaInfo("media_card_icon", "level1", url);
    }

    /**
     * 获取卡列表
     *
     * @return the cardItemList
     */
    public List<CardItem> getCardItemList()
    {
        return cardItemList;
    }
}
