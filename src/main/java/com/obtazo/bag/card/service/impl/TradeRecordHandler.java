/*
 * Parses a paged trade-record response whose "data" object holds a "result" array of records and
 * the paging counts. parserContent fills the record list and a PageInfo, and the two getters
 * return them. Both stay null until a response with a "data" object has been parsed.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.PageInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.TradeRecordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeRecordHandler extends ACheckableJsonParser{

    private PageInfo pageInfo;
    private List<TradeRecordItem> tradeRecordItemList;

    @Override
    protected void parserContent(JSONObject jsonResponse) throws Exception {
        JSONObject jsonObject = jsonResponse.optJSONObject("data");
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            // With no "result" array, or an empty one, the list is not reassigned. It stays null
            // unless an earlier parse set it, so callers must handle null.
            if (jsonArray != null && jsonArray.length() > 0) {
                tradeRecordItemList = new ArrayList<>();
                int num = jsonArray.length();
                for (int i = 0; i < num; i++) {
                    JSONObject tradeRecordItemObj = jsonArray.optJSONObject(i);
                    TradeRecordItem tradeRecordItem = new TradeRecordItem();
                    // id and memberId arrive as numbers and are turned into strings, so a missing
                    // value becomes "0".
                    tradeRecordItem.setId(String.valueOf(tradeRecordItemObj.optLong("id")));
                    tradeRecordItem.setCardId(tradeRecordItemObj.optString("cardId"));
                    tradeRecordItem.setTradeType(tradeRecordItemObj.optString("tradeType"));
                    tradeRecordItem.setCreateTime(tradeRecordItemObj.optString("createTime"));
                    // optDouble gives NaN when "money" is missing.
                    tradeRecordItem.setMoney(tradeRecordItemObj.optDouble("money"));
                    tradeRecordItem.setMemberId(String.valueOf(tradeRecordItemObj.optLong("memberId")));
                    tradeRecordItemList.add(tradeRecordItem);
                }
            }
            // PageInfo is built whenever "data" exists, even with no records, and any absent count
            // reads as 0.
            pageInfo = new PageInfo();
            pageInfo.setPageIndex(jsonObject.optInt("pageNo"));
            pageInfo.setPageNum(jsonObject.optInt("totalPages"));
            pageInfo.setRecordNum(jsonObject.optInt("totalCount"));
            pageInfo.setPageSize(jsonObject.optInt("pageSize"));
        }
    }

    public List<TradeRecordItem> getTradeRecordItemList() {
        return tradeRecordItemList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
