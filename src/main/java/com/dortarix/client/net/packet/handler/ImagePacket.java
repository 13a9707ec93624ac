/*
 * Receives an image for a session layer, or a request to clear the image. Mode 2 carries no
 * further bytes. Any other mode carries a layer and a length-prefixed byte array that is decoded
 * into a libGDX Pixmap.
 */
package com.dortarix.client.net.packet.handler;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImagePacket extends InboundMessage {

    private static final Logger log = LoggerFactory.getLogger(ImagePacket.class);

    private byte layer;
    private byte[] data;
    private byte mode;

    public ImagePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // b: mode (2 = clear)
        // b: layer
        // w: data length
        // b[]: image data
        mode = readByte();
        if (mode != 2) {
            layer = readByte();
            // The length is an unsigned short, so one image holds at most 65535 bytes.
            data = readBytes(readUnsignedShort());
        }
    }

    @Override
    protected final void process() {
        if (mode == 2) {
            getSession().clearImage();
        } else {
            // If the Pixmap cannot be built from the received bytes, the error is logged and the
            // message is dropped, so onPixmap is not called.
            try {
                Pixmap pixmap = new Pixmap(data, 0, data.length);
                getSession().onPixmap(pixmap, layer);
            } catch (Exception e) {
                log.error("Error reading image", e);
            }
        }
    }
}
