/*
 * Reuses the vaccine booking screen for a health-service booking opened from a store page. After
 * the parent has set up, it calls the parent's twoClick with no view. It then feeds the store and
 * service-item JSON into the parent's onActivityResult, as though the store and plan pickers had
 * just returned.
 */
package com.vellavex.app.activity.service;

import android.content.Intent;
import android.os.Bundle;

import com.vellavex.app.MyGson;
import com.vellavex.app.activity.vaccine.VaccineReserveActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 保健预约：从商家页进入，带入商家和服务项目
 */
public class ServiceReserveActivity extends VaccineReserveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the injected results below, so they are applied after this call.
        twoClick(null);

        // The serving extra is a JSON map; it supplies both the plan and, when no store is passed,
        // the store's serial and name.
        Map serving = MyGson.fromJson(getIntent().getStringExtra("serving"));
        String store = getIntent().getStringExtra("store");
        // Without a store extra, a store map is built from serving's org and orgName, with blank
        // city, county and address.
        if (store == null) {
            Map org = new HashMap();
            org.put("serial", serving.get("org"));
            org.put("name", serving.get("orgName"));
            org.put("city", "");
            org.put("county", "");
            org.put("address", "");
            store = MyGson.toJson(org);
        }
        Intent orgData = new Intent();
        orgData.putExtra("org", store);
        // Request code 1027 with result code 99 sends the store through the parent's
        // store-selection branch.
        onActivityResult(1027, 99, orgData);

        Intent planData = new Intent();
        planData.putExtra("plan", MyGson.toJson(serving));
        // Request code 1025 with result code 69 sends the serving through the parent's
        // plan-selection branch, after the store is set.
        onActivityResult(1025, 69, planData);
    }
}
