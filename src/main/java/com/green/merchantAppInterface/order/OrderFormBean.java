package com.green.merchantAppInterface.order;

import java.io.Serializable;

/**
 * An order of the merchant interface; only carried by its OrderDto.
 */
public class OrderFormBean implements Serializable {


}
