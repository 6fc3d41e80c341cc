/*
 * Takes the verification code from the response's "data" field as a string for getVerifyCode. If
 * the field is missing, the code is an empty string.
 */
package com.obtazo.bag.card.service.impl;

import com.base.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class VerifyCodeHandler extends ACheckableJsonParser {

    private String verifyCode;

    @Override
    protected void parserContent(JSONObject jsonResponse) throws Exception {
        verifyCode = jsonResponse.optString("data");
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
