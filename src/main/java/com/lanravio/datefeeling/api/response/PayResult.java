package com.lanravio.datefeeling.api.response;

/**
 * An order: Alipay takes pay_info, WeChat pay the order id and price.
 */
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
