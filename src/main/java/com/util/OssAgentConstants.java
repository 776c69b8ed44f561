/*
 * Holds a mutable debug flag and a 30,000-millisecond session interval.
 */
package com.util;

public class OssAgentConstants
{
    /** 是否开启调试模式标志 */
    public static boolean DebugMode = true;

    public static long kContinueSessionMillis = 1000 * 30;

}
