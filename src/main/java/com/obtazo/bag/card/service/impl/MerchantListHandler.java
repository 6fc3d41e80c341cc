/*
 * Parses the merchant list reply into MerchantItem objects plus paging data, through the
 * parserContent override of ACheckableJsonParser. Under the "data" object it walks the "result"
 * array. It builds each merchant with one icon MediaInfo and, when a "coupon" object is present, a
 * single CouponItem. It then reads the paging counters from that same "data" object.
 * HttpCardService.getMerchantList creates one handler per request and reads both getters after
 * parsing.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.MediaInfo;
import com.base.mob.bean.PageInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.MerchantItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户列表解析类
 */
public class MerchantListHandler extends ACheckableJsonParser {

    /**
     * Stays null when "data" is missing, or when its "result" array is missing or empty, so
     * callers get null rather than an empty list.
     */
    private List<MerchantItem> merchantItemList;

    /**
     * Null only when "data" is missing; otherwise it is set even for a page with no merchants.
     */
    private PageInfo pageInfo;

    @Override
    protected void parserContent(JSONObject jsonObject) throws Exception {
        JSONObject merchantResult = jsonObject.optJSONObject("data");
        if (merchantResult != null) {
            JSONArray resultArray = merchantResult.optJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                merchantItemList = new ArrayList<MerchantItem>();
                int size = resultArray.length();
                for (int i = 0; i < size; i++) {
                    // 商家列表设置
                    JSONObject merchantObject = resultArray.optJSONObject(i);
                    MerchantItem merchantItem = new MerchantItem();
                    // The id is read as an int and turned into text, so a missing merchantId
                    // becomes "0".
                    merchantItem.setId(String.valueOf(merchantObject.optInt("merchantId")));          // 商家ID
                    merchantItem.setMerchantName(merchantObject.optString("merchantName"));           // 商家名称
                    // 商家图片设置
                    String merchantIcon = merchantObject.optString("merchantLogo");
                    // Every merchant gets an icon entry; when "merchantLogo" is absent, optString
                    // yields an empty URL.
                    merchantItem.getMediaWraper().addMediaInfo(getMerchantMediaInfo(merchantIcon));

                    // 优惠券设置
                    JSONObject couponObject = merchantObject.optJSONObject("coupon");
                    // Without a "coupon" object, the merchant's coupon is left as the item's
                    // default.
                    if(couponObject != null) {
                        CouponItem couponItem =new CouponItem();
                        couponItem.setId(String.valueOf(couponObject.optInt("id"))); // 优惠券ID
                        couponItem.setName(couponObject.optString("name"));                          // 优惠券名字
                        couponItem.setIsDelete(couponObject.optString("isDelete"));                  // 是否删除
                        // optDouble gives NaN when amount or conditions is missing, and optInt
                        // gives 0 for a missing stock.
                        couponItem.setAmount(couponObject.optDouble("amount"));                      // 优惠券金额
                        couponItem.setConditions(couponObject.optDouble("conditions"));              // 使用条件
                        couponItem.setStartDate(couponObject.optString("startDate"));                // 开始有效日期
                        couponItem.setEndDate(couponObject.optString("endDate"));                    // 结束日期
                        couponItem.setCreateTime(couponObject.optString("createTime"));              // 创建日期
                        couponItem.setUpStatus(couponObject.optString("upStatus"));                  // 上架状态
                        couponItem.setMerchantId(String.valueOf(couponObject.optInt("merchantId"))); // 商户ID
                        couponItem.setMerchantName(couponObject.optString("merchantName"));          // 商户名称
                        couponItem.setStock(couponObject.optInt("stock"));                           // 库存
                        merchantItem.setCouponItem(couponItem);                         // 优惠券设置
                    }

                    merchantItemList.add(merchantItem);
                }
            }

            // pageInfo设置
            pageInfo = new PageInfo();
            // Page fields default to 0 when absent; for example, a reply without totalPages
            // reports a page count of 0.
            pageInfo.setPageIndex(merchantResult.optInt("pageNo"));         // 当前页数
            pageInfo.setPageNum(merchantResult.optInt("totalPages"));       // 总页数
            pageInfo.setRecordNum(merchantResult.optInt("totalCount"));     // 总条目数
            pageInfo.setPageSize(merchantResult.optInt("pageSize"));        // 每页最大条目数
        }
    }

    private MediaInfo getMerchantMediaInfo(String url) {
        // The media kind and level tags are fixed; only the URL varies per merchant.
        return new MediaInfo("media_merchant_icon", "level1", url);
    }


    public List<MerchantItem> getMerchantItemList() {
        return merchantItemList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

}
