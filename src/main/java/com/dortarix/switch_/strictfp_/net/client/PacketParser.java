package com.dortarix.switch_.strictfp_.net.client;

import com.dortarix.client.net.packet.handler.PacketF6;
import com.dortarix.client.net.packet.handler.Packet38;
import com.dortarix.client.net.packet.handler.Packet12;
import com.dortarix.client.net.packet.handler.Packet0D;
import com.dortarix.client.net.packet.handler.Packet55;
import com.dortarix.client.net.packet.handler.PacketFF;
import com.dortarix.client.net.packet.handler.Packet57;
import com.dortarix.client.net.packet.handler.Packet3B;
import com.dortarix.client.net.packet.handler.Packet3E;
import com.dortarix.client.net.packet.handler.Packet65;
import com.dortarix.client.net.packet.handler.Packet80;
import com.dortarix.client.net.packet.handler.Packet73;
import com.dortarix.client.net.packet.handler.Packet92;
import com.dortarix.client.net.packet.handler.Packet3C;
import com.dortarix.client.net.packet.handler.PacketFE;
import com.dortarix.client.net.packet.handler.PacketC4;
import com.dortarix.client.net.packet.handler.PacketB0;
import com.dortarix.client.net.packet.handler.Packet39;
import com.dortarix.client.net.packet.handler.PacketD2;
import com.dortarix.client.net.packet.handler.PacketBA;
import com.dortarix.client.net.packet.handler.PacketD4;
import com.dortarix.client.net.packet.handler.PacketA0;
import com.dortarix.client.net.packet.handler.Packet4B;
import com.dortarix.client.net.packet.handler.Packet04;
import com.dortarix.client.net.packet.handler.PacketD3;
import com.dortarix.client.net.packet.handler.Packet2C;
import com.dortarix.client.net.packet.handler.Packet05;
import com.dortarix.client.net.packet.handler.PacketC0;
import com.dortarix.client.net.packet.handler.Packet21;
import com.dortarix.client.net.packet.handler.PacketD0;
import com.dortarix.client.net.packet.handler.Packet3A;
import com.dortarix.client.net.packet.handler.Packet70;
import com.dortarix.client.net.packet.handler.Packet4D;
import com.dortarix.client.net.packet.handler.Packet69;
import com.dortarix.client.net.packet.handler.Packet4E;
import com.dortarix.client.net.packet.handler.Packet0E;
import com.dortarix.client.net.packet.handler.Packet34;
import com.dortarix.client.net.packet.handler.Packet36;
import com.dortarix.client.net.packet.handler.Packet1E;
import com.dortarix.client.net.packet.handler.Packet08;
import com.dortarix.client.net.packet.handler.Packet48;
import com.dortarix.client.net.packet.handler.Packet85;
import com.dortarix.client.net.packet.handler.Packet56;
import com.dortarix.client.net.packet.handler.Packet37;
import com.dortarix.client.net.packet.handler.Packet81;
import com.dortarix.client.net.packet.handler.Packet27;
import com.dortarix.client.net.packet.handler.PacketF9;
import com.dortarix.client.net.packet.handler.Packet47;
import com.dortarix.client.net.packet.handler.Packet06;
import com.dortarix.client.net.packet.handler.Packet66;
import com.dortarix.client.net.packet.handler.Packet9B;
import com.dortarix.client.net.packet.handler.Packet64;
import com.dortarix.client.net.packet.handler.Packet1B;
import com.dortarix.client.net.packet.handler.Packet5C;
import com.dortarix.client.net.packet.handler.Packet31;
import com.dortarix.client.net.packet.handler.Packet9D;
import com.dortarix.client.net.packet.handler.Packet40;
import com.dortarix.client.net.packet.handler.PacketC5;
import com.dortarix.client.net.packet.handler.Packet58;
import com.dortarix.client.net.packet.handler.PacketF7;
import com.dortarix.client.net.packet.handler.Packet5B;
import com.dortarix.client.net.packet.handler.Packet67;
import com.dortarix.client.net.packet.handler.PacketB5;
import com.dortarix.client.net.packet.handler.Packet44;
import com.dortarix.client.net.packet.handler.Packet96;
import com.dortarix.client.net.packet.handler.PacketA2;
import com.dortarix.client.net.packet.handler.Packet9A;
import com.dortarix.client.net.packet.handler.Packet00;
import com.dortarix.client.net.packet.handler.Packet23;
import com.dortarix.client.net.packet.handler.Packet68;
import com.dortarix.client.net.packet.handler.Packet14;
import com.dortarix.client.net.packet.handler.Packet30;
import com.dortarix.client.net.packet.handler.Packet02;
import com.dortarix.client.net.packet.handler.Packet13;
import com.dortarix.client.net.packet.handler.Packet15;
import com.dortarix.client.net.packet.handler.Packet18;
import com.dortarix.client.net.packet.handler.Packet17;
import com.dortarix.client.net.packet.handler.Packet19;
import com.dortarix.client.net.packet.handler.Packet1A;
import com.dortarix.client.net.packet.handler.Packet4F;
import com.dortarix.client.net.packet.handler.PacketB2;
import com.dortarix.client.net.packet.handler.Packet16;
import com.dortarix.client.net.packet.handler.Packet1D;
import com.dortarix.client.net.packet.handler.Packet1C;
import com.dortarix.client.net.packet.handler.Packet11;
import com.dortarix.client.net.packet.handler.Packet0C;
import com.dortarix.client.net.packet.handler.PacketF0;
import com.dortarix.client.net.packet.handler.Packet77;
import com.dortarix.client.net.packet.handler.PacketB9;
import com.dortarix.client.net.packet.handler.Packet98;
import com.dortarix.client.net.packet.handler.Packet90;
import com.dortarix.client.net.packet.handler.Packet5A;
import com.dortarix.client.net.packet.handler.Packet71;
import com.dortarix.client.net.packet.handler.Packet24;
import com.dortarix.client.net.packet.handler.Packet45;
import com.dortarix.client.net.packet.handler.Packet46;
import com.dortarix.client.net.packet.handler.Packet25;
import com.dortarix.client.net.packet.handler.Packet26;
import com.dortarix.client.net.packet.handler.PacketB6;
import com.dortarix.client.net.packet.handler.PacketF5;
import com.dortarix.client.net.packet.handler.Packet75;
import com.dortarix.client.net.packet.handler.Packet78;
import com.dortarix.client.net.packet.handler.Packet97;
import com.dortarix.client.net.packet.handler.Packet76;
import com.dortarix.client.net.packet.handler.Packet54;
import com.dortarix.client.net.packet.handler.Packet52;
import com.dortarix.client.net.packet.handler.Packet50;
import com.dortarix.client.net.packet.handler.Packet51;
import com.dortarix.client.net.packet.handler.Packet99;
import com.dortarix.client.net.packet.handler.Packet53;
import com.dortarix.client.net.packet.handler.Packet0F;
import com.dortarix.client.net.packet.handler.Packet1F;
import com.dortarix.client.net.packet.handler.Packet2D;
import com.dortarix.client.net.packet.handler.Packet10;
import com.dortarix.client.net.packet.handler.PacketB4;
import com.dortarix.client.net.packet.handler.PacketB8;
import com.dortarix.client.net.packet.handler.Packet22;
import com.dortarix.client.net.packet.handler.PacketB3;
import com.dortarix.client.net.packet.handler.PacketC2;
import com.dortarix.client.net.packet.handler.PacketF2;
import com.dortarix.client.net.packet.handler.Packet42;
import com.dortarix.client.net.packet.handler.Packet07;
import com.dortarix.client.net.packet.handler.Packet4C;
import com.dortarix.client.net.packet.handler.PacketF4;
import com.dortarix.client.net.packet.handler.Packet94;
import com.dortarix.client.net.packet.handler.Packet29;
import com.dortarix.client.net.packet.handler.Packet0B;
import com.dortarix.client.net.packet.handler.Packet3D;
import com.dortarix.client.net.packet.handler.Packet28;
import com.dortarix.client.net.packet.handler.Packet01;
import com.dortarix.client.net.packet.handler.Packet2B;
import com.dortarix.client.net.packet.handler.Packet9C;
import com.dortarix.client.net.packet.handler.PacketC3;
import com.dortarix.client.net.packet.handler.Packet4A;
import com.dortarix.client.net.packet.handler.PacketF3;
import com.dortarix.client.net.packet.handler.PacketF1;
import com.dortarix.client.net.packet.handler.PacketC1;
import com.dortarix.client.net.packet.handler.PacketB7;
import com.dortarix.client.net.packet.handler.PacketD1;
import com.dortarix.client.net.packet.handler.Packet32;
import com.dortarix.client.net.packet.handler.Packet35;
import com.dortarix.client.net.packet.handler.Packet83;
import com.dortarix.client.net.packet.handler.Packet41;
import com.dortarix.client.net.packet.handler.Packet84;
import com.dortarix.client.net.packet.handler.PacketA5;
import com.dortarix.client.net.packet.handler.Packet3F;
import com.dortarix.client.net.packet.handler.Packet72;
import com.dortarix.client.net.packet.handler.Packet63;
import com.dortarix.client.net.packet.handler.Packet20;
import com.dortarix.client.net.packet.handler.Packet59;
import com.dortarix.client.net.packet.handler.Packet43;
import com.dortarix.client.net.packet.handler.PacketB1;
import com.dortarix.client.net.packet.handler.Packet2F;
import com.dortarix.client.net.packet.handler.Packet93;
import com.dortarix.client.net.packet.handler.Packet95;
import com.dortarix.client.net.packet.handler.Packet0A;
import com.dortarix.client.net.packet.handler.Packet49;
import com.dortarix.client.net.packet.handler.Packet2A;
import com.dortarix.client.net.packet.handler.Packet91;
import com.dortarix.client.net.packet.handler.Packet86;
import com.dortarix.client.net.packet.handler.Packet33;
import com.dortarix.client.net.packet.handler.PacketF8;
import com.dortarix.client.net.packet.handler.Packet03;
import com.dortarix.client.net.packet.handler.PacketA1;
import com.dortarix.client.net.packet.handler.Packet09;
import com.dortarix.client.net.packet.handler.ItemDataPacket;
import com.dortarix.common.util.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketParser {

    private static final Logger logger = LoggerFactory.getLogger(PacketParser.class);

    /**
     * Shared by every call: each compressed packet inflates into this same static array, so the
     * next compressed packet overwrites the body the previous message was parsed from. Concurrent
     * parses would also write into it at once. A body is limited to its 30000 bytes, and the
     * inflated bytes are read little-endian whatever order the caller's buffer uses.
     */
    private static ByteBuffer inflateBuffer = ByteBuffer.allocate(30000).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Always treats the first byte as the compression flag and picks the opcode table from the
     * connection's current state.
     */
    public static InboundMessage parsePacket(final ByteBuffer buffer, final GameConnection connection) {
        return parsePacketFromState(buffer, connection, false);
    }

    /**
     * Returns the handler built for the opcode, or null when the compressed length or deflate data
     * is bad or the opcode is not accepted in the current state. The buffer must hold at least one
     * byte for the opcode, plus the flag byte when not in game; otherwise BufferUnderflowException
     * is thrown.
     */
    public static InboundMessage parsePacketFromState(ByteBuffer buffer, final GameConnection connection, final boolean inGame) {
        // In game the buffer starts directly with the opcode. Otherwise the first byte is a
        // compression flag, and it is consumed even when it is not 1, so an uncompressed body's
        // opcode is the second byte.
        if (!inGame) {
            // a leading 1 marks a raw-deflate body preceded by its compressed length
            if (buffer.get() == 1) {
                // The length is read in the caller's buffer byte order. Because it is a signed
                // short, values above 32767 come out negative and are rejected below, so 32767 is
                // the largest accepted compressed length.
                final short compressedLength = buffer.getShort();
                // Zero passes this check. It gives an empty inflated body, and the opcode read
                // below then throws BufferUnderflowException.
                if (compressedLength < 0 || compressedLength > buffer.remaining()) {
                    return null;
                }

                // Create a new inflater
                final Inflater inflater = new Inflater(true);
                inflater.reset();
                // Input is taken from the backing array, so the buffer must be a heap buffer with
                // an accessible array; array() throws for direct or read-only buffers.
                // arrayOffset() is added so sliced buffers point at the right bytes.
                inflater.setInput(buffer.array(), buffer.arrayOffset() + buffer.position(), compressedLength);

                try {
                    // Output stops at the 30000-byte array. Input that ends early inflates only
                    // the bytes available, and the limit below follows whatever count comes back.
                    final int inflatedLength = inflater.inflate(inflateBuffer.array());
                    ((Buffer) inflateBuffer).limit(inflatedLength);
                    ((Buffer) inflateBuffer).position(0);
                } catch (final DataFormatException ex) {
                    // A malformed deflate stream yields null, the same result as a bad length, and
                    // no handler is built.
                    return null;
                } finally {
                    // The inflater holds native memory, so it is ended on both the success and the
                    // failure path.
                    inflater.end();
                }
                // swap out the buffer for the decompressed variant
                buffer = inflateBuffer;
            }
        }
        // With inGame set, the IN_GAME table is used whatever state the connection reports.
        final GameConnection.ConnectionState currentState = inGame ? GameConnection.ConnectionState.IN_GAME : connection.connectionState;
        // Masking turns the signed byte into 0..255 so the hex cases match. For example, byte -1
        // becomes 0xFF and byte -128 becomes 0x80.
        final int opcode = buffer.get() & 0xFF;

        InboundMessage message = null;
        // Each state accepts its own set of opcodes, and an opcode outside that set is logged and
        // gives null. Where an opcode appears in several states it always maps to the same handler
        // class. A null state makes this switch throw NullPointerException.
        switch (currentState) {
            // Accepts only a small opcode set. Opcode 0x01 is accepted here and in game, but not
            // in AUTHED.
            case CONNECTED:
                switch (opcode) {
                    case 0x01:
                        // Handlers receive the buffer positioned just after the opcode, and read
                        // their own fields from there.
                        message = new Packet01(buffer, connection);
                        break;
                    case 0x04:
                        message = new Packet04(buffer, connection);
                        break;
                    case 0x0F:
                        message = new Packet0F(buffer, connection);
                        break;
                    case 0x10:
                        message = new Packet10(buffer, connection);
                        break;
                    case 0x13:
                        message = new Packet13(buffer, connection);
                        break;
                    case 0x20:
                        message = new Packet20(buffer, connection);
                        break;
                    case 0x40:
                        message = new Packet40(buffer, connection);
                        break;
                    // 0x20 and 0xFF are accepted in every state, with the same handler each time.
                    case 0xFF:
                        message = new PacketFF(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            case AUTHED:
                switch (opcode) {
                    case 0x02:
                        message = new Packet02(buffer, connection);
                        break;
                    case 0x03:
                        message = new Packet03(buffer, connection);
                        break;
                    case 0x04:
                        message = new Packet04(buffer, connection);
                        break;
                    case 0x09:
                        message = new Packet09(buffer, connection);
                        break;
                    case 0x0A:
                        message = new Packet0A(buffer, connection);
                        break;
                    case 0x10:
                        message = new Packet10(buffer, connection);
                        break;
                    case 0x13:
                        message = new Packet13(buffer, connection);
                        break;
                    case 0x1C:
                        message = new Packet1C(buffer, connection);
                        break;
                    case 0x1D:
                        message = new Packet1D(buffer, connection);
                        break;
                    case 0x20:
                        message = new Packet20(buffer, connection);
                        break;
                    case 0x29:
                        message = new Packet29(buffer, connection);
                        break;
                    case 0x2F:
                        message = new Packet2F(buffer, connection);
                        break;
                    case 0x40:
                        message = new Packet40(buffer, connection);
                        break;
                    case 0x4A:
                        message = new Packet4A(buffer, connection);
                        break;
                    case 0x4B:
                        message = new Packet4B(buffer, connection);
                        break;
                    case 0x55:
                        message = new Packet55(buffer, connection);
                        break;
                    case 0x63:
                        message = new Packet63(buffer, connection);
                        break;
                    case 0x67:
                        message = new Packet67(buffer, connection);
                        break;
                    case 0x72:
                        message = new Packet72(buffer, connection);
                        break;
                    case 0x90:
                        message = new Packet90(buffer, connection);
                        break;
                    case 0x91:
                        message = new Packet91(buffer, connection);
                        break;
                    case 0x92:
                        message = new Packet92(buffer, connection);
                        break;
                    case 0x98:
                        message = new Packet98(buffer, connection);
                        break;
                    case 0xB9:
                        message = new PacketB9(buffer, connection);
                        break;
                    case 0xBA:
                        message = new PacketBA(buffer, connection);
                        break;
                    // 0xF0 is accepted only in AUTHED; in game it falls to the unknown-packet log.
                    case 0xF0:
                        message = new PacketF0(buffer, connection);
                        break;
                    case 0xF1:
                        message = new PacketF1(buffer, connection);
                        break;
                    case 0xF3:
                        message = new PacketF3(buffer, connection);
                        break;
                    case 0xFF:
                        message = new PacketFF(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // The largest table; it is also the one used when the caller passes inGame.
            case IN_GAME:
                switch (opcode) {
                    case 0x01:
                        message = new Packet01(buffer, connection);
                        break;
                    case 0x05:
                        message = new Packet05(buffer, connection);
                        break;
                    case 0x06:
                        message = new Packet06(buffer, connection);
                        break;
                    case 0x07:
                        message = new Packet07(buffer, connection);
                        break;
                    case 0x08:
                        message = new Packet08(buffer, connection);
                        break;
                    case 0x09:
                        message = new Packet09(buffer, connection);
                        break;
                    case 0x0A:
                        message = new Packet0A(buffer, connection);
                        break;
                    case 0x0B:
                        message = new Packet0B(buffer, connection);
                        break;
                    case 0x0C:
                        message = new Packet0C(buffer, connection);
                        break;
                    case 0x0D:
                        message = new Packet0D(buffer, connection);
                        break;
                    case 0x0E:
                        message = new Packet0E(buffer, connection);
                        break;
                    case 0x0F:
                        message = new Packet0F(buffer, connection);
                        break;
                    case 0x10:
                        message = new Packet10(buffer, connection);
                        break;
                    case 0x11:
                        message = new Packet11(buffer, connection);
                        break;
                    case 0x12:
                        message = new Packet12(buffer, connection);
                        break;
                    case 0x13:
                        message = new Packet13(buffer, connection);
                        break;
                    case 0x14:
                        message = new Packet14(buffer, connection);
                        break;
                    case 0x15:
                        message = new Packet15(buffer, connection);
                        break;
                    case 0x16:
                        message = new Packet16(buffer, connection);
                        break;
                    case 0x17:
                        message = new Packet17(buffer, connection);
                        break;
                    case 0x18:
                        message = new Packet18(buffer, connection);
                        break;
                    case 0x19:
                        message = new Packet19(buffer, connection);
                        break;
                    case 0x1A:
                        message = new Packet1A(buffer, connection);
                        break;
                    case 0x1B:
                        message = new Packet1B(buffer, connection);
                        break;
                    case 0x1C:
                        message = new Packet1C(buffer, connection);
                        break;
                    case 0x1D:
                        message = new Packet1D(buffer, connection);
                        break;
                    case 0x1E:
                        message = new Packet1E(buffer, connection);
                        break;
                    case 0x1F:
                        message = new Packet1F(buffer, connection);
                        break;
                    case 0x20:
                        message = new Packet20(buffer, connection);
                        break;
                    case 0x21:
                        message = new Packet21(buffer, connection);
                        break;
                    case 0x22:
                        message = new Packet22(buffer, connection);
                        break;
                    case 0x23:
                        message = new Packet23(buffer, connection);
                        break;
                    case 0x24:
                        message = new Packet24(buffer, connection);
                        break;
                    case 0x25:
                        message = new Packet25(buffer, connection);
                        break;
                    case 0x26:
                        message = new Packet26(buffer, connection);
                        break;
                    case 0x27:
                        message = new Packet27(buffer, connection);
                        break;
                    case 0x28:
                        message = new Packet28(buffer, connection);
                        break;
                    case 0x29:
                        message = new Packet29(buffer, connection);
                        break;
                    case 0x2A:
                        message = new Packet2A(buffer, connection);
                        break;
                    case 0x2B:
                        message = new Packet2B(buffer, connection);
                        break;
                    case 0x2C:
                        message = new Packet2C(buffer, connection);
                        break;
                    case 0x2D:
                        message = new Packet2D(buffer, connection);
                        break;
                    // Opcode 0x2E is the one case whose handler does not follow the opcode-named
                    // classes.
                    case 0x2E:
                        message = new ItemDataPacket(buffer, connection);
                        break;
                    case 0x30:
                        message = new Packet30(buffer, connection);
                        break;
                    case 0x31:
                        message = new Packet31(buffer, connection);
                        break;
                    case 0x32:
                        message = new Packet32(buffer, connection);
                        break;
                    case 0x33:
                        message = new Packet33(buffer, connection);
                        break;
                    case 0x34:
                        message = new Packet34(buffer, connection);
                        break;
                    case 0x35:
                        message = new Packet35(buffer, connection);
                        break;
                    case 0x36:
                        message = new Packet36(buffer, connection);
                        break;
                    case 0x37:
                        message = new Packet37(buffer, connection);
                        break;
                    case 0x38:
                        message = new Packet38(buffer, connection);
                        break;
                    case 0x39:
                        message = new Packet39(buffer, connection);
                        break;
                    case 0x3A:
                        message = new Packet3A(buffer, connection);
                        break;
                    case 0x3B:
                        message = new Packet3B(buffer, connection);
                        break;
                    case 0x3C:
                        message = new Packet3C(buffer, connection);
                        break;
                    case 0x3D:
                        message = new Packet3D(buffer, connection);
                        break;
                    case 0x3E:
                        message = new Packet3E(buffer, connection);
                        break;
                    case 0x3F:
                        message = new Packet3F(buffer, connection);
                        break;
                    case 0x40:
                        message = new Packet40(buffer, connection);
                        break;
                    case 0x41:
                        message = new Packet41(buffer, connection);
                        break;
                    case 0x42:
                        message = new Packet42(buffer, connection);
                        break;
                    case 0x43:
                        message = new Packet43(buffer, connection);
                        break;
                    case 0x44:
                        message = new Packet44(buffer, connection);
                        break;
                    case 0x45:
                        message = new Packet45(buffer, connection);
                        break;
                    case 0x46:
                        message = new Packet46(buffer, connection);
                        break;
                    case 0x47:
                        message = new Packet47(buffer, connection);
                        break;
                    case 0x48:
                        message = new Packet48(buffer, connection);
                        break;
                    case 0x49:
                        message = new Packet49(buffer, connection);
                        break;
                    case 0x4A:
                        message = new Packet4A(buffer, connection);
                        break;
                    case 0x4B:
                        message = new Packet4B(buffer, connection);
                        break;
                    case 0x4C:
                        message = new Packet4C(buffer, connection);
                        break;
                    case 0x4D:
                        message = new Packet4D(buffer, connection);
                        break;
                    case 0x4E:
                        message = new Packet4E(buffer, connection);
                        break;
                    case 0x4F:
                        message = new Packet4F(buffer, connection);
                        break;
                    case 0x50:
                        message = new Packet50(buffer, connection);
                        break;
                    case 0x51:
                        message = new Packet51(buffer, connection);
                        break;
                    case 0x52:
                        message = new Packet52(buffer, connection);
                        break;
                    case 0x53:
                        message = new Packet53(buffer, connection);
                        break;
                    case 0x54:
                        message = new Packet54(buffer, connection);
                        break;
                    case 0x55:
                        message = new Packet55(buffer, connection);
                        break;
                    case 0x56:
                        message = new Packet56(buffer, connection);
                        break;
                    case 0x57:
                        message = new Packet57(buffer, connection);
                        break;
                    case 0x58:
                        message = new Packet58(buffer, connection);
                        break;
                    case 0x59:
                        message = new Packet59(buffer, connection);
                        break;
                    case 0x5A:
                        message = new Packet5A(buffer, connection);
                        break;
                    case 0x5B:
                        message = new Packet5B(buffer, connection);
                        break;
                    case 0x5C:
                        message = new Packet5C(buffer, connection);
                        break;
                    case 0x63:
                        message = new Packet63(buffer, connection);
                        break;
                    case 0x64:
                        message = new Packet64(buffer, connection);
                        break;
                    case 0x65:
                        message = new Packet65(buffer, connection);
                        break;
                    case 0x66:
                        message = new Packet66(buffer, connection);
                        break;
                    case 0x67:
                        message = new Packet67(buffer, connection);
                        break;
                    case 0x68:
                        message = new Packet68(buffer, connection);
                        break;
                    case 0x69:
                        message = new Packet69(buffer, connection);
                        break;
                    case 0x70:
                        message = new Packet70(buffer, connection);
                        break;
                    case 0x71:
                        message = new Packet71(buffer, connection);
                        break;
                    case 0x72:
                        message = new Packet72(buffer, connection);
                        break;
                    case 0x73:
                        message = new Packet73(buffer, connection);
                        break;
                    case 0x75:
                        message = new Packet75(buffer, connection);
                        break;
                    case 0x76:
                        message = new Packet76(buffer, connection);
                        break;
                    case 0x77:
                        message = new Packet77(buffer, connection);
                        break;
                    case 0x78:
                        message = new Packet78(buffer, connection);
                        break;
                    case 0x80:
                        message = new Packet80(buffer, connection);
                        break;
                    case 0x81:
                        message = new Packet81(buffer, connection);
                        break;
                    case 0x83:
                        message = new Packet83(buffer, connection);
                        break;
                    case 0x84:
                        message = new Packet84(buffer, connection);
                        break;
                    case 0x85:
                        message = new Packet85(buffer, connection);
                        break;
                    case 0x86:
                        message = new Packet86(buffer, connection);
                        break;
                    case 0x90:
                        message = new Packet90(buffer, connection);
                        break;
                    case 0x91:
                        message = new Packet91(buffer, connection);
                        break;
                    case 0x92:
                        message = new Packet92(buffer, connection);
                        break;
                    case 0x93:
                        message = new Packet93(buffer, connection);
                        break;
                    case 0x94:
                        message = new Packet94(buffer, connection);
                        break;
                    case 0x95:
                        message = new Packet95(buffer, connection);
                        break;
                    case 0x96:
                        message = new Packet96(buffer, connection);
                        break;
                    case 0x97:
                        message = new Packet97(buffer, connection);
                        break;
                    case 0x98:
                        message = new Packet98(buffer, connection);
                        break;
                    case 0x99:
                        message = new Packet99(buffer, connection);
                        break;
                    case 0x9A:
                        message = new Packet9A(buffer, connection);
                        break;
                    case 0x9B:
                        message = new Packet9B(buffer, connection);
                        break;
                    case 0x9C:
                        message = new Packet9C(buffer, connection);
                        break;
                    case 0x9D:
                        message = new Packet9D(buffer, connection);
                        break;
                    case 0xA0:
                        message = new PacketA0(buffer, connection);
                        break;
                    case 0xA1:
                        message = new PacketA1(buffer, connection);
                        break;
                    case 0xA2:
                        message = new PacketA2(buffer, connection);
                        break;
                    case 0xA5:
                        message = new PacketA5(buffer, connection);
                        break;
                    case 0xB0:
                        message = new PacketB0(buffer, connection);
                        break;
                    case 0xB1:
                        message = new PacketB1(buffer, connection);
                        break;
                    case 0xB2:
                        message = new PacketB2(buffer, connection);
                        break;
                    case 0xB3:
                        message = new PacketB3(buffer, connection);
                        break;
                    case 0xB4:
                        message = new PacketB4(buffer, connection);
                        break;
                    case 0xB5:
                        message = new PacketB5(buffer, connection);
                        break;
                    case 0xB6:
                        message = new PacketB6(buffer, connection);
                        break;
                    case 0xB7:
                        message = new PacketB7(buffer, connection);
                        break;
                    case 0xB8:
                        message = new PacketB8(buffer, connection);
                        break;
                    case 0xB9:
                        message = new PacketB9(buffer, connection);
                        break;
                    case 0xBA:
                        message = new PacketBA(buffer, connection);
                        break;
                    case 0xC0:
                        message = new PacketC0(buffer, connection);
                        break;
                    case 0xC1:
                        message = new PacketC1(buffer, connection);
                        break;
                    case 0xC2:
                        message = new PacketC2(buffer, connection);
                        break;
                    case 0xC3:
                        message = new PacketC3(buffer, connection);
                        break;
                    case 0xC4:
                        message = new PacketC4(buffer, connection);
                        break;
                    case 0xC5:
                        message = new PacketC5(buffer, connection);
                        break;
                    case 0xD0:
                        message = new PacketD0(buffer, connection);
                        break;
                    case 0xD1:
                        message = new PacketD1(buffer, connection);
                        break;
                    case 0xD2:
                        message = new PacketD2(buffer, connection);
                        break;
                    case 0xD3:
                        message = new PacketD3(buffer, connection);
                        break;
                    case 0xD4:
                        message = new PacketD4(buffer, connection);
                        break;
                    // All sixteen opcodes 0xE0 to 0xEF build the same Packet06 as opcode 0x06.
                    // Which one arrived is known only from the opcode stored after construction.
                    case 0xE0:
                    case 0xE1:
                    case 0xE2:
                    case 0xE3:
                    case 0xE4:
                    case 0xE5:
                    case 0xE6:
                    case 0xE7:
                    case 0xE8:
                    case 0xE9:
                    case 0xEA:
                    case 0xEB:
                    case 0xEC:
                    case 0xED:
                    case 0xEE:
                    case 0xEF:
                        message = new Packet06(buffer, connection);
                        break;
                    case 0xF1:
                        message = new PacketF1(buffer, connection);
                        break;
                    case 0xF2:
                        message = new PacketF2(buffer, connection);
                        break;
                    case 0xF3:
                        message = new PacketF3(buffer, connection);
                        break;
                    case 0xF4:
                        message = new PacketF4(buffer, connection);
                        break;
                    case 0xF5:
                        message = new PacketF5(buffer, connection);
                        break;
                    case 0xF6:
                        message = new PacketF6(buffer, connection);
                        break;
                    case 0xF7:
                        message = new PacketF7(buffer, connection);
                        break;
                    case 0xF8:
                        message = new PacketF8(buffer, connection);
                        break;
                    case 0xF9:
                        message = new PacketF9(buffer, connection);
                        break;
                    case 0xFF:
                        message = new PacketFF(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // Opcode 0x00 is accepted only in this state.
            case CONNECTING:
                switch (opcode) {
                    case 0x00:
                        message = new Packet00(buffer, connection);
                        break;
                    case 0x20:
                        message = new Packet20(buffer, connection);
                        break;
                    case 0xFF:
                        message = new PacketFF(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // Opcode 0xFE is accepted only in this state.
            case RSA_HANDSHAKE:
                switch (opcode) {
                    case 0x20:
                        message = new Packet20(buffer, connection);
                        break;
                    case 0xFE:
                        message = new PacketFE(buffer, connection);
                        break;
                    case 0xFF:
                        message = new PacketFF(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
        }
        if (message != null) {
            // The opcode is attached only after the handler's constructor has run, so a
            // constructor cannot read it. That matters for handlers shared by several opcodes,
            // such as Packet06 for 0xE0 to 0xEF.
            message.setOffset(opcode);
        }
        return message;
    }

    /**
     * Logs at warn and builds no message. When the body was inflated, the dump shows the
     * decompressed bytes after the opcode rather than the bytes received.
     */
    private static void logUnknownPacket(final GameConnection.ConnectionState state, final int opcode, final ByteBuffer buffer) {
        logger.warn(String.format("Unknown packet recived from PokeClient client: 0x%02X, state=%s %n%s", opcode, state.toString(), BufferUtils.hexDump(buffer)));
    }

}
