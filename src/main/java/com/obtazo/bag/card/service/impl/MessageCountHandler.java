/*
 * Reads the message count from the reply's "data" field as an int, giving 0 when it is missing or
 * not numeric, for HttpCardService.getMessageCount.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class MessageCountHandler extends ACheckableJsonParser {

    private int messageCount;

    @Override
    protected void parserContent(JSONObject jsonObject) throws Exception {
        messageCount = jsonObject.optInt("data");
    }

    public int getMessageCount() {
        return this.messageCount;
    }

}
