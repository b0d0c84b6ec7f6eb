package com.bytedance.ad.common.uaid.identity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the device itself reports of its carrier: the SIM operator code (MCC+MNC) and name.
 */
public class UAIDInfo {
    private final String simOperator;
    private final String simOperatorName;

    /**
     * Null values are left out of toString().
     */
    public UAIDInfo(String simOperator, String simOperatorName) {
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
    }

    /**
     * One JSON object, e.g. {"sim_operator":"46001","sim_operator_name":"..."}; {} when empty.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sim_operator", simOperator);
            json.put("sim_operator_name", simOperatorName);
        } catch (JSONException e) {
            // only for a null name or a non-finite number, neither of which occurs here
        }
        return json.toString();
    }
}
