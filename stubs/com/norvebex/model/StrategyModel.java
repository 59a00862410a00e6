package com.norvebex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's traffic strategy: reads the "rules" array and the "suppliers" array
 * (keyed by "tag") of a config; an empty or unreadable config gives an empty model.
 */
public class StrategyModel {
    public List<Object> rules = new ArrayList<>();
    public Map<String, Object> supplierMap = new HashMap<>();

    public static StrategyModel covert(String config) {
        StrategyModel model = new StrategyModel();
        try {
            JSONObject object = new JSONObject(config);
            JSONArray rules = object.optJSONArray("rules");
            for (int i = 0; rules != null && i < rules.length(); i++) {
                model.rules.add(rules.get(i));
            }
            JSONArray suppliers = object.optJSONArray("suppliers");
            for (int i = 0; suppliers != null && i < suppliers.length(); i++) {
                JSONObject supplier = suppliers.getJSONObject(i);
                model.supplierMap.put(supplier.optString("tag"), supplier);
            }
        } catch (Exception e) {
            // no config: empty model
        }
        return model;
    }
}
