/*
 * Holds per-frame state for one Form and SpriteKind, where each Frame has six slots for regions,
 * sprite data and pixmaps. The indexing differs between methods. Sprite data and frame values pick
 * the Frame by mainFrame. Regions and pixmaps pick the Frame by subFrame and the slot by
 * mainFrame. The listener fires at most once, through notifyListener or through the first
 * getRegion call while it is still set.
 */
package com.dortarix.ax.sprites;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.BitSet;

public final class SpriteSheet
{

	private Form form;
	private SpriteKind kind;

	public Frame[] frames;

	public final class Frame
	{
		byte frameValue;
		private byte index;
		TextureRegion[] regions;
		SpriteData[] spriteData;
		Pixmap[] pixmaps;

		public Frame( byte index )
		{
			this.index = index;
			// Six slots per Frame bound both the sub-entries SpriteLoader stores and the region
			// offsets used below.
			regions = new TextureRegion[6];
			spriteData = new SpriteData[6];
			pixmaps = new Pixmap[6];
		}
	}

	private BitSet[] bitSets = null;
	public boolean loaded = false;

	public SpriteSheet( Form form, SpriteKind kind, byte frameCount )
	{
		this.form = form;
		this.kind = kind;
		frames = new Frame[frameCount];
		for ( byte i = 0; i < frameCount; i++ )
			frames[i] = new Frame( i );
	}

	public final TextureRegion getRegionOffset( byte mainFrame, byte subFrame, boolean isMale )
	{
		// The male offset moves the slot up by three; for example, mainFrame 1 becomes slot 4.
		byte offset = (byte) ( mainFrame + ( isMale ? 3 : 0 ) );
		return getRegion( offset, subFrame );
	}

	public final void setBitSet( int constant, BitSet bitSet )
	{
		// The array is created lazily, sized to the frame count, on the first call.
		if ( bitSets == null ) bitSets = new BitSet[frames.length];
		bitSets[constant] = bitSet;
	}

	public final void setFrameValue( byte sheetId, byte subFrame )
	{
		frames[subFrame].frameValue = sheetId;
	}

	public final Pixmap getPixmap( byte mainFrame, byte subFrame )
	{
		// Only subFrame is bounds-checked; an out-of-range mainFrame still throws.
		if ( frames != null && subFrame >= 0 && subFrame < frames.length && frames[subFrame] != null )
		{
			return frames[subFrame].pixmaps[mainFrame];
		}

		return null;
	}

	public final void setSpriteData( byte mainFrame, byte subFrame, SpriteData data )
	{
		frames[mainFrame].spriteData[subFrame] = data;
	}

	public final void setRegion( byte mainFrame, byte subFrame, TextureRegion toSet )
	{
		frames[subFrame].regions[mainFrame] = toSet;
	}

	public final void setPixmap( byte mainFrame, byte subFrame, Pixmap toSet )
	{
		frames[subFrame].pixmaps[mainFrame] = toSet;
	}

	public final void notifyListener( boolean success )
	{
		if ( listener != null )
		{
			// The listener is cleared before the callback, so a callback that re-enters this sheet
			// cannot fire it again.
			LoadListener listener2 = this.listener;
			listener = null;
			listener2.onLoaded( form, kind, success );
		}
	}

	public final TextureRegion getRegion( byte mainFrame, byte subFrame )
	{
		// A region requested while a listener is still pending reports that load as failed.
		if ( listener != null )
		{
			LoadListener listener2 = this.listener;
			listener = null;
			listener2.onLoaded( form, kind, false );
		}

		TextureRegion textureRegion = null;
		if ( subFrame >= 0 && subFrame < frames.length )
		{
			textureRegion = frames[subFrame].regions[mainFrame];
		}

		return textureRegion;
	}

	public final BitSet getBitSet( int frame )
	{

		// Returns null until setBitSet has been called at least once.
		return bitSets == null ? null : bitSets[frame];
	}

	public final int getFrameValue( byte mainFrame )
	{
		return frames[mainFrame].frameValue;
	}

	public final SpriteData getSpriteData( byte mainFrame, byte subFrame )
	{
		return frames[mainFrame].spriteData[subFrame];
	}

	public LoadListener listener = null;

}
