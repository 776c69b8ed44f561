/*
 * Marker subtype of Plugin with no members of its own, implemented by the transaction-size plugin.
 */
package com.taobao.monitor.olympic.plugins.transaction;

import com.taobao.monitor.olympic.plugins.Plugin;

public interface TransactionPlugin extends Plugin {

}
