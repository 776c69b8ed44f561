package com.pt365.activity.common;

/**
 * The helper that PayMentBangBangActivity keeps a static reference to; the screen calls none of its members.
 */
public class CommonHelper {
}
