/*
 * Holds shared constants for the shopping-guide code: sort-type ints, id strings, handler message
 * codes and two function keys.
 */
package com.drararel.www.activity;

/**
 * 导购常量类
 */
public class GoodsConstants {
	
	/**
	 * The four sort types run 0 to 3, one value each.
	 */
	public static final int DEFAULTTYPE = 0 ;
	
	public static final int NEWTYPE = 1 ;
	
	public static final int HOTTYPE = 2 ;
	
	public static final int PRICETYPE = 3 ;
	
	/**
	 * NEWID and NEWGOODSID are both "-1", so a comparison against either matches the same id.
	 */
	public static final String NEWID = "-1" ;
	
	public static final String NEWGOODSID = "-1" ;
	
	public static final String HOTGOODSID = "-2" ;
	
    /**
     * The handler message codes run consecutively from 11111 to 11120. Keep any new code distinct
     * so a receiver can tell the messages apart.
     */
    public static final int HANDLER_GOODS_LOADDATA_SUCCESSED = 11111;
    
    public static final int HANDLER_GOODS_LOADDATA_FAILED = 11112;
    
    public static final int HANDLER_GOODS_LOADMOREDATA_SUCCESSED = 11113;
    
    public static final int HANDLER_GOODS_LOADMOREDATA_FAILED = 11114;
    
    public static final int HANDLER_GOODS_LOAD_HOTDATA_SUCCESSED = 11115;
    
    public static final int HANDLER_GOODS_LOAD_HOTDATA_FAILED = 11116;
    
    public static final int HANDLER_GOODS_LOAD_HOTMOREDATA_SUCCESSED = 11117;
    
    public static final int HANDLER_GOODS_LOAD_HOTMOREDATA_FAILED = 11118;
    
    public static final int HANDLER_GOODS_NOT_MOREDATA= 11119;
    
    public static final int HANDLER_GOODS_NOT_HOT_MOREDATA= 11120;
    
    /**
     * "class" and "data" are plain string keys that other code compares against.
     */
    public static final String CLASS_FUNCTION = "class";
    
    public static final String DATA_FUNCTION = "data";

}
