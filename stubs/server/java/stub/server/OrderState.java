/*
 * Stand-in for the app's backend (stubs/server), placing-orders part: its kept state. Orders with
 * their numbers and states (for the waiting, tracking and order list screens), saved addresses and their
 * tags (AddressApi serves them), coupons, and the wallet balance and run coins
 * that paying from the balance debits.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrderState {

    /** Order states as the stand-in keeps them. */
    public static final String UNPAID = "unpaid";
    public static final String WAITING = "waiting";

    /** All orders by orderId, in the order they were placed. */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private long orderSeq = 0;

    /** Saved addresses and the user's own address tags (tabId, tabName), per userId; served by AddressApi. */
    public final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();
    public final Map<String, List<JSONObject>> addressTables = new ConcurrentHashMap<>();

    /** Coupons per userId: type "0" takes couponAccount off, type "1" multiplies by discountValue/10, type "2" (a tipping voucher) adds ticketCost to the rider's tip. */
    public final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<>();

    /** Wallet balance (pocket money) and run coins per userId, in yuan. */
    public final Map<String, BigDecimal> pocketMoney = new ConcurrentHashMap<>();
    public final Map<String, BigDecimal> runCoin = new ConcurrentHashMap<>();

    public synchronized String nextOrderNo() {
        orderSeq++;
        return String.format("PT%tY%<tm%<td%06d", new java.util.Date(), orderSeq);
    }

    public List<JSONObject> addressesOf(String userId) {
        return addresses.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JSONObject> tablesOf(String userId) {
        return addressTables.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JSONObject> couponsOf(String userId) {
        return coupons.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public BigDecimal balanceOf(String userId) {
        return pocketMoney.getOrDefault(userId, BigDecimal.ZERO);
    }

    public BigDecimal runCoinOf(String userId) {
        return runCoin.getOrDefault(userId, BigDecimal.ZERO);
    }
}
