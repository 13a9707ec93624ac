/*
 * Turns one received frame into a typed inbound message. An optional raw-deflate body is unpacked
 * first. Then the first body byte is read as an unsigned opcode and looked up in a table chosen by
 * the connection's state. parsePacket serves frames that start with a compression flag byte;
 * parsePacketFromState with inGame true skips that byte and forces the IN_GAME table. Each matched
 * handler class is built from the buffer, positioned just past the opcode, and the connection, and
 * then has the opcode attached. A null result covers a bad compressed length, corrupt deflate
 * data, an opcode the state's table lacks, or a state the switch does not list; only the
 * unknown-opcode case is logged.
 */
package com.dortarix.switch_.strictfp_.net.client;

import com.dortarix.client.net.packet.handler.ChangeViewPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ChatLinePacket;
import com.dortarix.switch_.strictfp_.packet.handler.SlotEntriesPacket;
import com.dortarix.switch_.strictfp_.packet.handler.IndexHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ItemListPacket2;
import com.dortarix.client.net.packet.handler.ExitModePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ListingHandler;
import com.dortarix.switch_.strictfp_.packet.handler.SlotFlagPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ItemHandler;
import com.dortarix.switch_.strictfp_.packet.handler.SetCounterPacket;
import com.dortarix.client.net.packet.handler.AccessoryRemovePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ListPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ItemMapPacket;
import com.dortarix.switch_.strictfp_.packet.handler.BulkFlagsPacket;
import com.dortarix.client.net.packet.handler.HandshakePacket;
import com.dortarix.switch_.strictfp_.packet.handler.BulkUpdate;
import com.dortarix.switch_.strictfp_.packet.handler.BooleanHandler;
import com.dortarix.client.net.packet.handler.PendingEventPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ParticleListPacket;
import com.dortarix.client.net.packet.handler.ImagePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ActionCommand;
import com.dortarix.switch_.strictfp_.packet.handler.SetLevelPacket;
import com.dortarix.client.net.packet.handler.LoginResultPacket;
import com.dortarix.switch_.strictfp_.packet.handler.DialogPacket;
import com.dortarix.switch_.strictfp_.packet.handler.OffsetPacket;
import com.dortarix.client.net.packet.handler.MovementPacket;
import com.dortarix.switch_.strictfp_.packet.handler.TripleShortPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ApplyEffect;
import com.dortarix.switch_.strictfp_.packet.handler.PartyInfoPacket;
import com.dortarix.client.net.packet.handler.WaitPacket;
import com.dortarix.switch_.strictfp_.packet.handler.AddEntryPacket;
import com.dortarix.switch_.strictfp_.packet.handler.LocationIndexReader;
import com.dortarix.switch_.strictfp_.packet.handler.ShopPacket;
import com.dortarix.switch_.strictfp_.packet.handler.LocationPacket;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonSlotPacket;
import com.dortarix.switch_.strictfp_.packet.handler.AddChannelPacket;
import com.dortarix.switch_.strictfp_.packet.handler.PairEntryHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ShortValuePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ReplayChunkPacket;
import com.dortarix.client.net.packet.handler.CloseWindowPacket;
import com.dortarix.client.net.packet.handler.StorageListPacket;
import com.dortarix.switch_.strictfp_.packet.handler.PlayerInfoPacket;
import com.dortarix.switch_.strictfp_.packet.handler.MemberRemoveHandler;
import com.dortarix.client.net.packet.handler.BattleSceneStatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.EloUpdate;
import com.dortarix.switch_.strictfp_.packet.handler.ItemSlotHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ItemUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.EventResultPacket;
import com.dortarix.switch_.strictfp_.packet.handler.MapDataPacket;
import com.dortarix.switch_.strictfp_.packet.handler.SpriteCommand;
import com.dortarix.client.net.packet.handler.SkillEffectPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ServerModePacket;
import com.dortarix.switch_.strictfp_.packet.handler.SetActionPacket;
import com.dortarix.client.net.packet.handler.RemovePokemonPacket;
import com.dortarix.switch_.strictfp_.packet.handler.BlockListCommand;
import com.dortarix.switch_.strictfp_.packet.handler.HeaderListHandler;
import com.dortarix.switch_.strictfp_.packet.handler.FlagUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonLevelReader;
import com.dortarix.switch_.strictfp_.packet.handler.ItemUpdateHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ToneCommand;
import com.dortarix.switch_.strictfp_.packet.handler.RsaHandshakePacket;
import com.dortarix.switch_.strictfp_.packet.handler.SpriteEffectPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ResetStatsPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ScriptBlockReader;
import com.dortarix.switch_.strictfp_.packet.handler.TrainerListReader;
import com.dortarix.switch_.strictfp_.packet.handler.CreateCharacterPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ServerTimePacket;
import com.dortarix.switch_.strictfp_.packet.handler.StatusUpdatePacket;
import com.dortarix.client.net.packet.handler.NameUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.SelectionPacket;
import com.dortarix.switch_.strictfp_.packet.handler.SetValueString;
import com.dortarix.switch_.strictfp_.packet.handler.RefreshHandler;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ToggleHandler;
import com.dortarix.switch_.strictfp_.packet.handler.GlobalFlagSetter;
import com.dortarix.switch_.strictfp_.packet.handler.ShortListPacket;
import com.dortarix.switch_.strictfp_.packet.handler.RegionTablePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ChannelUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.BattleSetup;
import com.dortarix.switch_.strictfp_.packet.handler.StartBattle;
import com.dortarix.switch_.strictfp_.packet.handler.SingleBlockCommand;
import com.dortarix.switch_.strictfp_.packet.handler.GmToolPacket;
import com.dortarix.switch_.strictfp_.packet.handler.EntryListPacket;
import com.dortarix.client.net.packet.handler.GuildInfoPacket;
import com.dortarix.switch_.strictfp_.packet.handler.OptionalBlockCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ModeCommand;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonMoveSetter;
import com.dortarix.switch_.strictfp_.packet.handler.StatusPacket;
import com.dortarix.switch_.strictfp_.packet.handler.DexStatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.DialogIndexPacket;
import com.dortarix.switch_.strictfp_.packet.handler.LanguageInfoPacket;
import com.dortarix.switch_.strictfp_.packet.handler.WeatherPacket;
import com.dortarix.switch_.strictfp_.packet.handler.StatUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.NameCommand;
import com.dortarix.switch_.strictfp_.packet.handler.GroupHandler;
import com.dortarix.switch_.strictfp_.packet.handler.TextListPacket;
import com.dortarix.switch_.strictfp_.packet.handler.AttachPacket;
import com.dortarix.switch_.strictfp_.packet.handler.SelectionCommand;
import com.dortarix.client.net.packet.handler.PokemonDataPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ItemCommand;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonStatsPacket;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonNicknameReader;
import com.dortarix.switch_.strictfp_.packet.handler.StateCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ServerConfigPacket;
import com.dortarix.switch_.strictfp_.packet.handler.SlotAssignPacket;
import com.dortarix.switch_.strictfp_.packet.handler.SetPosition;
import com.dortarix.switch_.strictfp_.packet.handler.TextCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ToggleFlagPacket;
import com.dortarix.switch_.strictfp_.packet.handler.TripletCommand;
import com.dortarix.switch_.strictfp_.packet.handler.TileFlagUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.FlagCommand;
import com.dortarix.switch_.strictfp_.packet.handler.TimerHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ChannelStatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ChatMessagePacket;
import com.dortarix.switch_.strictfp_.packet.handler.TintPacket;
import com.dortarix.switch_.strictfp_.packet.handler.LocationEntriesReader;
import com.dortarix.switch_.strictfp_.packet.handler.SlotNotifyHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ComplexListHandler;
import com.dortarix.client.net.packet.handler.EntitySpawnPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ArrayUpdatePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ScriptCommand;
import com.dortarix.switch_.strictfp_.packet.handler.SessionInitPacket;
import com.dortarix.switch_.strictfp_.packet.handler.StatusHandler;
import com.dortarix.switch_.strictfp_.packet.handler.UpdateProgress;
import com.dortarix.switch_.strictfp_.packet.handler.SessionPacket;
import com.dortarix.switch_.strictfp_.packet.handler.FlagPacket;
import com.dortarix.switch_.strictfp_.packet.handler.DifficultyPacket;
import com.dortarix.switch_.strictfp_.packet.handler.IntSetPacket;
import com.dortarix.switch_.strictfp_.packet.handler.IndexedByteCommand;
import com.dortarix.switch_.strictfp_.packet.handler.PlayerSelectPacket;
import com.dortarix.client.net.packet.handler.TargetMessagePacket;
import com.dortarix.switch_.strictfp_.packet.handler.ListingFlagHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ToggleLimitHandler;
import com.dortarix.client.net.packet.handler.BattleMessagePacket;
import com.dortarix.switch_.strictfp_.packet.handler.AddPlayerPacket;
import com.dortarix.switch_.strictfp_.packet.handler.TimerCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ItemEvent;
import com.dortarix.switch_.strictfp_.packet.handler.PartySetup;
import com.dortarix.switch_.strictfp_.packet.handler.ItemListPacket;
import com.dortarix.switch_.strictfp_.packet.handler.CountdownPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ProfileUpdate;
import com.dortarix.switch_.strictfp_.packet.handler.PokemonItemReader;
import com.dortarix.switch_.strictfp_.packet.handler.BooleanFlagHandler;
import com.dortarix.switch_.strictfp_.packet.handler.UnsupportedPacket;
import com.dortarix.switch_.strictfp_.packet.handler.GuildNoticePacket;
import com.dortarix.switch_.strictfp_.packet.handler.UpdateRankPacket;
import com.dortarix.switch_.strictfp_.packet.handler.MoveTypeTableReader;
import com.dortarix.switch_.strictfp_.packet.handler.ItemBattleHandler;
import com.dortarix.switch_.strictfp_.packet.handler.ShakeCommand;
import com.dortarix.switch_.strictfp_.packet.handler.PlayerMapPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ResetPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ForwardHandler;
import com.dortarix.switch_.strictfp_.packet.handler.MusicStopCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ServerInfoPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ItemBoxesPacket;
import com.dortarix.switch_.strictfp_.packet.handler.ColorCommand;
import com.dortarix.switch_.strictfp_.packet.handler.ItemCountUpdatePacket;
import com.dortarix.ax.util.BufferUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All methods are static and the class writes nothing between calls. This class only reads
 * connection.state, so the same connection can be parsed against repeatedly; whatever a call
 * produces is in its returned message.
 */
public class PacketParser {

    /**
     * Used only by logUnknownPacket, so it writes output only when an opcode has no entry in the
     * chosen state's table.
     */
    private static final Logger logger = LoggerFactory.getLogger(PacketParser.class);

    /**
     * Gives the size and order of inflated bodies; each compressed packet inflates into a new
     * buffer of its own made the same way. A body is limited to its 30000 bytes, and the
     * inflated bytes are read little-endian whatever order the caller's buffer uses.
     */
    private static ByteBuffer inflateBuffer = ByteBuffer.allocate(30000).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * The buffer must be positioned at the compression flag byte, because the false argument makes
     * the parser consume that byte first. The opcode table then follows connection.state rather
     * than being forced to IN_GAME.
     */
    public static InboundMessage parsePacket(final ByteBuffer buffer, final GameConnection connection) {
        // Passing false here is what separates this entry point from the in-game one: it turns on
        // the flag byte and the connection's own state together.
        return parsePacketFromState(buffer, connection, false);
    }

    /**
     * Reads from the buffer's current position. When inGame is false, that position must be the
     * flag byte; when it is true, it must be the opcode itself. On the compressed path, the
     * caller's buffer is left just after the two-byte length: the compressed bytes are handed to
     * the inflater by array index and are not consumed from it, and everything after that is read
     * from the inflated copy.
     */
    public static InboundMessage parsePacketFromState(ByteBuffer buffer, final GameConnection connection, final boolean inGame) {
        // The inGame path has no flag byte and never decompresses. Otherwise the flag byte below
        // is consumed whatever its value; any value other than 1 means the rest of the caller's
        // buffer is already the plain body, read in the caller's own byte order.
        if (!inGame) {
            // a leading 1 marks a raw-deflate body preceded by its compressed length
            if (buffer.get() == 1) {
                // Read in the caller's byte order, so with a little-endian buffer the bytes 0x10
                // 0x00 give 16. It counts compressed bytes only and says nothing about the
                // inflated size.
                final short compressedLength = buffer.getShort();
                // A signed short holds at most 32767. A length with its top bit set reads as
                // negative and is rejected, and so is one longer than what follows: a length of 16
                // with only 10 bytes remaining returns null. A length of 0 passes and leaves the
                // inflater with no input.
                if (compressedLength < 0 || compressedLength > buffer.remaining()) {
                    // Returns without logging and without touching the opcode, so the caller sees
                    // the same null it would get for an unknown opcode.
                    return null;
                }

                // Create a new inflater
                final Inflater inflater = new Inflater(true);
                // The inflater was built with nowrap true, so it expects a raw deflate stream with
                // no zlib header or trailing checksum around it.
                inflater.reset();
                // Feeds the inflater straight from the backing array, so the buffer must be
                // array-backed: array() throws for a direct or read-only buffer. The start index
                // adds arrayOffset to position so that slices work. In a fresh buffer, after the
                // flag and the length, reading starts at index 3; in a slice with arrayOffset 100
                // it starts at 103.
                inflater.setInput(buffer.array(), buffer.arrayOffset() + buffer.position(), compressedLength);

                // A new buffer for each packet, so one call's inflated bytes are never overwritten
                // by a later call. Its 30000-byte array caps the body: inflate stops once the
                // array is full, and further output is discarded when the inflater is ended. The
                // little-endian order means handlers read compressed bodies little-endian, even
                // when the caller's buffer, and so every uncompressed body, is big-endian.
                final ByteBuffer inflateBuffer = ByteBuffer.allocate(30000).order(ByteOrder.LITTLE_ENDIAN);
                // Only DataFormatException is caught here; any other exception from the inflater
                // still reaches the caller, after the finally block has ended the inflater.
                try {
                    // Returns the number of bytes written, from 0 to 30000. The limit is then set
                    // to that count and the position back to 0, so the buffer exposes exactly the
                    // inflated body. The casts make these calls bind to the Buffer methods rather
                    // than to ByteBuffer's covariant overrides.
                    final int inflatedLength = inflater.inflate(inflateBuffer.array());
                    ((Buffer) inflateBuffer).limit(inflatedLength);
                    ((Buffer) inflateBuffer).position(0);
                } catch (final DataFormatException ex) {
                    // Corrupt data or data that is not a raw deflate stream yields null, again
                    // without a log entry.
                    return null;
                } finally {
                    // end() releases the inflater's native memory on the success path and the
                    // exception path alike; the inflater is not touched after this.
                    inflater.end();
                }
                // swap out the buffer for the decompressed variant
                buffer = inflateBuffer;
            }
        }
        // inGame true forces the IN_GAME table whatever connection.state holds; otherwise the
        // connection's field decides. A null state makes the switch below throw
        // NullPointerException, because switching on a null enum value does.
        final GameConnection.ConnectionState currentState = inGame ? GameConnection.ConnectionState.IN_GAME : connection.state;
        // Masking with 0xFF turns the signed byte into 0 to 255: a byte of -1 becomes 255 and
        // matches case 0xFF, and 0x9A read as -102 becomes 154. The buffer must hold at least one
        // byte here, or get() throws BufferUnderflowException; that includes an inflated body of
        // zero bytes.
        final int opcode = buffer.get() & 0xFF;

        // Stays null when neither the state nor the opcode matches a case, and is returned as it
        // stands.
        InboundMessage message = null;
        // Each state has its own table. An opcode that appears in several tables builds the same
        // handler class in each, so the tables differ only in which opcodes they accept. Opcodes
        // 0x20 and 0xFF are accepted in all five states.
        switch (currentState) {
            // Eight opcodes are accepted here. 0x01 and 0x0F are shared only with IN_GAME, 0x04
            // only with AUTHED, and 0x10, 0x13 and 0x40 with both.
            case CONNECTED:
                // In every case, the handler receives the buffer positioned just past the opcode,
                // so it starts at the first payload byte, together with the connection it was read
                // for.
                switch (opcode) {
                    case 0x01:
                        message = new SessionInitPacket(buffer, connection);
                        break;
                    // 0x04 builds LoginResultPacket here and in AUTHED but has no entry in
                    // IN_GAME, so the same byte arriving while in game is logged as unknown.
                    case 0x04:
                        message = new LoginResultPacket(buffer, connection);
                        break;
                    case 0x0F:
                        message = new ServerConfigPacket(buffer, connection);
                        break;
                    // 0x10, 0x13 and 0x40 map to the same three classes in CONNECTED, AUTHED and
                    // IN_GAME, so changing their mapping means editing all three tables.
                    case 0x10:
                        message = new TextCommand(buffer, connection);
                        break;
                    case 0x13:
                        message = new ServerTimePacket(buffer, connection);
                        break;
                    case 0x20:
                        message = new CountdownPacket(buffer, connection);
                        break;
                    case 0x40:
                        message = new ServerModePacket(buffer, connection);
                        break;
                    // ExitModePacket sits under 0xFF in every table, so this opcode is handled the
                    // same way whatever state the connection is in.
                    case 0xFF:
                        message = new ExitModePacket(buffer, connection);
                        break;
                    default:
                        // The buffer passed to the log is positioned just past the opcode; no
                        // handler is built, and null is returned.
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                // Each outer case ends with its own break; without it, control would fall into the
                // AUTHED table and an opcode could be matched twice.
                break;
            // Opcodes 0x02, 0x03, 0x2F and 0xF0 are accepted only in this state. Every other
            // opcode here except 0x04 is also in the IN_GAME table, with the same class.
            case AUTHED:
                switch (opcode) {
                    // 0x02 and 0x03 exist only in this table; sent in any other state, they reach
                    // that state's default branch.
                    case 0x02:
                        message = new TrainerListReader(buffer, connection);
                        break;
                    case 0x03:
                        message = new CreateCharacterPacket(buffer, connection);
                        break;
                    case 0x04:
                        message = new LoginResultPacket(buffer, connection);
                        break;
                    case 0x09:
                        message = new ServerInfoPacket(buffer, connection);
                        break;
                    case 0x0A:
                        message = new MoveTypeTableReader(buffer, connection);
                        break;
                    case 0x10:
                        message = new TextCommand(buffer, connection);
                        break;
                    case 0x13:
                        message = new ServerTimePacket(buffer, connection);
                        break;
                    case 0x1C:
                        message = new RegionTablePacket(buffer, connection);
                        break;
                    case 0x1D:
                        message = new ShortListPacket(buffer, connection);
                        break;
                    case 0x20:
                        message = new CountdownPacket(buffer, connection);
                        break;
                    case 0x29:
                        message = new ComplexListHandler(buffer, connection);
                        break;
                    // Even this opcode builds a handler and returns a non-null message with the
                    // opcode attached, unlike a truly unknown opcode, which returns null after
                    // logging.
                    case 0x2F:
                        message = new UnsupportedPacket(buffer, connection);
                        break;
                    case 0x40:
                        message = new ServerModePacket(buffer, connection);
                        break;
                    case 0x4A:
                        message = new SessionPacket(buffer, connection);
                        break;
                    case 0x4B:
                        message = new SetLevelPacket(buffer, connection);
                        break;
                    case 0x55:
                        message = new ItemListPacket2(buffer, connection);
                        break;
                    case 0x63:
                        message = new ItemListPacket(buffer, connection);
                        break;
                    case 0x67:
                        message = new HeaderListHandler(buffer, connection);
                        break;
                    case 0x72:
                        message = new PartySetup(buffer, connection);
                        break;
                    case 0x90:
                        message = new GuildInfoPacket(buffer, connection);
                        break;
                    case 0x91:
                        message = new PlayerMapPacket(buffer, connection);
                        break;
                    case 0x92:
                        message = new ItemMapPacket(buffer, connection);
                        break;
                    case 0x98:
                        message = new EntryListPacket(buffer, connection);
                        break;
                    case 0xB9:
                        message = new GmToolPacket(buffer, connection);
                        break;
                    case 0xBA:
                        message = new ImagePacket(buffer, connection);
                        break;
                    // 0xF0 exists only in this table; IN_GAME's entries in that range start at
                    // 0xF1.
                    case 0xF0:
                        message = new StartBattle(buffer, connection);
                        break;
                    case 0xF1:
                        message = new DifficultyPacket(buffer, connection);
                        break;
                    case 0xF3:
                        message = new FlagPacket(buffer, connection);
                        break;
                    case 0xFF:
                        message = new ExitModePacket(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // Reached either through connection.state or through inGame true. Opcodes 0x02 to
            // 0x04, 0x2F and 0xF0, which AUTHED accepts, have no entries here and go to the
            // default branch.
            case IN_GAME:
                switch (opcode) {
                    // SessionInitPacket is accepted under 0x01 here and in CONNECTED, but not in
                    // AUTHED.
                    case 0x01:
                        message = new SessionInitPacket(buffer, connection);
                        break;
                    case 0x05:
                        message = new MovementPacket(buffer, connection);
                        break;
                    // Builds the same class as the 0xE0 to 0xEF block further down, so a change to
                    // that class affects seventeen opcodes at once.
                    case 0x06:
                        message = new ItemSlotHandler(buffer, connection);
                        break;
                    case 0x07:
                        message = new TintPacket(buffer, connection);
                        break;
                    case 0x08:
                        message = new ChatLinePacket(buffer, connection);
                        break;
                    case 0x09:
                        message = new ServerInfoPacket(buffer, connection);
                        break;
                    case 0x0A:
                        message = new MoveTypeTableReader(buffer, connection);
                        break;
                    case 0x0B:
                        message = new EntitySpawnPacket(buffer, connection);
                        break;
                    case 0x0C:
                        message = new BattleSetup(buffer, connection);
                        break;
                    case 0x0D:
                        message = new IndexHandler(buffer, connection);
                        break;
                    case 0x0E:
                        message = new PokemonSlotPacket(buffer, connection);
                        break;
                    case 0x0F:
                        message = new ServerConfigPacket(buffer, connection);
                        break;
                    case 0x10:
                        message = new TextCommand(buffer, connection);
                        break;
                    case 0x11:
                        message = new ChannelUpdatePacket(buffer, connection);
                        break;
                    case 0x12:
                        message = new SlotEntriesPacket(buffer, connection);
                        break;
                    case 0x13:
                        message = new ServerTimePacket(buffer, connection);
                        break;
                    case 0x14:
                        message = new ColorCommand(buffer, connection);
                        break;
                    case 0x15:
                        message = new StatusUpdatePacket(buffer, connection);
                        break;
                    case 0x16:
                        message = new GlobalFlagSetter(buffer, connection);
                        break;
                    case 0x17:
                        message = new SelectionPacket(buffer, connection);
                        break;
                    case 0x18:
                        message = new NameUpdatePacket(buffer, connection);
                        break;
                    case 0x19:
                        message = new SetValueString(buffer, connection);
                        break;
                    case 0x1A:
                        message = new RefreshHandler(buffer, connection);
                        break;
                    case 0x1B:
                        message = new MapDataPacket(buffer, connection);
                        break;
                    case 0x1C:
                        message = new RegionTablePacket(buffer, connection);
                        break;
                    case 0x1D:
                        message = new ShortListPacket(buffer, connection);
                        break;
                    case 0x1E:
                        message = new ShortValuePacket(buffer, connection);
                        break;
                    case 0x1F:
                        message = new SlotAssignPacket(buffer, connection);
                        break;
                    case 0x20:
                        message = new CountdownPacket(buffer, connection);
                        break;
                    case 0x21:
                        message = new ApplyEffect(buffer, connection);
                        break;
                    case 0x22:
                        message = new TileFlagUpdatePacket(buffer, connection);
                        break;
                    case 0x23:
                        message = new SpriteEffectPacket(buffer, connection);
                        break;
                    case 0x24:
                        message = new ItemCountUpdatePacket(buffer, connection);
                        break;
                    case 0x25:
                        message = new WeatherPacket(buffer, connection);
                        break;
                    case 0x26:
                        message = new StatUpdatePacket(buffer, connection);
                        break;
                    case 0x27:
                        message = new BattleSceneStatePacket(buffer, connection);
                        break;
                    case 0x28:
                        message = new ScriptCommand(buffer, connection);
                        break;
                    case 0x29:
                        message = new ComplexListHandler(buffer, connection);
                        break;
                    case 0x2A:
                        message = new ShakeCommand(buffer, connection);
                        break;
                    case 0x2B:
                        message = new StatusHandler(buffer, connection);
                        break;
                    case 0x2C:
                        message = new OffsetPacket(buffer, connection);
                        break;
                    case 0x2D:
                        message = new SetPosition(buffer, connection);
                        break;
                    case 0x2E:
                        message = new ItemBoxesPacket(buffer, connection);
                        break;
                    // 0x2F has no entry in this table, so it is logged as unknown while in game
                    // even though AUTHED maps it.
                    case 0x30:
                        message = new ScriptBlockReader(buffer, connection);
                        break;
                    case 0x31:
                        message = new SkillEffectPacket(buffer, connection);
                        break;
                    case 0x32:
                        message = new TargetMessagePacket(buffer, connection);
                        break;
                    case 0x33:
                        message = new ForwardHandler(buffer, connection);
                        break;
                    case 0x34:
                        message = new AddChannelPacket(buffer, connection);
                        break;
                    case 0x35:
                        message = new ListingFlagHandler(buffer, connection);
                        break;
                    case 0x36:
                        message = new PairEntryHandler(buffer, connection);
                        break;
                    case 0x37:
                        message = new PlayerInfoPacket(buffer, connection);
                        break;
                    case 0x38:
                        message = new ChangeViewPacket(buffer, connection);
                        break;
                    case 0x39:
                        message = new PendingEventPacket(buffer, connection);
                        break;
                    case 0x3A:
                        message = new WaitPacket(buffer, connection);
                        break;
                    case 0x3B:
                        message = new SlotFlagPacket(buffer, connection);
                        break;
                    case 0x3C:
                        message = new BulkFlagsPacket(buffer, connection);
                        break;
                    case 0x3D:
                        message = new ArrayUpdatePacket(buffer, connection);
                        break;
                    case 0x3E:
                        message = new ItemHandler(buffer, connection);
                        break;
                    case 0x3F:
                        message = new ItemEvent(buffer, connection);
                        break;
                    case 0x40:
                        message = new ServerModePacket(buffer, connection);
                        break;
                    case 0x41:
                        message = new BattleMessagePacket(buffer, connection);
                        break;
                    case 0x42:
                        message = new ChatMessagePacket(buffer, connection);
                        break;
                    case 0x43:
                        message = new PokemonItemReader(buffer, connection);
                        break;
                    case 0x44:
                        message = new PokemonLevelReader(buffer, connection);
                        break;
                    case 0x45:
                        message = new PokemonMoveSetter(buffer, connection);
                        break;
                    case 0x46:
                        message = new StatusPacket(buffer, connection);
                        break;
                    case 0x47:
                        message = new EloUpdate(buffer, connection);
                        break;
                    case 0x48:
                        message = new ReplayChunkPacket(buffer, connection);
                        break;
                    case 0x49:
                        message = new ItemBattleHandler(buffer, connection);
                        break;
                    case 0x4A:
                        message = new SessionPacket(buffer, connection);
                        break;
                    case 0x4B:
                        message = new SetLevelPacket(buffer, connection);
                        break;
                    case 0x4C:
                        message = new LocationEntriesReader(buffer, connection);
                        break;
                    case 0x4D:
                        message = new LocationIndexReader(buffer, connection);
                        break;
                    case 0x4E:
                        message = new LocationPacket(buffer, connection);
                        break;
                    case 0x4F:
                        message = new PokemonUpdatePacket(buffer, connection);
                        break;
                    case 0x50:
                        message = new PokemonStatsPacket(buffer, connection);
                        break;
                    case 0x51:
                        message = new PokemonNicknameReader(buffer, connection);
                        break;
                    case 0x52:
                        message = new ItemCommand(buffer, connection);
                        break;
                    case 0x53:
                        message = new StateCommand(buffer, connection);
                        break;
                    case 0x54:
                        message = new PokemonDataPacket(buffer, connection);
                        break;
                    case 0x55:
                        message = new ItemListPacket2(buffer, connection);
                        break;
                    case 0x56:
                        message = new StorageListPacket(buffer, connection);
                        break;
                    case 0x57:
                        message = new ListingHandler(buffer, connection);
                        break;
                    case 0x58:
                        message = new RemovePokemonPacket(buffer, connection);
                        break;
                    case 0x59:
                        message = new ProfileUpdate(buffer, connection);
                        break;
                    case 0x5A:
                        message = new OptionalBlockCommand(buffer, connection);
                        break;
                    case 0x5B:
                        message = new BlockListCommand(buffer, connection);
                        break;
                    case 0x5C:
                        message = new SpriteCommand(buffer, connection);
                        break;
                    // 0x5D to 0x62 have no entries, so they fall to the default branch and return
                    // null.
                    case 0x63:
                        message = new ItemListPacket(buffer, connection);
                        break;
                    case 0x64:
                        message = new EventResultPacket(buffer, connection);
                        break;
                    case 0x65:
                        message = new SetCounterPacket(buffer, connection);
                        break;
                    case 0x66:
                        message = new ItemUpdatePacket(buffer, connection);
                        break;
                    case 0x67:
                        message = new HeaderListHandler(buffer, connection);
                        break;
                    case 0x68:
                        message = new ResetStatsPacket(buffer, connection);
                        break;
                    case 0x69:
                        message = new ShopPacket(buffer, connection);
                        break;
                    // 0x6A to 0x6F are absent from the table, and 0x74 after this block is absent
                    // too.
                    case 0x70:
                        message = new AddEntryPacket(buffer, connection);
                        break;
                    case 0x71:
                        message = new ModeCommand(buffer, connection);
                        break;
                    case 0x72:
                        message = new PartySetup(buffer, connection);
                        break;
                    case 0x73:
                        message = new ListPacket(buffer, connection);
                        break;
                    case 0x75:
                        message = new GroupHandler(buffer, connection);
                        break;
                    case 0x76:
                        message = new SelectionCommand(buffer, connection);
                        break;
                    case 0x77:
                        message = new SingleBlockCommand(buffer, connection);
                        break;
                    case 0x78:
                        message = new TextListPacket(buffer, connection);
                        break;
                    // 0x79 to 0x7F have no entries; this range resumes at 0x80 and skips 0x82.
                    case 0x80:
                        message = new AccessoryRemovePacket(buffer, connection);
                        break;
                    case 0x81:
                        message = new MemberRemoveHandler(buffer, connection);
                        break;
                    case 0x83:
                        message = new ToggleLimitHandler(buffer, connection);
                        break;
                    case 0x84:
                        message = new AddPlayerPacket(buffer, connection);
                        break;
                    case 0x85:
                        message = new CloseWindowPacket(buffer, connection);
                        break;
                    case 0x86:
                        message = new ResetPacket(buffer, connection);
                        break;
                    case 0x90:
                        message = new GuildInfoPacket(buffer, connection);
                        break;
                    case 0x91:
                        message = new PlayerMapPacket(buffer, connection);
                        break;
                    case 0x92:
                        message = new ItemMapPacket(buffer, connection);
                        break;
                    case 0x93:
                        message = new GuildNoticePacket(buffer, connection);
                        break;
                    case 0x94:
                        message = new SlotNotifyHandler(buffer, connection);
                        break;
                    case 0x95:
                        message = new UpdateRankPacket(buffer, connection);
                        break;
                    case 0x96:
                        message = new ItemUpdateHandler(buffer, connection);
                        break;
                    case 0x97:
                        message = new AttachPacket(buffer, connection);
                        break;
                    case 0x98:
                        message = new EntryListPacket(buffer, connection);
                        break;
                    case 0x99:
                        message = new DexStatePacket(buffer, connection);
                        break;
                    case 0x9A:
                        message = new DialogIndexPacket(buffer, connection);
                        break;
                    case 0xA0:
                        message = new ActionCommand(buffer, connection);
                        break;
                    case 0xA1:
                        message = new MusicStopCommand(buffer, connection);
                        break;
                    case 0xA2:
                        message = new ToneCommand(buffer, connection);
                        break;
                    case 0xA5:
                        message = new TimerCommand(buffer, connection);
                        break;
                    case 0xB0:
                        message = new BooleanHandler(buffer, connection);
                        break;
                    case 0xB1:
                        message = new BooleanFlagHandler(buffer, connection);
                        break;
                    case 0xB2:
                        message = new ToggleHandler(buffer, connection);
                        break;
                    case 0xB3:
                        message = new FlagCommand(buffer, connection);
                        break;
                    case 0xB4:
                        message = new ToggleFlagPacket(buffer, connection);
                        break;
                    case 0xB5:
                        message = new FlagUpdatePacket(buffer, connection);
                        break;
                    case 0xB6:
                        message = new NameCommand(buffer, connection);
                        break;
                    case 0xB7:
                        message = new IndexedByteCommand(buffer, connection);
                        break;
                    case 0xB8:
                        message = new TripletCommand(buffer, connection);
                        break;
                    case 0xB9:
                        message = new GmToolPacket(buffer, connection);
                        break;
                    case 0xBA:
                        message = new ImagePacket(buffer, connection);
                        break;
                    case 0xC0:
                        message = new TripleShortPacket(buffer, connection);
                        break;
                    case 0xC1:
                        message = new IntSetPacket(buffer, connection);
                        break;
                    case 0xC2:
                        message = new TimerHandler(buffer, connection);
                        break;
                    case 0xC3:
                        message = new UpdateProgress(buffer, connection);
                        break;
                    case 0xC4:
                        message = new BulkUpdate(buffer, connection);
                        break;
                    case 0xC5:
                        message = new SetActionPacket(buffer, connection);
                        break;
                    case 0xD0:
                        message = new PartyInfoPacket(buffer, connection);
                        break;
                    case 0xD1:
                        message = new PlayerSelectPacket(buffer, connection);
                        break;
                    case 0xD2:
                        message = new ParticleListPacket(buffer, connection);
                        break;
                    case 0xD3:
                        message = new DialogPacket(buffer, connection);
                        break;
                    // All sixteen opcodes 0xE0 to 0xEF build the same ItemSlotHandler as opcode 0x06.
                    // Which one arrived is known only from the opcode stored after construction.
                    case 0xE0:
                    // Each label in this run only falls through to the shared constructor call
                    // below; adding a statement between them would change which opcodes reach it.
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
                        message = new ItemSlotHandler(buffer, connection);
                        break;
                    // 0xF0 has no entry here, so it is logged as unknown in game even though
                    // AUTHED maps it to StartBattle.
                    case 0xF1:
                        message = new DifficultyPacket(buffer, connection);
                        break;
                    case 0xF2:
                        message = new ChannelStatePacket(buffer, connection);
                        break;
                    case 0xF3:
                        message = new FlagPacket(buffer, connection);
                        break;
                    case 0xF4:
                        message = new LanguageInfoPacket(buffer, connection);
                        break;
                    case 0xFF:
                        message = new ExitModePacket(buffer, connection);
                        break;
                    // Every opcode not listed above, including the gaps noted in this table, ends
                    // here with a log entry and a null result.
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // Apart from the 0x20 and 0xFF entries that every table has, only 0x00 is accepted
            // here, and no other state maps it.
            case CONNECTING:
                switch (opcode) {
                    case 0x00:
                        message = new RsaHandshakePacket(buffer, connection);
                        break;
                    case 0x20:
                        message = new CountdownPacket(buffer, connection);
                        break;
                    case 0xFF:
                        message = new ExitModePacket(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                break;
            // As in CONNECTING, only one opcode is specific to this state: 0xFE, which no other
            // table maps.
            case RSA_HANDSHAKE:
                switch (opcode) {
                    case 0x20:
                        message = new CountdownPacket(buffer, connection);
                        break;
                    case 0xFE:
                        message = new HandshakePacket(buffer, connection);
                        break;
                    case 0xFF:
                        message = new ExitModePacket(buffer, connection);
                        break;
                    default:
                        logUnknownPacket(currentState, opcode, buffer);
                        break;
                }
                // A state value with no case in this switch leaves message null and writes no log
                // entry, unlike an unknown opcode.
                break;
        }
        // Only a constructed handler is tagged; a null result carries no opcode back to the
        // caller.
        if (message != null) {
            // The opcode is attached only after the handler's constructor has run, so a
            // constructor cannot read it. That matters for handlers shared by several opcodes,
            // such as ItemSlotHandler for 0xE0 to 0xEF.
            message.setOffset(opcode);
        }
        // A null result can come from the length check, the inflate, an unknown opcode or an
        // unlisted state, and these cannot be told apart. A non-null message has finished its
        // constructor and has its opcode set.
        return message;
    }

    /**
     * Receives the state that selected the table, which on the inGame path is IN_GAME even if
     * connection.state holds something else.
     */
    private static void logUnknownPacket(final GameConnection.ConnectionState state, final int opcode, final ByteBuffer buffer) {
        // %02X prints the opcode as two upper-case hex digits after the literal 0x, so 122 appears
        // as 0x7A, and %n puts the buffer dump on a new line. String.format runs before warn is
        // called, so the whole text, dump included, is built even when warn output is disabled.
        logger.warn(String.format("Unknown packet recived from PokeClient client: 0x%02X, state=%s %n%s", opcode, state.toString(), BufferUtils2.dump(buffer)));
    }

}
