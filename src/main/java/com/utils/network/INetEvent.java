/*
 * Callback contract with a single method, onNetChange, which receives a network-state value as an
 * int.
 */
package com.utils.network;

public interface INetEvent {
    void onNetChange(int netMobile);
}
