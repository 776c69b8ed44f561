package com.green.merchantAppInterface.marketWare;

import java.io.Serializable;

/**
 * A goods item of the merchant interface; only carried by its MarketWareDto and OrderDto.
 */
public class MarketWareFormBean implements Serializable {


}
