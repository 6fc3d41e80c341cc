/*
 * Adds one MediaInfo to the wrapper for each of the keys level1 to level5 that holds a value, in
 * that order. Each entry is tagged with the given media type and the key's name. For example,
 * {"level1":"a","level3":"c"} adds ("level1","a") and then ("level3","c"), and no entry for the
 * other three keys.
 */
package com.base.mob.service.impl;

import com.base.mob.bean.MediaInfo;
import com.base.mob.bean.MediaWrapperInfo;
import com.base.mob.util.StringUtil;

import org.json.JSONObject;

public class JSONBaseParserUtil {

    public static void parseMediaInfo(MediaWrapperInfo mediaWrapperInfo, String mediaType, JSONObject mediaJson) {
        MediaInfo mediaInfo = null;
        // A null mediaJson adds nothing and leaves the wrapper untouched.
        if (mediaJson != null) {
            String level = mediaJson.optString("level1");
            // optString returns an empty string for an absent key, and StringUtil.isEmptyString
            // decides which values are skipped.
            if (!StringUtil.isEmptyString(level)) {
                mediaInfo = new MediaInfo(mediaType, "level1", level);
                mediaWrapperInfo.addMediaInfo(mediaInfo);
            }
            level = mediaJson.optString("level2");
            if (!StringUtil.isEmptyString(level)) {
                mediaInfo = new MediaInfo(mediaType, "level2", level);
                mediaWrapperInfo.addMediaInfo(mediaInfo);
            }
            level = mediaJson.optString("level3");
            if (!StringUtil.isEmptyString(level)) {
                mediaInfo = new MediaInfo(mediaType, "level3", level);
                mediaWrapperInfo.addMediaInfo(mediaInfo);
            }
            level = mediaJson.optString("level4");
            if (!StringUtil.isEmptyString(level)) {
                mediaInfo = new MediaInfo(mediaType, "level4", level);
                mediaWrapperInfo.addMediaInfo(mediaInfo);
            }
            level = mediaJson.optString("level5");
            if (!StringUtil.isEmptyString(level)) {
                mediaInfo = new MediaInfo(mediaType, "level5", level);
                mediaWrapperInfo.addMediaInfo(mediaInfo);
            }
        }
    }

}
