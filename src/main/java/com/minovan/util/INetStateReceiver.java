/*
 * Callback interface with one method that takes an int network state code.
 */
package com.minovan.util;

/**
 * Receives the network state that PMNetworkReceiver computes on each connectivity change, one of
 * the PMNetworkReceiver.NET_* codes.
 */
public interface INetStateReceiver {

    void OnNetStateChange(int state);
}
