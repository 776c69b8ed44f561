package com.green.merchantAppInterface.order;

import java.io.Serializable;

/**
 * An order line of the merchant interface; only carried by its OrderDto.
 */
public class OrderDetailFormBean implements Serializable {


}
