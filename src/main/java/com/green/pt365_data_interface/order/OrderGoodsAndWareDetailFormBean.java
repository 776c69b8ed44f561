package com.green.pt365_data_interface.order;

import java.io.Serializable;

/**
 * A goods line of an order.
 */
public class OrderGoodsAndWareDetailFormBean implements Serializable {


}
