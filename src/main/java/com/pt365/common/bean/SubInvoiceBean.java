/*
 * Adds one public string field, data, to whatever BaseBean declares.
 */
package com.pt365.common.bean;

public class SubInvoiceBean extends BaseBean{

    public String data;
}
