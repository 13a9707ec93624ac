/*
 * Reads a storage entry header and adds it to the session's storage, then refreshes the storage
 * view.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.core.model.format.PacketHeader;
import com.dortarix.switch_.inventory.PokemonStorage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ListingHandler extends InboundMessage
{
	private PacketHeader listing;
	
	public ListingHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		// This reads straight from the raw buffer instead of using the inherited read helpers.
		listing = PacketHeader.read(buffer);
	}

	@Override
	protected final void process()
	{
		PokemonStorage storage = getSession().getStorage();
		
		// If no storage is loaded, the entry is dropped and nothing is refreshed.
		if (storage != null)
		{
			storage.addPokemon(listing);
			
			getSession().refreshStorage();
		}
	}
}
