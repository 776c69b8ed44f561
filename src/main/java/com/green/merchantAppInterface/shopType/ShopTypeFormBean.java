package com.green.merchantAppInterface.shopType;

/**
 * A shop type of the merchant interface: the same bean as the take-out filters' shop type.
 */
public class ShopTypeFormBean extends com.green.pt365_data_interface.shopType.ShopTypeFormBean {
}
