/*
 * Parses the recharge card reply into RechargeCardItem objects, each with one image. Here "data"
 * is an array rather than an object. There is no paging: only the list is produced, and
 * HttpCardService.getRechargeCardList reads it. A "merchantName" at the root of the reply is read
 * once and copied onto every card as its store name.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.MediaInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.RechargeCardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值卡Handler类
 */
public class RechargeCardHandler extends ACheckableJsonParser{

    /**
     * Null when "data" is missing, not an array, or empty.
     */
    private List<RechargeCardItem> rechargeCardItemList;

    @Override
    protected void parserContent(JSONObject jsonObject) throws Exception {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // Read from the reply root beside "data", not from each card; a missing name gives an
        // empty string for all cards.
        String merchantName = jsonObject.optString("merchantName");
        if(jsonArray != null && jsonArray.length() > 0){
            int size = jsonArray.length();
            rechargeCardItemList = new ArrayList<RechargeCardItem>();
            for(int i = 0; i < size; i ++){
                JSONObject data = jsonArray.optJSONObject(i);
                RechargeCardItem rechargeCardItem = new RechargeCardItem();
                // Ids are read as longs and kept as strings, so a missing id becomes "0".
                rechargeCardItem.setId(String.valueOf(data.optLong("id")));                             // ID
                rechargeCardItem.setTypeName(data.optString("typeName"));                               // 充值卡名称
                rechargeCardItem.setCheckStatus(data.optString("checkStatus"));                         // 审核状态
                rechargeCardItem.setMerchantName(data.optString("merchantName"));                       // 商户名
                rechargeCardItem.setIsDelete("0".equals(data.optString("isDelete")));   // 是否删除
                rechargeCardItem.setCreateTime(data.optString("createTime"));                           // 创建时间
                // A missing discount or money gives NaN through optDouble, while missing counts
                // and typeId give 0.
                rechargeCardItem.setDiscount(data.optDouble("discount"));                               // 折扣
                rechargeCardItem.setMoney(data.optDouble("money"));                                     // 充值的钱
                rechargeCardItem.setUseCount(data.optInt("useCount"));                                  // 已使用的
                rechargeCardItem.setMerchantId(String.valueOf(data.optLong("merchantId")));             // 商户ID
                rechargeCardItem.setTypeId(data.optInt("typeId"));                                      // 充值卡类型ID
                rechargeCardItem.setUpStatus(data.optString("upStatus"));                               // 是否上架
                rechargeCardItem.setTotalCount(data.optInt("totalCount"));                              // 总共
                rechargeCardItem.setRemark(data.optString("remark"));                                   // 备注
                // The same value goes on every card in one reply, taken from the root-level name
                // read before the loop.
                rechargeCardItem.setStoreName(merchantName);                                            // 门店名称

                // 充值卡图片设置
                String cardIcon = data.optString("img");
                // The image entry is added even when "img" is absent, with an empty URL.
                rechargeCardItem.getMediaWrapperInfo().addMediaInfo(getCardMediaInfo(cardIcon));

                rechargeCardItemList.add(rechargeCardItem);
            }
        }
    }

    private MediaInfo getCardMediaInfo(String url) {
        // The media kind and level tags are fixed; only the image URL differs between cards.
        return new MediaInfo("media_recharge_card_icon", "level1", url);
    }

    public List<RechargeCardItem> getRechargeCardItemList() {
        return rechargeCardItemList;
    }
}
