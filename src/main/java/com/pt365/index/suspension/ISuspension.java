/*
 * What SuspensionDecoration needs from each list item: its group tag and whether it takes a
 * header.
 */
package com.pt365.index.suspension;

public interface ISuspension {
    String getSuspensionTag();

    boolean isShowSuspension();
}
