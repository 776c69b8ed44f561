/*
 * Checks the saved-address requests against the shared stub server, each test acting as its own
 * new user through a session token. Three helpers build the forms as the address screens send
 * them: add creates a row, list reads the first page of one address type with an optional tag
 * filter, and update sends a listed row back whole with a new tag or default flag. The tests then
 * check the replies, including errorcode, which is "100" for success and "101" for a refusal. Each
 * test uses its own phone number, so rows of one test never show up in another.
 */
package com.pt365.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the saved-address store as the address book, its tags, the pickers and the order
 * forms use it (tAddressManage/*): common and favourite addresses apart, an order's address saved
 * once, tags filtering and losing their addresses on delete, one default that the home screen takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    /** An address as EditAddressActivity and the order forms send it. */
    private static JSONObject add(String t, String type, String address, String name) throws Exception {
        // Posts fixed coordinates, area, detail and phone so that every row can be checked field
        // by field; tableId is empty, so a new row has no tag. Callers read the new address id
        // from the reply's "data".
        return OrderServer.post(t, "tAddressManage/addUserAddressInfo.do", "addressType", type, "address", address,
                "lat", "34.75", "lon", "113.62", "areaId", "410100", "detail", "3号楼", "name", name,
                "phone", "13800000009", "tableId", "", "dispatchFlag", "2", "pageFlag", "3");
    }

    /** One page of the list as AddressManagementListActivity asks for it. */
    private static JSONArray list(String t, String type, String tableId) throws Exception {
        // Always the first page, at most 10 rows, from data.lDispAddr. An empty tableId lists
        // every row of the type, and a tag id lists only rows with that tag.
        return OrderServer.post(t, "tAddressManage/getUserAddressList.do", "tableId", tableId, "addressType", type,
                "start", "1", "pageSize", "10").getJSONObject("data").getJSONArray("lDispAddr");
    }

    /** The full update AddressListAdapter2 sends for a row. */
    private static JSONObject update(String t, JSONObject row, String tableId, String defaultFlag) throws Exception {
        // Copies each field from a listed row, whose names differ from the request's (addressLat
        // becomes lat, addressDetail becomes detail), so only tableId and defaultFlag differ from
        // what is stored.
        return OrderServer.post(t, "tAddressManage/updateUserAddressInfo.do", "addressId", row.getString("addressId"),
                "address", row.getString("address"), "lat", row.getString("addressLat"), "lon", row.getString("addressLon"),
                "areaId", row.getString("areaId"), "detail", row.getString("addressDetail"), "name", row.getString("name"),
                "phone", row.getString("phone"), "tableId", tableId, "defaultFlag", defaultFlag);
    }

    @Test
    public void commonAndFavouriteAddressesAreListedApartAndAnOrdersAddressIsKeptOnce() throws Exception {
        String t = OrderServer.newUser("13900000101");
        String id = add(t, "01", "发货地址", "张三").getString("data");
        // The same type, address and name posted a second time; the single common row asserted
        // below shows it is kept once, with the first id.
        add(t, "01", "发货地址", "张三"); // the order form saves it again with the next order
        String fav = add(t, "02", "收藏地点", "").getString("data");
        // Type "01" is common and "02" is favourite; each list holds only its own type.
        JSONArray common = list(t, "01", "");
        assertEquals(1, common.size());
        JSONObject row = common.getJSONObject(0);
        assertEquals(id, row.getString("addressId"));
        assertEquals("3号楼", row.getString("addressDetail"));
        // Compared as a number with a tolerance, since the stored string may not read exactly
        // "34.75".
        assertEquals(34.75, Double.parseDouble(row.getString("addressLat")), 1e-9);
        assertEquals("0", row.getString("defaultFlag"));
        // An untagged row reports an empty tableName rather than leaving the field out.
        assertEquals("", row.getString("tableName"));
        assertEquals(fav, list(t, "02", "").getJSONObject(0).getString("addressId"));
        // Empty address with lat and lon of "0" is refused with "101".
        assertEquals("101", OrderServer.post(t, "tAddressManage/addUserAddressInfo.do", "addressType", "01",
                "address", "", "lat", "0", "lon", "0").getString("errorcode"));
    }

    @Test
    public void aTagFiltersTheListAndDeletingItUntagsItsAddresses() throws Exception {
        String t = OrderServer.newUser("13900000102");
        add(t, "01", "公司地址", "李四");
        add(t, "01", "其他地址", "王五");
        JSONObject tags = OrderServer.post(t, "tAddressManage/getUserAddressTable.do").getJSONObject("data");
        // A new user already has fixed tags but no custom ones.
        assertTrue(tags.getJSONArray("fixTab").size() > 0);
        assertEquals(0, tags.getJSONArray("diyTab").size());
        JSONObject tag = OrderServer.post(t, "tAddressManage/addUserAddressTable.do", "tableName", "健身房").getJSONObject("data");
        // A second custom tag with the same name is refused.
        assertEquals("101", OrderServer.post(t, "tAddressManage/addUserAddressTable.do", "tableName", "健身房").getString("errorcode"));
        // The row at index 1 of the two gets the tag; filtering by it must return just that one
        // row.
        JSONObject row = list(t, "01", "").getJSONObject(1);
        assertEquals("100", update(t, row, tag.getString("tabId"), "").getString("errorcode"));
        JSONArray tagged = list(t, "01", tag.getString("tabId"));
        assertEquals(1, tagged.size());
        assertEquals("健身房", tagged.getJSONObject(0).getString("tableName"));

        String fixedId = tags.getJSONArray("fixTab").getJSONObject(0).getString("tabId");
        // A delete whose id list includes a fixed tag is refused; deleting the custom tag alone
        // then succeeds.
        assertEquals("101", OrderServer.post(t, "tAddressManage/delUserAddressTable.do", "tableIds",
                tag.getString("tabId") + "," + fixedId).getString("errorcode"));
        assertEquals("100", OrderServer.post(t, "tAddressManage/delUserAddressTable.do", "tableIds",
                tag.getString("tabId")).getString("errorcode"));
        assertEquals(0, OrderServer.post(t, "tAddressManage/getUserAddressTable.do").getJSONObject("data")
                .getJSONArray("diyTab").size());
        // After its tag is deleted, the row that had it reads back with an empty tableName.
        assertEquals("", list(t, "01", "").getJSONObject(1).getString("tableName"));
    }

    @Test
    public void oneDefaultComesFirstAndFillsTheHomeSenderUntilDeleted() throws Exception {
        String t = OrderServer.newUser("13900000103");
        add(t, "01", "甲地址", "甲");
        add(t, "01", "乙地址", "乙");
        // Trace: "first" (index 1) becomes default and moves to the front, so index 1 is then the
        // other row; making that default leaves only it flagged "1" and first in the list.
        JSONObject first = list(t, "01", "").getJSONObject(1);
        update(t, first, "", "1");
        JSONObject second = list(t, "01", "").getJSONObject(1);
        update(t, second, "", "1");
        JSONArray rows = list(t, "01", "");
        assertEquals(second.getString("addressId"), rows.getJSONObject(0).getString("addressId"));
        assertEquals("1", rows.getJSONObject(0).getString("defaultFlag"));
        assertEquals("0", rows.getJSONObject(1).getString("defaultFlag"));
        // Asked with an address no row has, the home-screen lookup still returns the default row
        // first.
        JSONArray home = OrderServer.post(t, "tAddressManage/getUserAddress.do", "address", "别处")
                .getJSONObject("data").getJSONArray("addressInfo");
        assertEquals(second.getString("addressId"), home.getJSONObject(0).getString("addressId"));

        assertEquals("100", OrderServer.post(t, "tAddressManage/delUserAddressInfo.do", "addressId",
                second.getString("addressId")).getString("errorcode"));
        // Deleting the same id again is refused, as the row is gone.
        assertEquals("101", OrderServer.post(t, "tAddressManage/delUserAddressInfo.do", "addressId",
                second.getString("addressId")).getString("errorcode"));
        assertEquals(1, list(t, "01", "").size());
        // One row remains, but the lookup returns nothing: deleting the default did not pass the
        // flag on to the other row.
        assertEquals(0, OrderServer.post(t, "tAddressManage/getUserAddress.do", "address", "别处")
                .getJSONObject("data").getJSONArray("addressInfo").size());
    }
}
