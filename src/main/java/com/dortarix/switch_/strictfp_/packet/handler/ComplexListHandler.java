/*
 * Decodes tournament setup data and hands it to the session in one call. A leading flag decides
 * whether anything else follows. When set, a second flag picks one of two layouts: a list of
 * tournament blocks, or a list of battle format records that overwrite the shared BattleFormat
 * definitions. Both layouts then end with a clause list and a list of goal positions. Each list's
 * length is an unsigned byte, so it holds at most 255 items.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.switch_.battle.model.position.PositionKey;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ComplexListHandler extends InboundMessage
{
	private boolean enabled;
	private boolean simple;
	/**
	 * Stays null unless the simple layout is read.
	 */
	private Tournament[] entries = null;
	/**
	 * Starts as an empty array, so the session gets a non-null array even when the setup is
	 * disabled.
	 */
	private Clause[] clauses = new Clause[] {};
	/**
	 * Stays null when the setup is disabled.
	 */
	private PositionKey[] goals;
	
	public ComplexListHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		enabled = readUnsignedByte() == 1;
		
		if (enabled)
		{
			simple = readUnsignedByte() == 1;
			
			if (simple)
			{
				entries = new Tournament[readUnsignedByte()];
				for (int i = 0; i < entries.length; i++)
				{
					entries[i] = readBlock(false);
				}
			}
			else
			{
				// Updates the shared battle format definitions in place
				for (int n = readUnsignedByte(), i = 0; i < n; i++)
				{					
					byte formatCode = readByte();
					boolean teamPreview = readUnsignedByte() == 1;
					short offsetMinutes = readShort();
					short hourOffset = readShort();
					long windowStart = readLong();
					long windowBase = readLong();					
					// The whole record has already been read at this point. When the code matches
					// no format, the values are dropped but the buffer stays aligned for the next
					// record.
					BattleFormat format = BattleFormat.fromCode(formatCode);
					
					if (format != null)
					{
						format.offsetMinutes = offsetMinutes;
						format.hourOffset = hourOffset;
						format.windowStart = windowStart;
						format.windowBase = windowBase;
						format.teamPreview = teamPreview;
					}
				}
			}
			
			clauses = new Clause[readUnsignedByte()];
			for (int i = 0; i < clauses.length; i++)
			{
				clauses[i] = Clause.fromCode(readByte());
			}
			
			goals = new PositionKey[readUnsignedByte()];
			
			for (int i = 0; i < goals.length; i++)
			{				
				short first = readShort(), second = readShort();
				short third = readShort(), fourth = readShort();
				byte clauseCode = readByte();
				
				// A negative code means no clause. The same rule applies to the tier byte below.
				Clause clause = clauseCode < 0 ? null : Clause.fromCode(clauseCode);
				
				byte tierId = readByte();
				
				Tier tier = tierId < 0 ? null : Tier.fromId(tierId);
				
				goals[i] = new PositionKey(first, second, third, fourth, clause, tier);
			}
		}
	}

	@Override
	protected final void process()
	{
		// When enabled is false, simple is false, entries and goals are null, and clauses is
		// empty.
		getSession().onTournamentSetup(enabled, simple, entries, clauses, goals);
	}
}
