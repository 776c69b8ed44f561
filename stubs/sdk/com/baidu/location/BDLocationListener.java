// Stand-in for the Baidu location SDK: not the vendor's code; only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
