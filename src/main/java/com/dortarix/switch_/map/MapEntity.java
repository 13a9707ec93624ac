/*
 * Models one map cell whose properties come from a four-plane attribute grid indexed as
 * [type][plane][x][y]: plane 0 is the group, 1 the defence, 2 the dex index and 3 the flags. The
 * constructor reads the flags, then derives a fixed height from the group and defence through
 * CollisionShapes. That height feeds getDepth, which canEnterFrom and canExitTo pass to the
 * terrain's region lookup. When a matching region allows it, tryWalk starts a transition on the
 * trainer's behavior in place of the inherited movement check. getRules returns an assigned effect
 * or falls back to the shared RuleTable.
 */
package com.dortarix.switch_.map;

import com.dortarix.ax.bytes.CollisionShapes;
import com.dortarix.client.engine.format.data.records.map.MapBlockTable;
import com.dortarix.client.engine.format.data.records.map.MapRegion;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.bq.effect.RuleTable;
import com.dortarix.client.map.grid.EntityGrid;

public class MapEntity extends Tile implements Cloneable
{
	public byte type;
	GameContext context;
	public EntityGrid table;
	public MoveEffect behavior = null;
	protected short flagBits;
	private float height = 0;

	public MapEntity(GameContext context, EntityGrid table, short x, short y, byte type)
	{
		super(x, y);
		this.context = context;
		this.table = table;
		this.type = type;
		// Flags are read once here; later reads use flagBits, which onTick can overwrite.
		flagBits = computeFlags();

		// Cells whose dex index is 254 return early, leaving height at 0.
		if(isBridge())
			return;

		// In this special case height grows linearly with type, e.g. type 3 gives 3 * 10 + 20 =
		// 50.
		if(this.context.getKind() == 2 && this.context.overrideId == 97 && this.type > 0)
		{
			height = this.type * 10 + 20;
			return;
		}

		short[] raw;
		short index;
		short mmnId;
		switch(computeGroup())
		{
		// Group 0 uses a flat height taken straight from the defence value, with no shape slope.
		case 0:
			height = CollisionShapes.getValue(computeDefence());
			return;

		// Group 2 takes the shape index and the value id from the collision grid entry chosen by
		// the defence value, using elements 1 and 3.
		case 2:
			mmnId = computeDefence();
			raw = this.table.collisionGrid[this.type][mmnId];
			index = raw[1];
			mmnId = raw[3];
			break;

		default:
			// Other groups carry the shape index in their upper bits, e.g. group 13 gives shape 13
			// >> 2 = 3.
			index = (short) (computeGroup() >> 2);
			mmnId = computeDefence();
			break;
		}

		// Base height scaled by the shape, plus its slope across the grid from the centre
		float[] delta = CollisionShapes.getShape(index);
		// Uses the raw localX and localY, not the origin-shifted getters; e.g. on a grid 8 wide
		// the centre is 3.5, so localX 5 adds 1.5 * delta[0].
		height = CollisionShapes.getValue(mmnId) * delta[2] + (localX - (this.table.getGridWidth() * .5f - 0.5f)) * delta[0] + (localY - (this.table.getGridHeight() * .5f - 0.5f)) * delta[1];
	}

	private static boolean tryWalk(Tile from, com.dortarix.switch_.pokemon.MapEntity trainer, MapRegion r, byte dir)
	{
		// A region with x == -1 never starts a walk, and the caller then returns false without the
		// inherited check.
		if(r.x == -1)
			return false;

		MovementType type;
		// Direction 1 is up, 2 left, 3 right; any other value, including 0, walks down.
		switch(dir)
		{
		case 1:
			type = MovementType.walk_up;
			break;

		case 2:
			type = MovementType.walk_left;
			break;

		case 3:
			type = MovementType.walk_right;
			break;

		default:
			type = MovementType.walk_down;
			break;
		}

		// Non-excluded kinds up to 6 use the single-type overload; every other kind passes the
		// movement type twice.
		if(r.kind != MapRegion.EXCLUDED_KIND && r.kind <= 6)
			trainer.behavior.beginTransition(from, true, r.isPrimaryType(), type);
		else trainer.behavior.beginTransition(from, true, r.isPrimaryType(), type, type);
		return true;
	}

	private MapEntity copyEntity()
	{
		MapEntity e;
		try
		{
			// Shallow copy: table, context and behavior are shared with the original.
			e = (MapEntity) super.clone();
		}
		catch(CloneNotSupportedException e1)
		{
			e1.printStackTrace();
			e = null;
		}

		return e;
	}

	public short getDexIndex()
	{
		return table.getAttributeGrid()[type][2][localX][localY];
	}

	@Override
	public final boolean isAllowed(byte action)
	{
		// Only type 0 allows any action; the action code itself is not examined.
		return type == 0;
	}

	@Override
	public final void onInteract(MoveEffect effect)
	{
		behavior = effect;
	}

	@Override
	public final MapObject getMap()
	{
		return context;
	}

	@Override
	public float getDepth()
	{
		return height;
	}

	public short computeFlags()
	{
		return table.getAttributeGrid()[type][3][localX][localY];
	}

	@Override
	public final byte getLayer()
	{
		return (byte) flagBits;
	}

	@Override
	public final short getLocalX()
	{
		// Converts to a grid-wide coordinate, e.g. width 32, originX 2 and local 5 give 5 + 64 =
		// 69; without a table the local value is returned as is.
		return table == null ? super.getLocalX() : (short) (super.getLocalX() + table.getGridWidth() * table.originX);
	}

	@Override
	public final boolean canSee(byte facing)
	{
		// Reads bit 2 of the low flag byte; facing is ignored.
		return ((((byte) flagBits) & 2) != 0);
	}

	@Override
	public final boolean canEnterFrom(Tile other, com.dortarix.switch_.pokemon.MapEntity trainer, byte dir, byte anim)
	{
		MapBlockTable map = context.terrain;
		if(map != null)
		{
			MapRegion r = map.findRegion(isAnimated(), getLocalX(), getLocalY(), type, getDepth());
			if(r != null)
			{
				if(!r.isPrimaryType())
					if(Math.abs(getDepth() - trainer.getSpeed()) < 1.27f)
						return tryWalk(this, trainer, r, dir);
			}
		}

		return super.canEnterFrom(other, trainer, dir, anim);
	}

	@Override
	public final byte getPriority()
	{
		return type;
	}

	public final short getPosX()
	{
		return localX;
	}

	@Override
	public byte getTileType()
	{
		return (byte) getDexIndex();
	}

	@Override
	public final boolean canExitTo(Tile other, com.dortarix.switch_.pokemon.MapEntity trainer, byte dir, byte anim)
	{
		MapBlockTable map = context.terrain;
		if(map != null)
		{
			MapRegion r = map.findRegion(isAnimated(), getLocalX(), getLocalY(), type, getDepth());
			if(r != null)
			{
				if(r.isPrimaryType())
					if(dir == r.shape)
						return tryWalk(this, trainer, r, dir);
			}
		}

		return super.canExitTo(other, trainer, dir, anim);
	}

	@Override
	public final boolean isBlocking()
	{
		// Bit 1 of the low flag byte marks the cell as blocking.
		return ((((byte) flagBits) & 1) != 0);
	}

	@Override
	public final MoveEffect getRules()
	{
		// An effect set through onInteract wins; otherwise the rule comes from the context kind
		// and the low byte of the dex index.
		return behavior != null ? behavior : RuleTable.getInstance().ruleFor(context.getKind(), (byte) getDexIndex());
	}

	public short computeDefence()
	{
		return table.getAttributeGrid()[type][1][localX][localY];
	}

	@Override
	public final void onTick(short index, byte added)
	{
		// The index argument is unused; the new value replaces all flag bits.
		flagBits = added;
	}

	public final short getPosY()
	{
		return localY;
	}

	@Override
	public Object clone()
	{
		return copyEntity();
	}

	public short computeGroup()
	{
		return table.getAttributeGrid()[type][0][localX][localY];
	}

	@Override
	public final boolean isHidden()
	{
		// Shares bit 2 with canSee, so a hidden cell and a visible one read the same bit.
		return canSee((byte) 0);
	}

	@Override
	public final boolean isBridge()
	{
		return getDexIndex() == 254;
	}

	@Override
	public final short getLocalY()
	{
		return table == null ? super.getLocalY() : (short) (super.getLocalY() + table.getGridHeight() * table.originY);
	}
}
