/*
 * Single callback receiving an int network state when connectivity changes.
 */
package com.minovan.plugin;

public interface INetStateListener {

	//网络改变监听
    public void onNetStateChange(int wifi);
}
