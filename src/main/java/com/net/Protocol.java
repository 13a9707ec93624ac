/*
 * Marker type with no methods, used for AcceptHandler's listener and ListenerConfig's handler.
 */
package com.net;

public interface Protocol
{
}
