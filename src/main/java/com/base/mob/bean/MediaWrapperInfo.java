/*
 * Stores media resources under "type:resolution" keys and picks one for the current network state.
 * Values in the one Object map are either single MediaInfo objects, from the addMediaInfo
 * variants, or List<MediaInfo>, from setMediaInfo. The getters cast to the type they expect, so a
 * key must be read with the getter matching how it was stored. getMediaInfoByNetType picks a
 * resolution from an array. Offline, it returns the first entry found in Fresco's disk cache.
 * Online, Wi-Fi selects the first entry and other connections the second.
 */
package com.base.mob.bean;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.util.StringUtil;
import com.base.mob.util.network.NetworkInfoParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaWrapperInfo implements Serializable {
	public static final String TAG = MediaWrapperInfo.class.getSimpleName();
	/**
	 * Holds MediaInfo or List<MediaInfo> values. Reading a key with the getter for the other kind
	 * throws ClassCastException.
	 */
	private Map<String, Object> mediaInfoMap = new HashMap<String, Object>();

	public Map<String, Object> getMediaInfoMap() {
		return mediaInfoMap;
	}

	/**
	 * Example: ("image", "level1") gives "image:level1"; a null resolution gives "image:null".
	 */
	private String createMapKey(String mediaType, String resolution){
		return mediaType + ":" + resolution;
	}
	
	/**
	 * Rejects null input, or input whose three URLs are all empty. Otherwise it replaces any entry
	 * with the same type and resolution.
	 */
	public void addMediaInfo(MediaInfo mediaInfo) {
		if(mediaInfo == null || !isMediaInfoValid(mediaInfo)){
		   MLog.w(TAG, "MediaInfo is null or invalid!!!");
		   return;
		}
		
	    String key = createMapKey(mediaInfo.getType(), mediaInfo.getReso());
		mediaInfoMap.put(key, mediaInfo);
	}

    /**
     * Only the image URL is checked. If it is empty, the call is logged and skipped, and any
     * existing entry stays.
     */
    public void addMediaInfo(String mediaType, String resolution, String imageUrl){  
		if(StringUtil.isEmptyString(imageUrl)){
		   MLog.w(TAG, "ImageUrl == null!, MediaType: " + mediaType + " resolution: " + resolution);
		   return;
		}
		
	    String key = createMapKey(mediaType, resolution);
	    mediaInfoMap.put(key, new MediaInfo(mediaType, resolution, imageUrl));
	}
	
	/**
	 * Both image and video URLs must be non-empty, or nothing is stored.
	 */
	public void addMediaInfo(String mediaType, String resolution, String imageUrl, String videoUrl){
		 if (StringUtil.isEmptyString(imageUrl) || StringUtil.isEmptyString(videoUrl)) {
			  MLog.w(TAG, "ImageUrl、 videoUrl == null! , MediaType: " + mediaType + " resolution: " + resolution);
			  return;
		 }
		 
		 String key = createMapKey(mediaType, resolution);
		 mediaInfoMap.put(key, new MediaInfo(mediaType, resolution, imageUrl, videoUrl));
	}
	
	/**
	 * All three URLs must be non-empty, or nothing is stored.
	 */
	public void addMediaInfo(String mediaType, String resolution, String imageUrl, String videoUrl, String audioUrl){
		 if (StringUtil.isEmptyString(imageUrl) || StringUtil.isEmptyString(videoUrl) || StringUtil.isEmptyString(audioUrl)) {
			  MLog.w(TAG, "ImageUrl、videoUrl、audioUrl == null!, MediaType: " + mediaType + " resolution: " + resolution);
			  return;
		 }
		 
		 String key = createMapKey(mediaType, resolution);
		 mediaInfoMap.put(key, new MediaInfo(mediaType, resolution, imageUrl, videoUrl, audioUrl));
	}

	public void addMediaInfo(MediaWrapperInfo mediaWrapperInfo) {
		// Entries from the argument overwrite this map's entries with the same keys. The stored
		// values are the same objects, not copies.
		mediaInfoMap.putAll(mediaWrapperInfo.mediaInfoMap);
	}
	
	/**
	 * Stores the list with no checks, replacing any single MediaInfo under that key. After that,
	 * getMediaInfo on this key fails its cast.
	 */
	public void setMediaInfo(String mediaType, String resolution, List<MediaInfo> mediaableList){
		String key = createMapKey(mediaType, resolution);
		mediaInfoMap.put(key, mediaableList);
	}
	

	public MediaInfo getMediaInfo(String mediaType, String resolution){
		String key = createMapKey(mediaType, resolution);
		// Returns null when the key is absent.
		return (MediaInfo) mediaInfoMap.get(key);
	}

	/**
	 * Looks only at the fixed resolutions level1 to level5, in that order, and skips missing ones.
	 * Other resolution names are never returned, and the list may be empty.
	 */
	public List<MediaInfo> getMediaInfoListByType(String mediaType){
		List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();

		String keyLv1 = createMapKey(mediaType, "level1");
		MediaInfo mediaInfoLv1 = (MediaInfo)mediaInfoMap.get(keyLv1);
		if(mediaInfoLv1 != null)
			mediaInfos.add(mediaInfoLv1);

		String keyLv2 = createMapKey(mediaType, "level2");
		MediaInfo mediaInfoLv2 = (MediaInfo)mediaInfoMap.get(keyLv2);
		if(mediaInfoLv2 != null)
			mediaInfos.add(mediaInfoLv2);

		String keyLv3 = createMapKey(mediaType, "level3");
		MediaInfo mediaInfoLv3 = (MediaInfo)mediaInfoMap.get(keyLv3);
		if(mediaInfoLv3 != null)
			mediaInfos.add(mediaInfoLv3);

		String keyLv4 = createMapKey(mediaType, "level4");
		MediaInfo mediaInfoLv4 = (MediaInfo)mediaInfoMap.get(keyLv4);
		if(mediaInfoLv4 != null)
			mediaInfos.add(mediaInfoLv4);

		String keyLv5 = createMapKey(mediaType, "level5");
		MediaInfo mediaInfoLv5 = (MediaInfo)mediaInfoMap.get(keyLv5);
		if(mediaInfoLv5 != null)
			mediaInfos.add(mediaInfoLv5);

		return mediaInfos;
	}
	
    public List<MediaInfo> getMediaInfoList(String mediaType, String resolution){
    	String key = createMapKey(mediaType, resolution);
    	// Unchecked cast: it throws ClassCastException if a single MediaInfo was stored under this
    	// key.
    	return (List<MediaInfo>) mediaInfoMap.get(key);
	}

	public MediaInfo getMediaInfoByNetType(AMApplication context, String mediaType,  int resolutionRes){
		// Resolves a string-array resource through the application's resources, then uses the
		// array overload.
		String[] resArray = context.getResources().getStringArray(resolutionRes);
		return getMediaInfoByNetType(context, mediaType, resArray);
	}

	public MediaInfo getMediaInfoByNetType(AMApplication imContext, String mediaType, String[] resArray){
		MediaInfo mediaInfo = null;
		String key = null;

		//无网
		if(!NetworkInfoParser.isNetRawConnect()){
			//循环判断各分辨率缓存
			for (String resString : resArray){
				MediaInfo info =  (MediaInfo)mediaInfoMap.get(createMapKey(mediaType, resString));
				boolean isInCache = imContext.getFrescoManager().checkImageOnFrescoDiskCache(info);
				if(isInCache){
					mediaInfo = info;
					break;
				}
			}
			return mediaInfo;
		}

		//有网：wifi取第一档，否则取第二档
		if (resArray != null && resArray.length >= 2)
		{
			if(NetworkInfoParser.isRawWifiConnector())//判断是否为wifi
				key = createMapKey(mediaType, resArray[0]);
			else
				key = createMapKey(mediaType, resArray[1]);

			mediaInfo = (MediaInfo)mediaInfoMap.get(key);
		}
		else if (resArray != null && resArray.length == 1)
		{
			key = createMapKey(mediaType, resArray[0]);
			mediaInfo = (MediaInfo)mediaInfoMap.get(key);
		}

		return mediaInfo;
	}
	
	/**
	 * Valid when at least one of the three URLs is non-empty; type and resolution are not checked.
	 */
	public boolean isMediaInfoValid(MediaInfo mediaInfo){
		String imageUrl = mediaInfo.getImageUrl();
		String videoUrl = mediaInfo.getVideoUrl();
		String audioUrl = mediaInfo.getAudioUrl();
		
		if (StringUtil.isEmptyString(imageUrl) && StringUtil.isEmptyString(videoUrl) && StringUtil.isEmptyString(audioUrl)) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isMediaInfoExists(MediaInfo mediaInfo){
		// Existence depends only on type and resolution, not on the URLs.
		return isMediaInfoExists(mediaInfo.getType(), mediaInfo.getReso());
	}
	
	public boolean  isMediaInfoExists(String mediaType, String resolution){
		String key = createMapKey(mediaType, resolution);
		// True for a stored list as well as a single MediaInfo. A key stored with a null value
		// counts as absent.
		return mediaInfoMap.get(key) != null;
	}

}
