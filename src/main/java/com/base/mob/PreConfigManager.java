/*
 * Loads the address and module configuration from JSON files in the app's assets, whose names come
 * from the application object. Each getter reads its file on first use, joins the lines, parses
 * them with the matching parser and keeps the result in a field. Later calls return that same
 * object without reading the assets again.
 */
package com.base.mob;

import android.content.res.AssetManager;

import com.base.mob.bean.AddressConfig;
import com.base.mob.bean.ModuleConfig;
import com.base.mob.util.AddressJsonParser;
import com.base.mob.util.ModuleConfigJsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class PreConfigManager {

    public final static String TAG = PreConfigManager.class.getSimpleName();

    /**
     * Both fields stay null until a load succeeds. A failure such as a missing asset, bad JSON or
     * a parser error is only logged, the getter returns null, and the next call tries again.
     */
    private AddressConfig addressConfig;
    private ArrayList<ModuleConfig> moduleConfigList;
    private AMApplication imContext;

    public PreConfigManager(AMApplication imContext) {
        this.imContext = imContext;
    }

    /**
     * Lazily reads and parses the address config from the assets.
     */
    public AddressConfig getAddressConfig() {
        if (addressConfig == null) {
            String addressJsonFileName = imContext.getAddressConfigName();
            StringBuilder addressJsonStringBuilder = new StringBuilder();
            BufferedReader br = null;
            try {
                AssetManager am = imContext.getAssets();
                br = new BufferedReader(new InputStreamReader(am.open(addressJsonFileName)));
                String line;
                // Lines are appended without their line endings, so the JSON text is parsed as one
                // line.
                while ((line = br.readLine()) != null) {
                    addressJsonStringBuilder.append(line);
                }
                JSONObject jsonTree = new JSONObject(addressJsonStringBuilder.toString());
                AddressJsonParser addressJsonParser = new AddressJsonParser();
                addressJsonParser.parserJson(jsonTree);
                // The field is assigned only after reading and parsing succeed, so any exception
                // before this point leaves it null for a retry.
                addressConfig = new AddressConfig(addressJsonParser.getEncodedAddressMap());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return addressConfig;
    }

    /**
     * Lazily reads and parses the module config list from the assets.
     */
    public ArrayList<ModuleConfig> getModuleConfigList() {
        if (moduleConfigList == null) {
            String modulesJsonFileName = imContext.getModulesConfigName();
            StringBuilder moduleConfigJsonStringBuilder = new StringBuilder();
            BufferedReader br = null;
            try {
                AssetManager am = imContext.getAssets();
                br = new BufferedReader(new InputStreamReader(am.open(modulesJsonFileName)));
                String line;
                while ((line = br.readLine()) != null) {
                    moduleConfigJsonStringBuilder.append(line);
                }
                JSONObject jsonTree = new JSONObject(moduleConfigJsonStringBuilder.toString());
                ModuleConfigJsonParser moduleConfigJsonParser = new ModuleConfigJsonParser();
                moduleConfigJsonParser.parserJson(jsonTree);
                // The parser's list is stored as is; because it is assigned last, a failed parse
                // leaves the field null for the next call.
                moduleConfigList = moduleConfigJsonParser.getModuleConfigList();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return moduleConfigList;
    }
}
