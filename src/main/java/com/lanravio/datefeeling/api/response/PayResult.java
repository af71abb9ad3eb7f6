/*
 * Payment order reply. PayTools.payByWx reads the order id and price, and getPayInfo exposes the
 * pay_info string.
 */
package com.lanravio.datefeeling.api.response;

public class PayResult {
    private String order_id;
    private double price;
    private String pay_info;

    public String getOrder_id() {
        return order_id;
    }

    public double getPrice() {
        return price;
    }

    public String getPayInfo() {
        return pay_info;
    }
}
