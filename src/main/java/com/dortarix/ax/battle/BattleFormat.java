/*
 * Defines the battle formats, each with a wire code, text id, ranked flag, schedule offsets,
 * allowed tiers, clauses and team-preview flag, and works out when a format's next window opens.
 * fromCode decodes a code through a table built once at class load. nextWindowStart seeds the
 * mutable windowStart and windowBase fields on its first call. Unranked formats then step two
 * minutes past windowStart, while ranked formats ask nextScheduledTime for a session slot and
 * return the next two-minute tick from it. These fields sit on enum constants, so every caller of
 * a format shares this state.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import com.dortarix.ax.super_.text.Messages;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public enum BattleFormat
{
	// @formatter:off
	MODE_1v1			(( byte ) 0x00, ( byte ) 1, 	( short ) 5751, BattleType.SINGLE_BATTLE,	false, 	0, 			0,			0,	new Tier[] { Tier.OVER_USED, Tier.UNDER_USED, Tier.NEVER_USED },																								new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true),
	MODE_1v1_RANKED		(( byte ) 0x02, ( byte ) 1, 	( short ) 5761, BattleType.SINGLE_BATTLE,	true, 	0,			46,			0,	new Tier[] { Tier.OVER_USED, Tier.UNDER_USED, Tier.NEVER_USED },																								new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true),
	MODE_2v2			(( byte ) 0x01, ( byte ) 2, 	( short ) 0x65, BattleType.DOUBLE_BATTLE,	false, 	0, 			0,			3,	new Tier[] { Tier.UBERS, Tier.OVER_USED, Tier.UNDER_USED, Tier.NEVER_USED },																					new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, false),
	MODE_2v2_RANKED		(( byte ) 0x03, ( byte ) 2, 	( short ) 0x6A, BattleType.DOUBLE_BATTLE,	true,	135,		46,			3,	new Tier[] { Tier.UBERS, Tier.OVER_USED, Tier.UNDER_USED, Tier.NEVER_USED },																					new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, false),
	MODE_1v1_UU			(( byte ) 0x04, ( byte ) 1, 	( short ) 5752, BattleType.SINGLE_BATTLE,	false, 	0,			0,			1,	new Tier[] { Tier.UNDER_USED, Tier.NEVER_USED},																													new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true),
	MODE_1v1_UU_RANKED	(( byte ) 0x05, ( byte ) 1, 	( short ) 5762, BattleType.SINGLE_BATTLE,	true,	90,			46,			1,	new Tier[] { Tier.UNDER_USED, Tier.NEVER_USED},																													new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true),
	MODE_1v1_NU			(( byte ) 0x06, ( byte ) 1, 	( short ) 5753, BattleType.SINGLE_BATTLE,	false, 	0,			0,			2,	new Tier[] { Tier.NEVER_USED },																													new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true),
	MODE_1v1_NU_RANKED	(( byte ) 0x07, ( byte ) 1, 	( short ) 5763, BattleType.SINGLE_BATTLE,	true,	45,			46,			2,	new Tier[] { Tier.NEVER_USED },																													new Clause[] 	{ Clause.EVASION, Clause.SLEEP, Clause.OHKO, Clause.UNIQUE_SPECIES, Clause.SELF_KO, Clause.OP_ITEM }, true);
	// @formatter:on
	
	public static final BattleFormat[]	FORMATS				= values();
	/**
	 * Filled in the static block; codes 0x00 to 0x07 are all distinct, and fromCode returns null
	 * for any other byte.
	 */
	private static final TByteObjectHashMap<BattleFormat>			BY_CODE				= new TByteObjectHashMap<BattleFormat>();
	/**
	 * Epoch millis; any value below 1 means unset, and nextWindowStart then seeds it to the
	 * current time floored to a two-minute boundary.
	 */
	public long							windowStart			= 0;
	public long							windowBase			= 0;
	public final byte					code;
	private final byte					altCode;
	public final int					textId;
	private final BattleType			battleType;
	public final boolean				ranked;
	/**
	 * Minutes added to each three-hourly slot in nextScheduledTime; 135 moves the 00:30 slot to
	 * 02:45.
	 */
	public short						offsetMinutes;
	/**
	 * Used by nextScheduledTime as minutes less two, so with 46 a slot stays eligible until 44
	 * minutes after it begins; with 0 it must start more than 2 minutes after windowStart.
	 */
	public short						hourOffset;
	public final int					tierRank;
	public final Tier[]					tiers;
	private Clause[]				clauses;
	public boolean						teamPreview;
	
	static
	{
		for (BattleFormat format : values())
			BY_CODE.put(format.code, format);
	}
	
	BattleFormat(final byte code, final byte altCode, final int textId, final BattleType battleType, final boolean ranked, final int offsetMinutes, final int hourOffset, final int tierRank,
			final Tier[] tiers, final Clause[] clauses, final boolean teamPreview)
	{
		this.code = code;
		this.altCode = altCode;
		this.textId = textId;
		this.battleType = battleType;
		this.ranked = ranked;
		this.offsetMinutes = ( short ) offsetMinutes;
		this.hourOffset = ( short ) hourOffset;
		this.tierRank = tierRank;
		this.tiers = tiers;
		this.clauses = clauses;
		this.teamPreview = teamPreview;
	}
	
	public final static BattleFormat fromCode(final byte code)
	{
		return BY_CODE.get(code);
	}
	
	public final int windowMillis()
	{
		// Six hours (21,600,000 ms) when ranked, two minutes (120,000 ms) otherwise; both fit in
		// an int.
		return this.ranked ? 6 * 60 * 60 * 1000 : 2 * 60 * 1000;
	}
	
	public final long nextWindowStart()
	{
		// Seeded only once by flooring to a multiple of 120,000 ms, e.g. a current time of 250,000
		// gives 240,000.
		this.windowStart = this.windowStart < 1 ? System.currentTimeMillis() / (2 * 60 * 1000) * (2 * 60 * 1000) : this.windowStart;
		this.windowBase = this.windowBase < 1 ? System.currentTimeMillis() / this.windowMillis() * this.windowMillis() : this.windowBase;
		// Unranked formats return windowStart plus two minutes; windowStart is not advanced here,
		// so repeated calls give the same value until the field changes elsewhere.
		if (this.ranked)
		{
			this.windowBase = this.nextScheduledTime();
			// z starts at the whole two-minute steps already past the base, or 0 if the base is
			// ahead, and the loop moves to the first step strictly after now. Base 0 and now
			// 250,000 give z=2, then 3, returning 360,000; a future base is returned as is.
			long z = Math.max(0L, (System.currentTimeMillis() - this.windowBase) / (2 * 60 * 1000));
			while (System.currentTimeMillis() >= this.windowBase + z * (2 * 60 * 1000))
				++z;
			return z * (2 * 60 * 1000) + this.windowBase;
		}
		else
			return this.windowStart + (2 * 60 * 1000);
	}
	
	// Ranked sessions are scheduled every three hours (UTC) at half past, shifted by offsetMinutes
	public final long nextScheduledTime()
	{
		// Day offset from today in UTC, raised after each pass over the eight slots, so the loop
		// ends at the first slot that passes the windowStart test.
		int offset = 0;
		while (true)
		{
			for (int i = 0; i < 8; ++i)
			{
				// Calendar field 5 is DATE, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND and 14
				// MILLISECOND; each slot uses a fresh calendar taken from the current instant.
				final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				calendar.add(5, offset);
				calendar.set(12, 30);
				calendar.set(13, 0);
				calendar.set(14, 0);
				// Slot i gets hour 3*i, giving 00:30 through 21:30.
				if (i == 0)
					calendar.set(11, 0);
				else
					if (i == 1)
						calendar.set(11, 3);
					else
						if (i == 2)
							calendar.set(11, 6);
						else
							if (i == 3)
								calendar.set(11, 9);
							else
								if (i == 4)
									calendar.set(11, 12);
								else
									if (i == 5)
										calendar.set(11, 15);
									else
										if (i == 6)
											calendar.set(11, 18);
										else
											if (i == 7)
												calendar.set(11, 21);
				calendar.add(12, this.offsetMinutes);
				// For MODE_2v2_RANKED with windowStart at 10:00 UTC, the shifted slots are 02:45,
				// 05:45, 08:45 and 11:45; 08:45 plus 44 minutes is 09:29, not past 10:00, so 11:45
				// is returned.
				if (calendar.getTimeInMillis() + (this.hourOffset - 2) * 60 * 1000 > this.windowStart)
					return calendar.getTimeInMillis();
			}
			++offset;
		}
	}
	
	@Override
	public final String toString()
	{
		// Uses the localised text when Messages holds textId, otherwise the constant name.
		if (Messages.has(this.textId)) return Messages.get(this.textId);

		return super.toString();
	}
}
