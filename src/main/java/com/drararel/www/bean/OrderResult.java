/*
 * Order record with channel, validity window, status fields and the purchased product; times, day
 * count and fee are all kept as strings.
 */
package com.drararel.www.bean;

public class OrderResult {
    public String channel;
    public String order_id;
    public String title;
    public String end_time ;
    public String start_time ;
    public Product product;
    public int status;
    public String order_status ;
    public String days ;
    public String total_fee;

    /**
     * Product bought in the order, with its listed price and actual price as strings.
     */
    public class Product{
        public String tag;
        public String id ;
        public String price ;
        public String desc ;
        public String actual_price ;
    }
}
