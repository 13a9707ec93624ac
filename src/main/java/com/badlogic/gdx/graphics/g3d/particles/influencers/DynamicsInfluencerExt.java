/*
 * Integrates particle motion each frame. First, DynamicsModifier entries update acceleration and
 * angular velocity channels that update has just cleared. Positions then advance by a damped
 * Verlet step, and rotations by the angular velocity. Position integration runs only when an
 * Acceleration channel exists, and it keeps a PreviousPosition channel that activateParticles
 * seeds. Rotation is either a 2D unit vector or a 3D quaternion, never both, as chosen in
 * allocateChannels. The damping factor defaults to 1 and is serialized under "damp" alongside the
 * modifier list.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.values.NumericValue;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Arrays;

/** Dynamics of the particles with a damping factor applied to the position integration. Update particles velocity (angular and linear) and position **/
public class DynamicsInfluencerExt extends DynamicsInfluencer {

	/**
	 * Resolved in allocateChannels. Position and previous position are set only when acceleration
	 * exists, and rotation only when an angular velocity channel exists.
	 */
	private ParallelArray.FloatChannel accellerationChannel;
	private ParallelArray.FloatChannel positionChannel;
	private ParallelArray.FloatChannel rotationChannel;
	private ParallelArray.FloatChannel angularVelocityChannel;
	private ParallelArray.FloatChannel previousPositionChannel;

	/**
	 * Scales the carried-over displacement in the Verlet step: 1 keeps full momentum, and 0 drops
	 * it so only acceleration moves the particle.
	 */
	public NumericValue dampFactor;

	/** Empty constructor. To be used in conjunction with json serialisation **/
	public DynamicsInfluencerExt () {
		// Ordered array with initial capacity 3; read later appends to it.
		velocities = new Array<DynamicsModifier>(true, 3, DynamicsModifier.class);
		dampFactor = new NumericValue();
		dampFactor.setValue(1.0f);
	}

	/** Copy contructor **/
	public DynamicsInfluencerExt (DynamicsInfluencerExt source) {
		// Delegates to the varargs constructor, which copies each modifier, then copies the
		// current damp value rather than the NumericValue object.
		this((DynamicsModifier[]) source.velocities.toArray(DynamicsModifier.class));
		dampFactor.setValue(source.dampFactor.getValue());
	}

	/** Varargs contructor. **/
	public DynamicsInfluencerExt (DynamicsModifier... velocities) {
		this.velocities = new Array<DynamicsModifier>(true, velocities.length, DynamicsModifier.class);
		dampFactor = new NumericValue();
		dampFactor.setValue(1.0f);
		for (DynamicsModifier velocity : velocities) {
			// Each modifier is copied, so this influencer holds its own modifier instances.
			this.velocities.add(((DynamicsModifier) velocity.copy()));
		}
	}

	@Override
	public void activateParticles (int startIndex, int count) {
		if (hasAcceleration) {
			int startValue = startIndex * positionChannel.strideSize;
			int backwardIndex = startValue + count * positionChannel.strideSize;
			while (startValue < backwardIndex) {
				// Previous position equals position, so the first Verlet step has zero implied
				// velocity and moves the particle by acceleration alone.
				previousPositionChannel.data[startValue + 0] = positionChannel.data[startValue + 0];
				previousPositionChannel.data[startValue + 1] = positionChannel.data[startValue + 1];
				previousPositionChannel.data[startValue + 2] = positionChannel.data[startValue + 2];

				startValue += positionChannel.strideSize;
			}
		}
		if (has2dAngularVelocity) {
			int offset = startIndex * rotationChannel.strideSize;
			int end = offset + count * rotationChannel.strideSize;
			while (offset < end) {
				// Identity 2D rotation stored as the unit vector (1, 0), i.e. cos 0 and sin 0.
				rotationChannel.data[offset + 0] = 1;
				rotationChannel.data[offset + 1] = 0;
				offset += rotationChannel.strideSize;
			}
		} else if (has3dAngularVelocity) {
			int offset = startIndex * rotationChannel.strideSize;
			int end = offset + count * rotationChannel.strideSize;
			while (offset < end) {
				// Identity quaternion (x, y, z, w) = (0, 0, 0, 1).
				rotationChannel.data[offset + 0] = 0;
				rotationChannel.data[offset + 1] = 0;
				rotationChannel.data[offset + 2] = 0;
				rotationChannel.data[offset + 3] = 1;
				offset += rotationChannel.strideSize;
			}
		}
		for (int i = 0; i < velocities.size; i++) {
			velocities.items[i].activateParticles(startIndex, count);
		}
	}

	@Override
	public void allocateChannels () {
		// Modifiers allocate before the getChannel lookups below, so channels they add are visible
		// to those lookups.
		for (int i = 0; i < velocities.size; i++) {
			velocities.items[i].allocateChannels();
		}
		accellerationChannel = controller.particles.getChannel(ParticleChannels.Acceleration);
		hasAcceleration = accellerationChannel != null;
		if (hasAcceleration) {
			positionChannel = controller.particles.addChannel(ParticleChannels.Position);
			previousPositionChannel = controller.particles.addChannel(ParticleChannels.PreviousPosition);
		}
		angularVelocityChannel = controller.particles.getChannel(ParticleChannels.AngularVelocity2D);
		has2dAngularVelocity = angularVelocityChannel != null;
		// 2D angular velocity takes precedence; the 3D channel is looked up only when no 2D
		// channel exists.
		if (has2dAngularVelocity) {
			rotationChannel = controller.particles.addChannel(ParticleChannels.Rotation2D);
			has3dAngularVelocity = false;
		} else {
			angularVelocityChannel = controller.particles.getChannel(ParticleChannels.AngularVelocity3D);
			has3dAngularVelocity = angularVelocityChannel != null;
			if (has3dAngularVelocity) {
				rotationChannel = controller.particles.addChannel(ParticleChannels.Rotation3D);
			}
		}

	}

	@Override
	public DynamicsInfluencerExt copy () {
		return new DynamicsInfluencerExt(this);
	}

	/** Init the {@link DynamicsModifier} of this influencer. **/
	@Override
	public void init () {
		for (int i = 0; i < velocities.size; i++) {
			velocities.items[i].init();
		}
	}

	@Override
	public void read (Json json, JsonValue jsonData) {
		// Modifiers are appended to any already present; damp keeps its default of 1 when the key
		// is absent.
		velocities.addAll(json.<Array> readValue("velocities", Array.class, DynamicsModifier.class, jsonData));
		if (jsonData.has("damp"))
			dampFactor = json.readValue("damp", NumericValue.class, jsonData);
	}

	@Override
	public void set (ParticleController particleController) {
		this.controller = particleController;
		for (int i = 0; i < velocities.size; i++) {
			velocities.items[i].set(particleController);
		}
	}

	@Override
	public void update () {
		int i = 0;
		if (hasAcceleration) {
			// Acceleration and angular velocity are zeroed for live particles so the previous
			// frame's values don't carry into the modifiers' update.
			Arrays.fill(accellerationChannel.data, 0, controller.particles.size * accellerationChannel.strideSize, 0);
		}
		if (has2dAngularVelocity || has3dAngularVelocity) {
			Arrays.fill(angularVelocityChannel.data, 0, controller.particles.size * angularVelocityChannel.strideSize, 0);
		}
		for (int j = 0; j < velocities.size; j++) {
			velocities.items[j].update();
		}

		if (hasAcceleration) {
			int offset = 0;
			for (i = 0; i < controller.particles.size; ++i) {
				float positionX = positionChannel.data[offset + 0];
				float positionY = positionChannel.data[offset + 1];
				float positionZ = positionChannel.data[offset + 2];

				float dampFactorValue = dampFactor.getValue();
				// Damped Verlet step: x + (x - prev) * damp + a * dt². For example, x 10, prev 8,
				// damp 0.5, a 4 and dt² 0.25 give 10 + 1 + 1 = 12.
				positionChannel.data[offset + 0] = positionX + (positionX -
										previousPositionChannel.data[offset + 0]) * dampFactorValue +
										accellerationChannel.data[offset + 0] * controller.deltaTimeSqr;
										positionChannel.data[offset + 1] = positionY + (positionY -
										previousPositionChannel.data[offset + 1]) * dampFactorValue +
										accellerationChannel.data[offset + 1] * controller.deltaTimeSqr;
				positionChannel.data[offset + 2] =  positionZ + (positionZ -  previousPositionChannel.data[offset + 2]) * dampFactorValue +
										accellerationChannel.data[offset + 2] * controller.deltaTimeSqr;

				// The pre-step position, held in locals, becomes the previous position for the
				// next frame.
				previousPositionChannel.data[offset + 0] = positionX;
				previousPositionChannel.data[offset + 1] = positionY;
				previousPositionChannel.data[offset + 2] = positionZ;

				offset += positionChannel.strideSize;
			}
		}
		if (has2dAngularVelocity) {
			for (i = 0; i < controller.particles.size; ++i) {
				// The angle is in degrees, as cosDeg and sinDeg expect; 90 degrees per second over
				// 0.5 s rotates (1, 0) to about (0.707, 0.707).
				final float angle = angularVelocityChannel.data[i] * controller.deltaTime;
				// A zero angle leaves the vector as it is and skips the trigonometry.
				if (angle != 0) {
					final float cos = MathUtils.cosDeg(angle);
					final float sin = MathUtils.sinDeg(angle);
					final float vx = rotationChannel.data[i * rotationChannel.strideSize + 0];
					final float vy = rotationChannel.data[i * rotationChannel.strideSize + 1];
					rotationChannel.data[i * rotationChannel.strideSize + 0] = vx * cos - vy * sin;
					rotationChannel.data[i * rotationChannel.strideSize + 1] = sin * vx + vy * cos;
				}
			}
		} else if (has3dAngularVelocity) {
				int offset = 0;
				int angularVelocityOffset = 0;
				for(i = 0; i < controller.particles.size; ++i) {
					float velocityX = angularVelocityChannel.data[angularVelocityOffset + 0];
					float velocityY = angularVelocityChannel.data[angularVelocityOffset + 1];
					float velocityZ = angularVelocityChannel.data[angularVelocityOffset + 2];

					float rotationX = rotationChannel.data[offset + 0];
					float rotationY = rotationChannel.data[offset + 1];
					float rotationZ = rotationChannel.data[offset + 2];
					float rotationW = rotationChannel.data[offset + 3];

					// First-order quaternion integration q + 0.5 * dt * (ω, 0) * q, then
					// renormalized so the rotation stays unit length despite the approximation.
					TMP_Q.set(velocityX, velocityY, velocityZ, 0.0F).mul(rotationX, rotationY, rotationZ, rotationW).mul(0.5F * controller.deltaTime).add(rotationX, rotationY, rotationZ, rotationW).nor();
					rotationChannel.data[offset + 0] = TMP_Q.x;
					rotationChannel.data[offset + 1] = TMP_Q.y;
					rotationChannel.data[offset + 2] = TMP_Q.z;
					rotationChannel.data[offset + 3] = TMP_Q.w;
					offset += rotationChannel.strideSize;
					// The two offsets advance separately because the rotation and angular velocity
					// channels can have different strides.
					angularVelocityOffset += angularVelocityChannel.strideSize;
				}
		}
	}

	@Override
	public void write (Json json) {
		json.writeValue("velocities", velocities, Array.class, DynamicsModifier.class);
		// Damp is always written, so read finds the key and restores it.
		json.writeValue("damp", dampFactor, NumericValue.class);
	}
}
