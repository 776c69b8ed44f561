package com.green.dispatchEmployeeAppInterface.goodsAndWare;

import java.io.Serializable;

/**
 * A goods line of the courier interface; only carried by its DispatchOrderDto.
 */
public class GoodsAndWareFormBean implements Serializable {


}
