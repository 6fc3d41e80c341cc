/*
 * Turns the message list reply into MessageItem objects and paging data. Items come from the
 * "result" array inside "data". Entries that are not JSON objects are skipped, so the list can be
 * shorter than the array. Paging values come from the same "data" object.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.bean.PageInfo;
import com.base.mob.service.impl.ACheckableJsonParser;
import com.obtazo.bag.card.bean.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListHandler extends ACheckableJsonParser {

    /**
     * Null when "data" is absent or its "result" array is missing or empty.
     */
    private List<MessageItem> messageItemList;

    private PageInfo pageInfo;

    @Override
    protected void parserContent(JSONObject jsonObject) throws Exception {
        JSONObject result = jsonObject.optJSONObject("data");
        if (result != null) {
            JSONArray resultArray = result.optJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                int size = resultArray.length();
                messageItemList = new ArrayList<MessageItem>();
                for (int i = 0; i < size; i++) {
                    JSONObject messageObject = resultArray.optJSONObject(i);
                    if (messageObject != null) {
                        MessageItem item = new MessageItem();
                        // The id is read as a long and stored as text; a missing id becomes "0".
                        item.setId(String.valueOf(messageObject.optLong("id")));
                        item.setMsgTitle(messageObject.optString("title"));
                        // Only the exact string "1" marks a message as read; a missing field or
                        // any other value, including "true", counts as unread.
                        item.setIsRead("1".equals(messageObject.optString("isRead")));
                        item.setMemberId(messageObject.optString("memberId"));
                        item.setMsgContent(messageObject.optString("content"));
                        item.setMsgTime(messageObject.optString("createDate"));
                        item.setPushInfoId(messageObject.optString("pushInfoId"));
                        messageItemList.add(item);
                    }
                }
            }
            // Built whenever "data" exists, even with no items, so an empty page still reports its
            // counters.
            pageInfo = new PageInfo();
            pageInfo.setPageIndex(result.optInt("pageNo"));
            pageInfo.setPageNum(result.optInt("totalPages"));
            pageInfo.setRecordNum(result.optInt("totalCount"));
            pageInfo.setPageSize(result.optInt("pageSize"));
        }
    }

    public List<MessageItem> getMessageItemList() {
        return messageItemList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
