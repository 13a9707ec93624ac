package com.dortarix.switch_.strictfp_.net.client.handlers;

import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Weather;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.client.battle.skill.effect.BoostPlaceholder;
import com.dortarix.switch_.battle.effect.DefaultMessageEffect;
import com.dortarix.client.battle.skill.effect.ElementMessageEffectPlaceholder;
import com.dortarix.switch_.battle.effect.ItemNameEffect;
import com.dortarix.client.battle.skill.effect.SkillEffect0;
import com.dortarix.client.battle.skill.effect.SkillEffect1;
import com.dortarix.client.battle.skill.effect.SkillEffect2;
import com.dortarix.client.battle.skill.effect.SkillEffect3;
import com.dortarix.client.battle.skill.effect.SkillEffect5;
import com.dortarix.client.battle.skill.effect.SkillEffect6;
import com.dortarix.client.battle.skill.effect.SkillEffect7;
import com.dortarix.client.battle.skill.effect.SkillEffect8;
import com.dortarix.client.battle.skill.effect.SkillEffect10;
import com.dortarix.client.battle.skill.effect.SkillEffect11;
import com.dortarix.client.battle.skill.effect.SkillEffect14;
import com.dortarix.client.battle.skill.effect.SkillEffect15;
import com.dortarix.client.battle.skill.effect.SkillEffect16;
import com.dortarix.client.battle.skill.effect.SkillEffect17;
import com.dortarix.client.battle.skill.effect.SkillEffect18;
import com.dortarix.client.battle.skill.effect.SkillEffect19;
import com.dortarix.client.battle.skill.effect.SkillEffect20;
import com.dortarix.client.battle.skill.effect.SkillEffect21;
import com.dortarix.client.battle.skill.effect.SkillEffect22;
import com.dortarix.client.battle.skill.effect.SkillEffect23;
import com.dortarix.client.battle.skill.effect.SkillEffect24;
import com.dortarix.client.battle.skill.effect.SkillEffect25;
import com.dortarix.client.battle.skill.effect.SkillEffect26;
import com.dortarix.client.battle.skill.effect.SkillEffect27;
import com.dortarix.client.battle.skill.effect.SkillEffect28;
import com.dortarix.client.battle.skill.effect.SkillEffect30;
import com.dortarix.client.battle.skill.effect.SkillEffect31;
import com.dortarix.client.battle.skill.effect.SkillEffect32;
import com.dortarix.client.battle.skill.effect.SkillEffect33;
import com.dortarix.client.battle.skill.effect.SkillEffect34;
import com.dortarix.client.battle.skill.effect.SkillEffect35;
import com.dortarix.client.battle.skill.effect.SkillEffect36;
import com.dortarix.client.battle.skill.effect.SkillEffect37;
import com.dortarix.client.battle.skill.effect.SkillEffect38;
import com.dortarix.client.battle.skill.effect.SkillEffect39;
import com.dortarix.client.battle.skill.effect.SkillEffect40;
import com.dortarix.client.battle.skill.effect.SkillEffect41;
import com.dortarix.client.battle.skill.effect.SkillEffect42;
import com.dortarix.client.battle.skill.effect.SkillEffect43;
import com.dortarix.client.battle.skill.effect.SkillEffect44;
import com.dortarix.client.battle.skill.effect.SkillEffect45;
import com.dortarix.client.battle.skill.effect.SkillEffect46;
import com.dortarix.client.battle.skill.effect.SkillEffect47;
import com.dortarix.client.battle.skill.effect.SkillEffect48;
import com.dortarix.client.battle.skill.effect.SkillEffect49;
import com.dortarix.client.battle.skill.effect.SkillEffect50;
import com.dortarix.client.battle.skill.effect.SkillEffect51;
import com.dortarix.client.battle.skill.effect.SkillEffect52;
import com.dortarix.client.battle.skill.effect.SkillEffect53;
import com.dortarix.client.battle.skill.effect.SkillEffect54;
import com.dortarix.client.battle.skill.effect.SkillEffect55;
import com.dortarix.client.battle.skill.effect.SkillEffect57;
import com.dortarix.client.battle.skill.effect.SkillEffect58;
import com.dortarix.client.battle.skill.effect.SkillEffect59;
import com.dortarix.client.battle.skill.effect.SkillEffect60;
import com.dortarix.client.battle.skill.effect.SkillEffect61;
import com.dortarix.client.battle.skill.effect.SkillEffect63;
import com.dortarix.client.battle.skill.effect.SkillEffect64;
import com.dortarix.client.battle.skill.effect.SkillEffect65;
import com.dortarix.client.battle.skill.effect.SkillEffect66;
import com.dortarix.client.battle.skill.effect.SkillEffect67;
import com.dortarix.client.battle.skill.effect.SkillEffect68;
import com.dortarix.client.battle.skill.effect.SkillEffect69;
import com.dortarix.client.battle.skill.effect.SkillEffect70;
import com.dortarix.client.battle.skill.effect.SkillEffect71;
import com.dortarix.client.battle.skill.effect.SkillEffect72;
import com.dortarix.client.battle.skill.effect.SkillEffect73;
import com.dortarix.client.battle.skill.effect.SkillEffect74;
import com.dortarix.client.battle.skill.effect.SkillEffect75;
import com.dortarix.client.battle.skill.effect.SkillEffect79;
import com.dortarix.client.battle.skill.effect.SkillEffect84;
import com.dortarix.client.battle.skill.effect.SkillEffect89;
import com.dortarix.client.battle.skill.effect.SkillEffect92;
import com.dortarix.client.battle.skill.effect.SkillEffect93;
import com.dortarix.client.battle.skill.effect.SkillEffect94;
import com.dortarix.client.battle.skill.effect.SkillEffect95;
import com.dortarix.client.battle.skill.effect.SkillEffect98;
import com.dortarix.client.battle.skill.effect.SkillEffect99;
import com.dortarix.client.battle.skill.effect.SkillEffect110;
import com.dortarix.client.battle.skill.effect.SkillEffect111;
import com.dortarix.client.battle.skill.effect.SkillEffect112;
import com.dortarix.client.battle.skill.effect.SkillEffect113;
import com.dortarix.client.battle.skill.effect.SkillEffect114;
import com.dortarix.client.battle.skill.effect.SkillEffect115;
import com.dortarix.client.battle.skill.effect.SkillEffect116;
import com.dortarix.client.battle.skill.effect.SkillEffect118;
import com.dortarix.client.battle.skill.effect.SkillEffect119;
import com.dortarix.client.battle.skill.effect.SkillEffect120;
import com.dortarix.switch_.battle.effect.SwapPositionsEffect;
import com.dortarix.switch_.battle.effect.WeatherChangeEffect;
import com.dortarix.switch_.battle.effect.WeatherEffect;
import com.dortarix.client.battle.skill.effect.basic.SimpleMessageEffect;
import com.dortarix.switch_.battle.effect.basic.StatComparisonEffect;
import com.dortarix.client.battle.context.effect.command.CommandEffect;
import com.dortarix.client.battle.context.effect.command.TextBlockEffect;
import com.dortarix.client.battle.skill.effect.item.SkillEffect82;
import com.dortarix.client.battle.skill.effect.item.SkillEffect83;
import com.dortarix.client.battle.skill.effect.item.SkillEffect87;
import com.dortarix.client.battle.skill.effect.item.SkillEffect88;
import com.dortarix.client.battle.skill.effect.item.SkillEffect90;
import com.dortarix.client.battle.skill.effect.item.SkillEffect91;
import com.dortarix.client.battle.skill.effect.item.SkillEffect96;
import com.dortarix.client.battle.skill.effect.message.SkillEffect78;
import com.dortarix.switch_.battle.effect.message.TargetedMessageEffect;
import com.dortarix.client.battle.context.effect.message.value.ValueMessageEffect;
import com.dortarix.client.battle.skill.effect.text.SkillEffect85;
import com.dortarix.client.battle.skill.effect.text.SkillEffect86;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for inbound messages whose payload holds one encoded skill effect. Subclasses reuse the
 * shared decoder in parse().
 */
public abstract class SkillEffectParser extends InboundMessage {

	private static final Logger log = LoggerFactory.getLogger(SkillEffectParser.class);

	protected SkillEffectParser(ByteBuffer data, GameConnection connection)
	{
		super(data, connection);
	}

	/**
	 * Reads one effect: type byte, flags byte, an optional int for each flag bit set, then a body
	 * whose layout depends on the type. Returns null for an unknown type. In that case nothing
	 * past the optional ints is read.
	 */
	public final Item parse() {
		Item effect;
		int duration = 0;
		int chance = 0;

		// The type is read as a signed byte, so a wire value of 0x80 or above comes out negative
		// and falls to the default case. Every type handled here is 120 or less.
		byte type = readByte();
		byte flags = readByte();

		// Optional values announced by the flag bits precede the effect body
		if ((flags | 0x01) == flags) {
			// duration starts at 0, so OR-ing in the int gives the same result as assigning it.
			duration |= (readInt());
		}

		if ((flags | 0x02) == flags) {
			chance |= (readInt());
		}

		// Java evaluates constructor arguments left to right, so each case consumes the stream in
		// argument order. Swapping two arguments changes the wire layout being read.
		switch(type) {
		case 0:
			effect = new SkillEffect0(readShort());
			break;
		case 1:
		{
			final byte statByte = readByte();
			// The high bit carries a flag, the low seven bits the stat
			final boolean highBitClear = (statByte & 0x80) == 0;
			// Masking with 0x7f leaves the stat id in the range 0..127. For example, 0x85 gives
			// stat id 5 with highBitClear false, and 0x05 gives stat id 5 with highBitClear true.
			final Stat stat = Stat.fromId((byte) (statByte & 0x7f));
			effect = new SkillEffect1(stat, readByte(), readByte(), highBitClear);
			break;
		}
		case 2:
			effect = new SkillEffect2(readByte(), readShort());
			break;
		case 3:
			effect = new SkillEffect3(readShort());
			break;
		case 4:
			effect = DefaultMessageEffect.INSTANCE;
			break;
		case 5:
			// Only a byte of exactly 1 gives true. A byte of 2 gives false, just as 0 does.
			effect = new SkillEffect5(readUnsignedByte() == 1);
			break;
		case 6:
			effect = new SkillEffect6(readShort());
			break;
		case 7:
			effect = new SkillEffect7(readUnsignedByte() == 1);
			break;
		case 8:
			effect = new SkillEffect8(readUnsignedByte() == 1);
			break;
		case 10:
			effect = new SkillEffect10(readByte());
			break;
		case 11:
			effect = new SkillEffect11(readByte());
			break;
		case 12:
			effect = new WeatherChangeEffect(Weather.fromId(readByte()), readByte());
			break;
		case 13:
			effect = new WeatherEffect(Weather.fromId(readByte()), readShort());
			break;
		case 14:
			// The trailing 0 is a fixed argument and is not read from the stream.
			effect = new SkillEffect14(readShort(), Pair.fromByte(readByte()), readShort(), (byte) 0);
			break;
		case 15:
			effect = new SkillEffect15(readByte() == 1);
			break;
		case 16:
			effect = new SkillEffect16(readByte());
			break;
		case 17:
			effect = new SkillEffect17(readShort());
			break;
		case 18:
			effect = new SkillEffect18(readShort());
			break;
		case 19:
			effect = new SkillEffect19(readShort());
			break;
		case 20:
			effect = new SkillEffect20();
			break;
		case 21:
			effect = new SkillEffect21(readByte());
			break;
		case 22:
			// Before protocol version 2 this type carries no body byte, so 0 stands in for the
			// value.
			if (protocolVersion < 2) {
				effect = new SkillEffect22((byte) 0);
			}
			else {
				effect = new SkillEffect22(readByte());
			}
			break;
		case 23:
			effect = new SkillEffect23(readByte(), readShort());
			break;
		case 24:
		{
			final byte mode = readByte();
			final short value = readShort();
			// The third short is on the wire only when mode is 1. Any other mode reads 3 bytes in
			// total.
			final short extra = mode == 1 ? readShort() : 0;
			effect = new SkillEffect24(mode, value, extra);
			break;
		}
		case 25:
			effect = new SkillEffect25(readByte(), readByte());
			break;
		case 26:
			effect = new SkillEffect26(readShort());
			break;
		case 27:
			effect = new SkillEffect27(readUnsignedByte() == 1);
			break;
		case 28:
			effect = new SkillEffect28(readByte(), readByte());
			break;
		case 29:
			effect = new ItemNameEffect(Clause.fromCode(readByte()));
			break;
		case 30:
			effect = new SkillEffect30(readShort(), readByte());
			break;
		case 31:
		{
			final short id = readShort();
			// A non-positive id ends the body after two bytes. Mode is then 0 and the values array
			// is null, not empty.
			if (id <= 0) {
				effect = new SkillEffect31(id, (byte) 0, null);
				break;
			}
			// The mode byte exists only from protocol version 3. Older streams go straight to the
			// four shorts.
			final byte mode = protocolVersion < 3 ? (byte) 0 : readByte();
			final short[] values = new short[4];
			// Exactly four shorts always follow a positive id. There is no length prefix.
			for (int i = 0; i < 4; i++) {
				values[i] = readShort();
			}
			effect = new SkillEffect31(id, mode, values);
			break;
		}
		case 32:
			effect = new SkillEffect32(readByte());
			break;
		case 33:
			effect = new SkillEffect33(readShort());
			break;
		case 34:
			effect = new SkillEffect34();
			break;
		case 35:
			effect = new SkillEffect35(readUnsignedByte() == 1);
			break;
		case 36:
			effect = new SkillEffect36(readShort());
			break;
		case 37:
			effect = new SkillEffect37();
			break;
		case 38:
			effect = new SkillEffect38();
			break;
		case 39:
			effect = new SkillEffect39(readShort());
			break;
		case 40:
			effect = new SkillEffect40();
			break;
		case 41:
			effect = new SkillEffect41(readShort());
			break;
		case 42:
			effect = new SkillEffect42(readShort());
			break;
		case 43:
			effect = new SkillEffect43(readShort(), readUnsignedByte() == 1, readShort());
			break;
		case 44:
			effect = new SkillEffect44(readByte());
			break;
		case 45:
			effect = new SkillEffect45(readByte());
			break;
		case 46:
			effect = new SkillEffect46(readByte(), readShort());
			break;
		case 47:
			effect = new SkillEffect47(readByte());
			break;
		case 48:
			effect = new SkillEffect48(readByte());
			break;
		case 49:
			effect = new SkillEffect49(readShort());
			break;
		case 50:
			effect = new SkillEffect50(readByte(), readShort());
			break;
		case 51:
		{
			// The mask bits decide which of the optional fields follow
			final byte mask = readByte();
			final short id = readShort();
			final int amount = readInt();
			// The optional fields are read in a fixed order: the int for bit 1, then one short for
			// bit 2 or bit 8, then one short for bit 4. For example, mask 0x09 reads the int and
			// the second short but not the third. Mask 0x0A still reads only one second short.
			final int extra = (mask & 1) != 0 ? readInt() : 0;
			// Bits 2 and 8 share this one field. Setting both reads a single short, not two.
			final short second = (mask & 2) == 0 && (mask & 8) == 0 ? (short) 0 : readShort();
			final short third = (mask & 4) != 0 ? readShort() : (short) 0;
			effect = new SkillEffect51(mask, id, amount, extra, second, third);
			break;
		}
		case 52:
			effect = new SkillEffect52(readShort());
			break;
		case 53:
			effect = new SkillEffect53(readShort());
			break;
		case 54:
			effect = new SkillEffect54(readShort(), readShort());
			break;
		case 55:
			effect = new SkillEffect55(readShort(), readShort());
			break;
		case 56:
			// Unlike type 1, the stat byte here is passed whole, with no high-bit mask.
			effect = new BoostPlaceholder(readShort(), Stat.fromId(readByte()), readByte(), readByte());
			break;
		case 57:
			effect = new SkillEffect57(readShort());
			break;
		case 58:
			effect = new SkillEffect58(readByte());
			break;
		case 59:
			effect = new SkillEffect59(readByte());
			break;
		case 60:
		{
			// The count is read unsigned, so 0xFF means 255 elements rather than a negative array
			// size. A count of 0 gives an empty array and no further reads.
			final short[] values = new short[readUnsignedByte()];
			for (int i = 0; i < values.length; i++) {
				values[i] = readShort();
			}
			effect = new SkillEffect60(values);
			break;
		}
		case 61:
		{
			final byte mode = readByte();
			// The short follows only when mode is 1. Otherwise 0 is passed and nothing more is
			// read.
			effect = new SkillEffect61(mode, mode == 1 ? readShort() : (short) 0);
			break;
		}
		case 62:
			effect = new ElementMessageEffectPlaceholder(Clause.fromCode(readByte()));
			break;
		case 63:
			effect = new SkillEffect63();
			break;
		case 64:
			effect = new SkillEffect64(readShort());
			break;
		case 65:
			effect = new SkillEffect65();
			break;
		case 66:
			effect = new SkillEffect66(readShort());
			break;
		case 67:
			effect = new SkillEffect67();
			break;
		case 68:
			effect = new SkillEffect68(readShort(), readShort());
			break;
		case 69:
			effect = new SkillEffect69(readByte(), readShort(), readByte());
			break;
		case 70:
			effect = new SkillEffect70(readShort());
			break;
		case 71:
			effect = new SkillEffect71(readShort());
			break;
		case 72:
			effect = new SkillEffect72();
			break;
		case 73:
			effect = new SkillEffect73(readShort(), Clause.fromCode(readByte()));
			break;
		case 74:
			effect = new SkillEffect74(PokemonType.fromCode(readByte()));
			break;
		case 75:
			effect = new SkillEffect75(readShort(), readShort());
			break;
		case 76:
			effect = new TargetedMessageEffect(readByte(), readShort(), readShort());
			break;
		case 77:
			effect = new ValueMessageEffect(readByte());
			break;
		case 78:
			effect = new SkillEffect78(readByte());
			break;
		case 79:
			effect = new SkillEffect79(readByte());
			break;
		case 80:
			effect = new SimpleMessageEffect(readByte());
			break;
		case 81:
		{
			final byte comparisonMode = readByte();
			// Any non-zero mode ends the body after this single byte, with no matrix.
			if (comparisonMode != 0) {
				effect = new StatComparisonEffect(comparisonMode);
				break;
			}
			// Mode 0 carries a nested byte matrix
			final byte[][] matrix = new byte[readUnsignedByte()][];
			for (int i = 0; i < matrix.length; i++) {
				matrix[i] = new byte[readUnsignedByte()];
				for (int j = 0; j < matrix[i].length; j++) {
					matrix[i][j] = readByte();
				}
			}
			effect = new StatComparisonEffect(comparisonMode, matrix);
			break;
		}
		case 82:
			effect = new SkillEffect82(readShort());
			break;
		case 83:
			effect = new SkillEffect83(readShort());
			break;
		case 84:
			effect = new SkillEffect84(readByte());
			break;
		case 85:
			effect = new SkillEffect85(readByte());
			break;
		case 86:
			effect = new SkillEffect86(readByte());
			break;
		case 87:
			effect = new SkillEffect87();
			break;
		case 88:
			effect = new SkillEffect88();
			break;
		case 89:
			effect = new SkillEffect89(readShort());
			break;
		case 90:
			effect = new SkillEffect90(readShort());
			break;
		case 91:
			effect = new SkillEffect91(readShort());
			break;
		case 92:
			effect = new SkillEffect92(readByte() == 1);
			break;
		case 93:
		{
			final byte mode = readByte();
			// Here the extra short depends on mode 2, not mode 1 as in types 24 and 61.
			effect = new SkillEffect93(mode, mode == 2 ? readShort() : (short) 0);
			break;
		}
		case 94:
			effect = new SkillEffect94(readByte());
			break;
		case 95:
			effect = new SkillEffect95(readByte());
			break;
		case 96:
			effect = new SkillEffect96(readShort());
			break;
		case 97:
			effect = new SwapPositionsEffect(Pair.fromByte(readByte()), readByte());
			break;
		case 98:
			effect = new SkillEffect98(readByte(), readShort());
			break;
		case 99:
			effect = new SkillEffect99(readShort());
			break;
		case 100:
		{
			final short globalEffectIndex = readShort();
			// Read unsigned, so up to 255 shorts can follow. A length of 0 yields an empty array.
			final int secondSuffixLength = readUnsignedByte();
			final short[] secondaryParameters = new short[secondSuffixLength];
			for (int i = 0; i < secondaryParameters.length; i++)
			{
				secondaryParameters[i] = readShort();
			}
			effect = new CommandEffect(globalEffectIndex, secondaryParameters);
			break;
		}
		case 101:
		{
			// The mode comes before the row count. Rows are jagged, and each has its own unsigned
			// short count.
			final byte mode = readByte();
			final short[][] rows = new short[readUnsignedByte()][];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new short[readUnsignedByte()];
				for (int j = 0; j < rows[i].length; j++) {
					rows[i][j] = readShort();
				}
			}
			effect = new TextBlockEffect(mode, rows);
			break;
		}
		case 110:
			effect = new SkillEffect110(readByte());
			break;
		case 111:
			effect = new SkillEffect111(readByte());
			break;
		case 112:
			effect = new SkillEffect112(readShort());
			break;
		case 113:
			effect = new SkillEffect113(readShort());
			break;
		case 114:
			effect = new SkillEffect114(readByte(), readShort());
			break;
		case 115:
			effect = new SkillEffect115(readShort());
			break;
		case 116:
			effect = new SkillEffect116(readShort());
			break;
		case 118:
			// This is the only body that starts with an int. Its four bytes precede the short.
			effect = new SkillEffect118(readInt(), readShort());
			break;
		case 119:
			effect = new SkillEffect119(readShort());
			break;
		case 120:
			effect = new SkillEffect120(readShort());
			break;
		default:
			// Types with no case, for example 9, 102 to 109 and 117, end up here. The new
			// exception is only logged, to record the call stack, and is never thrown.
			log.error("Unsupported skilleffecttype " + type, new RuntimeException());
			effect = null;
			break;
		}

		// For an unknown type, any duration or chance already read is dropped and null is
		// returned.
		if (effect == null) {
			effect = null;
		}
		else {
			// Apply the optional values read before the effect body
			if ((flags | 0x01) == flags)
			{
				// The value read under bit 0x01 is stored in cost, and flag 1 marks it as present.
				// When the bit is clear, cost keeps whatever value the effect already had.
				effect.cost = duration;
				effect.addFlag((byte) 1);
			}

			if ((flags | 0x02) == flags)
			{
				// The value read under bit 0x02 is stored in power, and flag 2 marks it as
				// present.
				effect.power = chance;
				effect.addFlag((byte) 2);
			}
		}
		return effect;
	}

}
