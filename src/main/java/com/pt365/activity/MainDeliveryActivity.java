package com.pt365.activity;

/**
 * The name under which the home tabs, addresses, coupons and web bridges start the standard
 * delivery form; the form itself is DeliveryMainActivity.
 */
public class MainDeliveryActivity extends DeliveryMainActivity {
}
