/*
 * Moves a sprite under gravity by integrating a velocity vector in advance, not in updateFrame.
 * The constructors differ only in how the starting velocity is found: either from the two launch
 * angles that reach the target at a given speed, or by aiming straight at it. getPosition and
 * getAlpha report the point with y flipped against 256. printTrajectories steps sample throws and
 * prints their paths.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class ProjectileMover extends AnimatedSprite {
	
	/**
	 * Defaults to 10. The first ballistic constructor aims with this value; setGravity changes the
	 * later fall but not a launch velocity already computed.
	 */
	private double gravity = 10;
	
	
	private final Vector2 velocity;
	private final Vector2 target;

	private final Vector2 position5;
	
	public ProjectileMover(Sprite2 level, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to, double force, boolean reversed) {
		super(level, start, end, rotationDelta, (int) from.x, (int) from.y);
		// launch angles that hit the target with the given speed
		double crisp = to.x - from.x;
		double hsq = to.y - from.y;
		// Projectile aiming formula with dx = crisp and dy = hsq: tan of the angle is (v^2 ±
		// sqrt(v^4 - g(g dx^2 + 2 dy v^2))) / (g dx). A negative discriminant means the target is
		// out of reach at this speed, and sqrt then gives NaN.
		double discr = Math.pow(force, 4)
			- gravity * (gravity*crisp*crisp + 2*hsq*force*force);
		discr = Math.sqrt(discr);
		double ang1 = Math.atan((force*force + discr) / (gravity*crisp));
		double ang2 = Math.atan((force*force - discr) / (gravity*crisp));
		
		
		// reversed picks the minus root, the flatter of the two arcs; otherwise the steeper arc is
		// used.
		if (reversed) {
			velocity = new Vector2((float) force * (float)Math.cos(ang2), (float)Math.sin(ang2) * (float)force);		
		} else {
			velocity = new Vector2((float) force * (float)Math.cos(ang1), (float) force * (float)Math.sin(ang1));
		}
		
		
		this.target = to;

		// The caller's from vector, moved in place by advance.
		this.position5 = from;
	}
	
	
	public ProjectileMover(Sprite2 level, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to, double force, boolean reversed, float gravity) {
		super(level, start, end, rotationDelta, (int) from.x, (int) from.y);
		// launch angles that hit the target with the given speed
		double crisp = to.x - from.x;
		double hsq = to.y - from.y;
		// Gravity is set before aiming, so the launch angles match the fall this mover uses.
		this.gravity = gravity;
		double discr = Math.pow(force, 4)
			- gravity * (gravity*crisp*crisp + 2*hsq*force*force);
		discr = Math.sqrt(discr);
		double ang1 = Math.atan((force*force + discr) / (gravity*crisp));
		double ang2 = Math.atan((force*force - discr) / (gravity*crisp));
		
		
		if (reversed) {
			velocity = new Vector2((float) force * (float)Math.cos(ang2), (float)Math.sin(ang2) * (float)force);		
		} else {
			velocity = new Vector2((float) force * (float)Math.cos(ang1), (float) force * (float)Math.sin(ang1));
		}
		
		
		this.target = to;

		this.position5 = from;
	}


	/**
	 * Velocity points from from toward to and has length force: a difference of (3, 4) with force 10
	 * gives (6, 8).
	 */
	public ProjectileMover(Sprite2 level, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to, int force) {
		super(level, start, end, rotationDelta, (int) from.x, (int) from.y);
		Vector2 dst = to.cpy().sub(from);
		// atan2 takes dx first here, so the angle is measured from the y axis; that is why sin
		// gives the x part and cos the y part.
		final double args = Math.atan2(dst.x, dst.y);
		this.position5 = from;
		this.target = to;	
		this.velocity = new Vector2((float)force * (float)Math.sin(args), (float)Math.cos(args) * (float)force);

	}	
			

	public ProjectileMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to, int force) {
		super(levels, start, end, alphaDelta, rotationDelta, (int) from.x, (int) from.y);
		Vector2 dst = to.cpy().sub(from);
		final double args = Math.atan2(dst.x, dst.y);
		this.position5 = from;
		this.target = to;
		this.velocity = new Vector2((float)force * (float)Math.sin(args), (float)Math.cos(args) * (float)force);
	}
	
	
	/**
	 * Same velocity-first step as advance, but dt is in milliseconds and is turned into seconds;
	 * only printTrajectories calls it.
	 */
	private void advance2(long dt) {
		float dt2 = (float)dt / 1000f;
		velocity.y -= gravity * ((float)dt2);

		// Do movement
		position5.x += velocity.x * ((float)dt2);
		position5.y += velocity.y * ((float)dt2);
	}
	
	public static void printTrajectories(String[] args) {
		new ProjectileMover(null, 0, 0, 0, 0, new Vector2(0, 200), new Vector2(100, 0), 50, false, 10f);
		new ProjectileMover(null, 0, 0, 0, 0, new Vector2(0, 200), new Vector2(100, 0), 50, true, 10f);
		
		Vector2 from1 = new Vector2(38, 51);
		Vector2 to1 = new Vector2(146, 8);	
		
		// Same start and target, with steep and flat arcs side by side. The loop prints 201 rows,
		// one per 100 ms of simulated time up to 20 s.
		ProjectileMover p1 = new ProjectileMover(null, 0, 0, 0, 0, from1.cpy(), to1.cpy(), 70, false, 10f);
		ProjectileMover p2 = new ProjectileMover(null, 0, 0, 0, 0, from1.cpy(), to1.cpy(), 70, true, 10f);
		
		for (long a = 0; a <= 20000; a+=100) {
			
			System.out.print(p1.getPosition() + "\t" + p1.getAlpha());
			System.out.print("\t" + p2.getPosition() + "\t" + p2.getAlpha());
			System.out.print( p1.getVelocity() + "\t\t" + p2.getVelocity() + "\n");
		
			p1.advance2(100);	
			p2.advance2(100);	
		}
	}


	public ProjectileMover setGravity(float f) {
		this.gravity = f;
		return this;
	}


	@Override
	public void updateFrame() {
		
		super.updateFrame();

	}


	@Override
	public int getAlpha() {
		// Reports y flipped against 256, so y 200 gives 56.
		return 256 - (int) position5.y;
	}
	
	@Override
	public int getPosition() {
		return (int) position5.x;
	}
	

	@Override
	public void advance(long dt) {
		super.advance(dt);
		if (isActive() && isStarted()) {
			
			// dt is divided by 100, so dt 100 is one unit. With gravity 10, velocity y drops by
			// 10, and the updated velocity then moves the point.
			float dt2 = (float)dt / 100f;
			velocity.y -= gravity * ((float)dt2);

			// Do movement
			position5.x += velocity.x * ((float)dt2);
			position5.y += velocity.y * ((float)dt2);
		}
	}


	/**
	 * Returns the live vector that advance changes.
	 */
	public Vector2 getVelocity() {
		return velocity;
	}
	
	
	
}
