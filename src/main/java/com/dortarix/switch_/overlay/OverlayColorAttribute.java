package com.dortarix.switch_.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class OverlayColorAttribute extends Attribute
{
	/**
	 * Registered once when the class loads; this bit marks the attribute type.
	 */
	public static final long ID = register("overlayColor");
	public final Color color = new Color();

	/**
	 * @param type the attribute type, which must include {@link #ID}
	 */
	private OverlayColorAttribute (long type) 
	{
		super(type);
		// type must contain the ID bit.
		if ((ID & type) == 0L) 
		{
			throw new GdxRuntimeException("Invalid type specified");
		}
	}

    /**
     * The byte only selects this overload. The colour starts as white with alpha 0.
     */
    public OverlayColorAttribute (long type, byte unused)
    {
        this(type);

        color.set(1f, 1f, 1f, 0f);
    }

    private OverlayColorAttribute (long type, Color color) 
	{
		this(type);

		// With a null colour, the default Color (all components 0) is kept.
		if (color != null)
		{
            this.color.set(color);
        }
	}
	
	/**
	 * Create a new overlay color attribute with the given color
	 */
	public static final OverlayColorAttribute createOverlay(Color color)
	{
		return new OverlayColorAttribute(ID, color);
	}
	
	private OverlayColorAttribute(OverlayColorAttribute attr) 
	{
		this(attr.type, attr.color);
	}
	
	@Override
	public Attribute copy() 
	{
		return new OverlayColorAttribute(this);
	}
	
	@Override
	public int hashCode() 
	{
		int result = super.hashCode();
		// Mixes the packed colour into the type-based hash.
		result = 953 * result + color.toIntBits();
		return result;
	}

	/**
	 * Compares the attribute based on type and color value. Sorted by type first and by color second.
	 * @param o the object to compare this instance with.
	 * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the
	 *         specified object.
	 * @throws NullPointerException if the specified object is null
	 * @throws ClassCastException if the specified object's type prevents it from being compared to this instance.
	 */
	@Override
	public int compareTo(Attribute o) 
	{
		if (type != ((Attribute)o).type) 
		{
		    return (int) (type - ((Attribute)o).type);
		}
		// Operands are reversed relative to this object, so for equal types the larger packed
		// colour sorts first.
		return ((OverlayColorAttribute)o).color.toIntBits() - color.toIntBits();
	}
}
