/*
 * Packet subclass whose protected constructor passes a packet id to Packet.
 */
package com.dortarix.errors;

import com.dortarix.common.protocol.packet.Packet;

public class AppException extends Packet {
    public AppException() {
        super();
    }

    protected AppException(final int id) {
        super(id);
    }
}
