/*
 * Holds an int error code, default 0, and message, default null.
 */
package com.pt365.common.bean;

public class BaseBean {
    public int errorcode;
    public String message;
}
