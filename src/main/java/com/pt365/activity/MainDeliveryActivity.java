package com.pt365.activity;

import android.os.Bundle;

/**
 * The name under which the home tabs, addresses, coupons and web bridges start the standard
 * delivery form; the form itself is DeliveryMainActivity.
 */
public class MainDeliveryActivity extends DeliveryMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callers hand over the order they filled in (orderInfo) without an option: the form
        // takes it whole, as it does for option 3.
        if (getIntent().hasExtra("orderInfo") && !getIntent().hasExtra("option")) {
            getIntent().putExtra("option", 3);
        }
        super.onCreate(savedInstanceState);
    }
}
