/*
 * Keeps the order being composed as one process-wide singleton: callers store sender and receiver
 * addresses, a file, a pay way, a dispatch employee, goods details and shipping costs, and most of
 * these go straight into a single OrderDto. The two Address objects are kept apart and are copied
 * into the DTO only when getPtOrder runs, or read directly by convertScd, so they can change up to
 * that point. convertScd needs both addresses set first, and clear resets all state for the next
 * order.
 */
package com.util;

import android.content.Context;
import android.util.Log;

import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;
import com.fenvilin.errands.bean.Address;

import java.io.File;

public class PtOrderManager
{
    /**
     * Pay-way codes for pay_way; SENDER_PAY is the value at creation and after clear.
     */
    public final static String SENDER_PAY = "3";
    public final static String RECEIVER_PAY = "4";
    private static String TAG = "PtOrderManager";
    private static PtOrderManager me = null;
    private static Context context = null;
    private OrderDto orderDto = new OrderDto();
    private File file;

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    private Address sendAddress;

    public String getPay_way()
    {
        return pay_way;
    }

    public void setPay_way(String pay_way)
    {
        this.pay_way = pay_way;
    }

    private String pay_way = SENDER_PAY;

    /**
     * Writes name, phone and coordinates into the sender fields; a non-empty number is appended in
     * brackets, e.g. address "Main St" with number "3-201" becomes "Main St(3-201)".
     */
    public void setSendInfo(Address address)
    {
        orderDto.setSender_name(address.getName());
        orderDto.setSender_phone(address.getPhone());
        if (!CommonUtils.isEmpty(address.getNumber()))
        {
            orderDto.setSender_address(address.getAddress() + "(" + address.getNumber() + ")");
        }
        else
        {
            orderDto.setSender_address(address.getAddress());
        }

        orderDto.setSender_address_lat(address.getAddress_lat());
        orderDto.setSender_address_lon(address.getAddress_lon());
    }

    /**
     * Only keeps the reference; the sender fields of the DTO are written later by getPtOrder.
     */
    public void setSendAddress(Address address)
    {
        sendAddress = address;
    }

    public Address getSendAddress()
    {
        return sendAddress;
    }

    private Address receiveAddress;

    /**
     * Same as setSendInfo but for the receiver fields, with the same bracketed-number rule.
     */
    public void setReceiveInfo(Address address)
    {
        orderDto.setReceiver_name(address.getName());
        orderDto.setReceiver_phone(address.getPhone());
        if (!CommonUtils.isEmpty(address.getNumber()))
        {
            orderDto.setReceiver_address(address.getAddress() + "(" + address.getNumber() + ")");
        }
        else
        {
            orderDto.setReceiver_address(address.getAddress());
        }

        orderDto.setReceiver_address_lat(address.getAddress_lat());
        orderDto.setReceiver_address_lon(address.getAddress_lon());
    }

    public void setReceiveAddress(Address address)
    {
        receiveAddress = address;
    }

    public Address getReceiveAddress()
    {
        return receiveAddress;
    }

    public void setDispatchEmployee(
            DispatchEmployeeFormBean dispatchEmployeeFormBean)
    {
        orderDto.setEmployee_id(dispatchEmployeeFormBean.getUser_id());
        orderDto.setEmployee_lat(dispatchEmployeeFormBean.getUser_lat());
        orderDto.setEmployee_lon(dispatchEmployeeFormBean.getUser_lon());
        orderDto.setEmployee_name(dispatchEmployeeFormBean.getUser_realname());
        orderDto.setEmployee_phone(dispatchEmployeeFormBean.getUser_phone());
    }

    /**
     * 设置商品信息
     */
    public void setGoodsInfo(String goodsName, String goodsWeight, String remark)
    {
        // An empty name or remark leaves any value set earlier in place.
        if (!CommonUtils.isEmpty(goodsName))
        {
            orderDto.setSend_goods_name(goodsName);
        }
        if (!CommonUtils.isEmpty(remark))
        {
            orderDto.setOrder_note(remark);
        }

    }

    /**
     * Stores each cost value as the given string, with no checks or arithmetic, and sets the city
     * name to a fixed value.
     */
    public void setShipCoasts(String distance, String base_kilometer, String over_kilometer,
                              String base_shipping_costs, String per_kilometer_shipping_costs,
                              String over_shipping_costs, String shipping_costs)
    {
        orderDto.setDistance(distance);
        orderDto.setBase_kilometer(base_kilometer);
        orderDto.setOver_kilometer(over_kilometer);
        orderDto.setBase_shipping_costs(base_shipping_costs);
        orderDto.setPer_kilometer_shipping_costs(per_kilometer_shipping_costs);
        orderDto.setOver_shipping_costs(over_shipping_costs);
        orderDto.setShipping_costs(shipping_costs);
        orderDto.setCity_name("沈阳市");
    }

    /**
     * 获取配送费
     */
    public String getShipCoasts()
    {
        // Gives an empty string whenever CommonUtils.isEmpty rejects the stored cost.
        return CommonUtils.isEmpty(orderDto.getShipping_costs()) ? "" : orderDto
                .getShipping_costs();
    }

    public void setGoodsImage(String goods_image)
    {

    }

    /**
     * Builds a cost-quote request from the coordinates of the two stored addresses; setSendAddress
     * and setReceiveAddress must both have run, or a NullPointerException is thrown. Weight and
     * rule flag are fixed strings.
     */
    public ShippingCostsDto convertScd()
    {
        ShippingCostsDto shippingCostsDto = new ShippingCostsDto();
        shippingCostsDto.setStart_location_lat(sendAddress.getAddress_lat());
        shippingCostsDto.setStart_location_lon(sendAddress.getAddress_lon());
        shippingCostsDto.setEnd_location_lat(receiveAddress.getAddress_lat());
        shippingCostsDto.setEnd_location_lon(receiveAddress.getAddress_lon());
        shippingCostsDto.setWeight("4.5");
        shippingCostsDto.setRule_flag("0");
        return shippingCostsDto;
    }

    public OrderDto getPtOrder()
    {
        // Addresses are copied again on every call, so setter changes made after an earlier call
        // are picked up; an unset address leaves its DTO fields as they were.
        if (sendAddress != null)
        {
            setSendInfo(sendAddress);
        }
        if (receiveAddress != null)
        {
            setReceiveInfo(receiveAddress);
        }
        // These fixed values are rewritten on each call; the rule flag here differs from the one
        // convertScd sends.
        orderDto.setSend_goods_volume("");
        orderDto.setSend_goods_weight("4.5");
        orderDto.setRule_flag("1");
        orderDto.setOrder_flag("1");
        // Returns the live DTO, not a copy, so later setter calls change an order already handed
        // out until clear replaces it.
        return orderDto;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context is stored
     * only when that instance is created, and later arguments are ignored.
     */
    public static synchronized PtOrderManager getInstance(Context c)
    {
        if (me == null)
        {
            me = new PtOrderManager();
            context = c;
            Log.d(TAG + "getInstance", "Create ShoppingCarManager instance.");
        }
        return me;
    }

    public void clear()
    {
        // A new DTO is created rather than the old one being emptied, so an OrderDto returned
        // earlier keeps its values.
        orderDto = new OrderDto();
        sendAddress = null;
        receiveAddress = null;
        file = null;
        pay_way = SENDER_PAY;
    }
}
