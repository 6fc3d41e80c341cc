/*
 * Reads a version-update record from the "data" object of a successful response into a
 * ClientUpdateInfo. The package name is taken from the running application, not from the response.
 */
package com.base.mob.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.bean.ClientUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUpdateHandler extends ACheckableJsonParser {
    protected AMApplication imContext;
    /**
     * Remains null when the response has no "data" object, which is how callers see that nothing
     * was returned.
     */
    private ClientUpdateInfo clientUpdateInfo;

    public ClientUpdateHandler(AMApplication imContext) {
        this.imContext = imContext;
    }

    @Override
    protected void parserContent(JSONObject content) throws Exception {
        JSONObject clientUpdateJson = content.optJSONObject("data");
        if (clientUpdateJson != null) {
            // The field is also assigned inside parseClientUpdateItem, so both assignments refer
            // to the same object.
            clientUpdateInfo = parseClientUpdateItem(clientUpdateJson);
        }
    }

    /**
     * Missing keys don't fail: optString gives an empty string and optInt gives 0. For example, a
     * record without "packageSize" yields size 0.
     */
    private ClientUpdateInfo parseClientUpdateItem(JSONObject clientUpdateJson) throws JSONException {
        clientUpdateInfo = new ClientUpdateInfo() ;
        clientUpdateInfo.setId(clientUpdateJson.optString("id"));
        clientUpdateInfo.setVersionCode(clientUpdateJson.optInt("version"));
        clientUpdateInfo.setName(clientUpdateJson.optString("name"));
        // Filled from the application context rather than from the JSON.
        clientUpdateInfo.setPackageName(imContext.getPackageName());
        clientUpdateInfo.setDownloadUrl(clientUpdateJson.optString("downloadUrl"));
        clientUpdateInfo.setUpdateTime(clientUpdateJson.optString("createDate"));
        clientUpdateInfo.setPackageSize(clientUpdateJson.optInt("packageSize"));
        clientUpdateInfo.setContent(clientUpdateJson.optString("remark"));
        return clientUpdateInfo;
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return clientUpdateInfo;
    }

}
