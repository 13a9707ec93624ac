/*
 * Parses a little-endian sprite archive into Forms and their SpriteSheets. load reads the whole
 * file and passes it to loadFromBuffer. That method checks a trailing SHA1, reads the base forms
 * into ClothingSlot.baseForms, and then registers each form record in its species' forms map.
 * Unpacked payloads are not copied: only their position and size are recorded, and the reader
 * skips past them. Any exception makes the call return false.
 */
package com.dortarix.ax.sprites;

import com.badlogic.gdx.files.FileHandle;
import com.dortarix.ax.util.BufferUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class SpriteLoader
{
	private static boolean loadFromBuffer( ByteBuffer buf )
	{	
		try
		{
			// At least 22 bytes are required before the 20-byte trailer is read.
			if ( buf.limit() < 22 ) return false;
	
			// the last 20 bytes hold the SHA1 of the rest
			( (Buffer) buf ).position( buf.limit() - 20 );
			byte[] hash = new byte[20];
			buf.get( hash );
			( (Buffer) buf ).position( 0 );
			( (Buffer) buf ).limit( buf.limit() - 20 );
	
			// slice() resets the byte order to big endian, so little endian is set again. The
			// slice covers only the bytes before the trailer.
			ByteBuffer buf2 = buf.slice().order( ByteOrder.LITTLE_ENDIAN );
			// Digesting moves buf2's position, which is why it is set again before any further
			// reads.
			if ( !Arrays.equals( BufferUtils2.digest( "SHA1", buf2 ), hash ) )
			{
				( (Buffer) buf2 ).position( 0 );
				System.out.println( "HASH DON'T MATCH " + BufferUtils2.digest( "SHA1", buf2 ) + " != " + hash );
				return false;
			}
			
			( (Buffer) buf2 ).position( 10 );
			// Bytes 0 to 9 are skipped. Because this count byte is signed, a value over 127 makes
			// the array size negative, and the resulting exception ends the load with false.
			byte nClothingSlot = buf2.get();
			ClothingSlot.baseForms = new Form[nClothingSlot];
	
			for ( byte formIx = 0; formIx < nClothingSlot; formIx++ )
			{
				// Base forms get no species, no flags and no exclusions, so their dex is -1.
				Form f = new Form( null, formIx, "", (short) 0, new int[0][0] );
				ClothingSlot.baseForms[formIx] = f;
	
				// sprites storage
				for ( SpriteKind kind : SpriteKind.VALUES )
				{
					byte nFrame;
					// OW has its own fixed number of frames
					if ( kind == SpriteKind.OW )
						nFrame = 13 * 4;
					else
						nFrame = buf2.get();
	
					SpriteSheet sS = f.createSpriteSheet( kind, nFrame );
					for ( byte subFrame = 0; subFrame < nFrame; subFrame++ )
					{
						// Each base frame has one sub-entry: an int size followed by that many
						// payload bytes, which are skipped.
						sS.setFrameValue( (byte) 1, subFrame );
						int dataSize = buf2.getInt();
						int pos = buf2.position();
						sS.setSpriteData( subFrame, (byte) 0, new SpriteData( false, (byte) 0, pos, dataSize ) );
						( (Buffer) buf2 ).position( buf2.position() + dataSize );
					}
				}
			}
	
			int nForm = buf2.getInt();
			for ( int formIx = 0; formIx < nForm; formIx++ )
			{
				byte formId = buf2.get();
				byte speciesIx = buf2.get();
				ClothingSlot species = ClothingSlot.fromId( speciesIx );
	
				byte[] bytes;
	
				// The name is a signed length byte followed by bytes decoded with the platform
				// charset. trim() strips padding.
				int nameLength = buf2.get();
				bytes = new byte[nameLength];
				buf2.get( bytes );
				String name = new String( bytes ).trim();
	
				short flags = buf2.getShort();
				byte cslotLength = buf2.get();
	
				int slotIx;
				int[][] cslotbuffs = new int[cslotLength][];
	
				for ( slotIx = 0; slotIx < cslotLength; slotIx++ )
				{
					int slotLength = (int) buf2.getShort();
					cslotbuffs[slotIx] = new int[slotLength];
					for ( int pos = 0; pos < cslotbuffs[slotIx].length; pos++ )
					{
						// Ids are sign-extended, so 200 is stored as -56. This matches
						// resolveSlot, which widens its byte id the same way.
						cslotbuffs[slotIx][pos] = (int) buf2.get();
					}
				}
	
				Form form = new Form( species, formId, name, flags, cslotbuffs );
				species.forms.put( form.index, form );
	
				// sprites storage
				for ( SpriteKind kind : SpriteKind.VALUES )
				{
					// Unlike the base forms, every kind here, OW included, reads its own frame
					// count.
					byte nFrame = buf2.get();
					SpriteSheet sS = form.createSpriteSheet( kind, nFrame );
	
					for ( byte frameIx = 0; frameIx < nFrame; frameIx++ )
					{
						// The sub-entry count is stored as the frame value. More than six
						// sub-entries overflow the Frame arrays, and the load returns false.
						byte nSub = buf2.get();
						sS.setFrameValue( nSub, frameIx );
	
						for ( byte subFrame = 0; subFrame < nSub; subFrame++ )
						{
							boolean isPacked = false;
							// Only OW entries carry a packed flag; entries of the other kinds are
							// always unpacked.
							if ( kind == SpriteKind.OW ) isPacked = buf2.get() != 0;
		
							byte layer = buf2.get();
		
							if ( isPacked == false )
							{
								// keep the data's position and skip over it
								int size = buf2.getInt();
								int pos = buf2.position();
								sS.setSpriteData( frameIx, subFrame, new SpriteData( isPacked, layer, pos, size ) );
								( (Buffer) buf2 ).position( buf2.position() + size );
							}
							else
							{
								// A packed entry has no payload to skip. It reads three ints: the
								// first is cast to a byte index, and the next two become
								// bufferOffset and dataSize.
								byte index = (byte) buf2.getInt();
								int removeX = buf2.getInt();
								int removeY = buf2.getInt();
								sS.setSpriteData( frameIx, subFrame, new SpriteData( isPacked, layer, index, removeX, removeY ) );
							}
						}
					}
				}
			}
	
			return true;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return false;
		}
	}

	public static boolean load( FileHandle file )
	{	
		try
		{
			// The whole file is read little endian (an asset the package stores compressed cannot be
			// mapped). A failure to read returns false without printing anything.
			ByteBuffer buf = ByteBuffer.wrap( file.readBytes() ).order( ByteOrder.LITTLE_ENDIAN );
			return loadFromBuffer( buf );
		}
		catch ( Exception ex )
		{
			return false;
		}
	}
}
