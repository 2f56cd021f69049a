/*
 * Plain event with a row position and its follow state.
 */
package com.drararel.www.module.attention.model;

public class BDJRefreshFollowEvent {

    /**
     *当前关注行位置
     */
    public int position;



    /**
     *是否已经关注
     */
    public boolean followed;
}
