/*
 * Turns a JSON response into a list of module configurations. parserJson reads the "data" array
 * and stores the result in a field, and getModuleConfigList returns that field, so parserJson must
 * run first. Each entry needs a key and a class name, and its delay flag and dependency names are
 * copied onto the config. Any failure while parsing is rethrown as ActionException with code 3.
 */
package com.base.mob.util;

import com.base.mob.MLog;
import com.base.mob.bean.ModuleConfig;
import com.base.mob.service.ActionException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleConfigJsonParser {

    private static final String           TAG              = ModuleConfigJsonParser.class
                                                                   .getSimpleName();
    private ArrayList<ModuleConfig> moduleConfigList;
    
    public ModuleConfigJsonParser() {
    }

    public void parserJson(JSONObject jsonObj)
            throws ActionException {
        try {
        	// If "data" is missing or not an array, the field keeps its old value, so a fresh
        	// parser returns null.
        	JSONArray moduleArray = jsonObj.optJSONArray("data");
        	if(moduleArray != null){
        		moduleConfigList = parseModuleInfoList(moduleArray);
        	}
        } catch (Exception e) {
            e.printStackTrace();
            throw new ActionException(3,
                    "数据解析异常");
        }
    }

    private ArrayList<ModuleConfig> parseModuleInfoList(JSONArray jsonArray) throws JSONException {
    	ArrayList<ModuleConfig> moduleConfigList = new ArrayList<ModuleConfig>();
    	if(jsonArray != null){
    		for(int i =0 ; i< jsonArray.length() ; i ++){
    			JSONObject moduleInfo = jsonArray.optJSONObject(i);
    			if(moduleInfo != null){
    				// optString gives an empty string for a missing field, so entries lacking
    				// either value take the logging branch and are skipped.
    				String key = moduleInfo.optString("key");
    				String classname = moduleInfo.optString("classname");
    				if (!StringUtil.isEmptyString(key) && !StringUtil.isEmptyString(classname)){
    					ModuleConfig moduleConfig = new ModuleConfig(key, classname);
    					// optBoolean gives false when "delay" is absent.
    					boolean delay = moduleInfo.optBoolean("delay");
    					moduleConfig.setDelay(delay);
    					JSONArray dependsArray = moduleInfo.optJSONArray("depends");
    					if(dependsArray != null){
    						for(int j = 0;j < dependsArray.length();j++){
    							// A non-string element throws ClassCastException here, which
    							// parserJson turns into ActionException.
    							String depend = (String)dependsArray.opt(j);
    							if(!StringUtil.isEmptyString(depend)){
        							moduleConfig.addDependModule(depend);
        						}
    						}
    					}
    					moduleConfigList.add(moduleConfig);
    				}else{
    					MLog.d(false, TAG, "unenabled init module key:"+key+" className: "+classname);
    				}
    			}
    		}
    	}
		return moduleConfigList;
	}

	public ArrayList<ModuleConfig> getModuleConfigList() {
		return moduleConfigList;
	}

}
