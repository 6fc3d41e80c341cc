/*
 * Converts response bytes to a JSONObject and hands it straight to parserContent, with no status
 * check or paging. An ActionException passes through as is, and every other failure becomes an
 * ActionException with code 3.
 */
package com.base.mob.service.impl;

import com.base.mob.service.ActionException;

import org.json.JSONObject;

public abstract class ASimpleCheckableJsonParser {

    public void parserJson(byte[] data) throws ActionException {
        parserJson(data, "utf-8");
    }

    public void parserJson(byte[] data, String charset)  throws ActionException {
        try {
            // A body that isn't a JSON object, or a bad charset name, surfaces as code 3.
            JSONObject result = new JSONObject(new String(data, charset));
            parserContent(result);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ActionException) {
                throw (ActionException)e;
            } else {
                throw new ActionException(3, "数据解析异常");
            }
        }
    }

    protected abstract void parserContent(JSONObject content) throws Exception;

}
