/*
 * Plain mutable settings for one listening endpoint and its Protocol.
 */
package com.net;

public final class ListenerConfig
{
    public String name;
    public String address;
    public boolean secure;
    public int port;
    public Protocol handler;
}
