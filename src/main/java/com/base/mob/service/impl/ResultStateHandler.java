/*
 * Relies on the base class's status check and paging read, and ignores the content.
 */
package com.base.mob.service.impl;

import org.json.JSONObject;

public class ResultStateHandler extends ACheckableJsonParser {

    @Override
    protected void parserContent(JSONObject content) throws Exception {

    }

}
