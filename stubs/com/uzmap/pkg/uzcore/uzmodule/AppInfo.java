package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's app information (a host program that isn't served):
 * the features of config.xml, {feature: {param: value}}.
 */
public class AppInfo {

    private final JSONObject features;

    public AppInfo(JSONObject features) {
        this.features = features;
    }

    public String getFeatureValue(String feature, String param) {
        JSONObject values = features.optJSONObject(feature);
        return values == null ? null : values.optString(param, null);
    }
}
