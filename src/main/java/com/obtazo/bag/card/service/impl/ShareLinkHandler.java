/*
 * Takes the share link from the response's "data" field as a string and keeps it for getShareLink.
 * If the field is missing, the link is an empty string.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class ShareLinkHandler extends ACheckableJsonParser {

    private String shareLink;

    @Override
    protected void parserContent(JSONObject jsonResponse) throws Exception {
        shareLink = jsonResponse.optString("data");
    }

    public String getShareLink() {
        return shareLink;
    }
}
