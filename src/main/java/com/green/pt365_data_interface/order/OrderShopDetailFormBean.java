package com.green.pt365_data_interface.order;

import java.io.Serializable;

/**
 * The shop part of an order in the old order list.
 */
public class OrderShopDetailFormBean implements Serializable {


}
