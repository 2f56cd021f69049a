/*
 * Serializable result record whose four fields are all plain strings.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class BaseResult implements Serializable{
    public String msg;
    public String result_desc;
    public String result;
    public String status;
}
