/*
 * Initializers keep sdate non-null and minute zero until reassigned.
 */
package com.pt365.common.bean;

public class DateBean {

    public String sdate = "";
    public int minute = 0;
}
