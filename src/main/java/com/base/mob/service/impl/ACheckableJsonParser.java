/*
 * Turns a JSON response body into a checked result. The bytes become a JSONObject, and its integer
 * "status" is read. Only status 1 goes on: it reads the optional "pinfo" paging object, then hands
 * the whole response to the subclass's parserContent. Any other status becomes an ActionException
 * with that code and the "msg" text. Any other failure becomes an ActionException with code 3, and
 * the paging data stays available through getPageInfo afterwards.
 */
package com.base.mob.service.impl;

import com.base.mob.bean.PageInfo;
import com.base.mob.service.ActionException;

import org.json.JSONObject;

public abstract class ACheckableJsonParser {
    /**
     * Stays null unless a response with status 1 contained a "pinfo" object.
     */
    private PageInfo pageInfo;

    public void parserJson(byte[] data) throws ActionException {
        parserJson(data, "utf-8");
    }

    public void parserJson(byte[] data, String charset) throws ActionException {
        try {
            // An unsupported charset name or a body that isn't a JSON object throws here, and it
            // ends up as code 3 below. getInt also throws when "status" is missing or not numeric.
            JSONObject result = new JSONObject(new String(data, charset));
            int code = result.getInt("status");
            if (code == 1) {
                JSONObject jsonPage = result.optJSONObject("pinfo");
                if (jsonPage != null) {
                    parserPageinfo(jsonPage);
                }
                // The subclass receives the full response object, not just its "data" member, so
                // it picks its own keys.
                parserContent(result);
            } else {
                // optString yields an empty string when "msg" is absent, so the exception message
                // is never null from this path.
                String exMsg = result.optString("msg");
                ActionException actionException = new ActionException();
                actionException.setExCode(code);
                actionException.setExMessage(exMsg);
                throw actionException;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This check is needed because the catch block also catches the ActionException thrown
            // just above and must rethrow it with its original code.
            if (e instanceof ActionException) {
                throw (ActionException) e;
            } else {
                throw new ActionException(3, "数据解析异常");
            }
        }
    }

    /**
     * Absent keys give 0 through optInt, for example {"rn":25,"pi":2} gives record number 25, page
     * index 2, page number 0 and page size 0.
     */
    protected void parserPageinfo(JSONObject jsonPageInfo) throws Exception {
        pageInfo = new PageInfo();
        pageInfo.setRecordNum(jsonPageInfo.optInt("rn"));
        pageInfo.setPageIndex(jsonPageInfo.optInt("pi"));
        pageInfo.setPageNum(jsonPageInfo.optInt("pn"));
        pageInfo.setPageSize(jsonPageInfo.optInt("ps"));
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    protected abstract void parserContent(JSONObject content) throws Exception;
}
