/*
 * Emits trail particles that follow a parent. Each tick the caller passes the parent's position,
 * scale, color and rotation into spawn. The emitter gives those values to any
 * TrailSpawnInfluencerExt and ScaleXYInfluencer in its controller, then activates new particles at
 * the end of the particle array. activate does the same for a range the caller chooses, using
 * whole parent channels. Both constructors set the base emission mode to Disabled.
 */
package com.badlogic.gdx.graphics.g3d.particles.emitters;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ScaleXYInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.TrailSpawnInfluencerExt;
import com.badlogic.gdx.math.Vector3;

public class TrailEmitter extends RegularEmitter {
	public TrailEmitter () {
		super();
		setEmissionMode(EmissionMode.Disabled);
	}

	public TrailEmitter (final RegularEmitter regularEmitter) {
		super(regularEmitter);
		setEmissionMode(EmissionMode.Disabled);
	}

	public void activate (ParallelArray.FloatChannel positionChannelParent, ParallelArray.FloatChannel parentScale, int offset, int count) {
		for (Influencer influencer : controller.influencers) {
			if (influencer instanceof TrailSpawnInfluencerExt) {
				((TrailSpawnInfluencerExt) influencer).positionChannelParent = positionChannelParent;
			} else if (influencer instanceof ScaleXYInfluencer) {
				((ScaleXYInfluencer) influencer).parentScale = parentScale;
			}
		}
		// Influencers are wired before activation so they see the parent channels; size then grows
		// by count whatever offset was passed.
		controller.activateParticles(offset, count);
		controller.particles.size += count;
	}

	@Override
	public ParticleControllerComponent copy () {
		return new TrailEmitter(this);
	}

	public ParticleController getController () {
		return this.controller;
	}

	@Override
	public void init () {
		super.init();
		// Starting at delay means the first spawn call meets the threshold: with delay 50,
		// emissionDelta starts at 50 and any deltaTime passes the check at once.
		emissionDelta = (int)delay;	// pre-emit at first tick
	}

	public void spawn (final Vector3 parentPosition, ParallelArray.FloatChannel parentScale, int parentScaleOffset, ParallelArray.FloatChannel parentColor, int parentColorOffset,ParallelArray.FloatChannel parentRotation,int parentRotationOffset) {
		// Elapsed time is kept in whole milliseconds and each tick's share is truncated, so a
		// 0.0166 s frame adds 16.
		emissionDelta += (int)(controller.deltaTime * 1000f);
		if (emissionDelta >= delay) {
			emissionDelta = 0;
			// Capped by free capacity: emissionDiff 5, maxParticleCount 100 and 98 live particles
			// give 2. A full array gives 0 and nothing is emitted, but the timer has already been
			// reset.
			int emitCount = Math.min(emissionDiff, maxParticleCount - controller.particles.size);
			if (emitCount > 0) {
				// spawn new particle Location based on the Parents current Position
				for (Influencer influencer : controller.influencers) {
					// Clears the channel that activate assigns, so only the values passed here
					// describe the parent for this emission.
					if (influencer instanceof TrailSpawnInfluencerExt) {
						((TrailSpawnInfluencerExt) influencer).spawnPosition.set(parentPosition);
						((TrailSpawnInfluencerExt) influencer).positionChannelParent = null;
						((TrailSpawnInfluencerExt) influencer).parentColor = parentColor;
						((TrailSpawnInfluencerExt) influencer).parentColorOffset = parentColorOffset;
						((TrailSpawnInfluencerExt) influencer).parentRotation = parentRotation;
						((TrailSpawnInfluencerExt) influencer).parentRotationOffset = parentRotationOffset;
					} else if (influencer instanceof ScaleXYInfluencer) {
						((ScaleXYInfluencer) influencer).parentScale = parentScale;
						((ScaleXYInfluencer) influencer).parentScaleOffset = parentScaleOffset;
					}
				}

				controller.activateParticles(controller.particles.size, emitCount);
				controller.particles.size += emitCount;
			}
		}
	}
}
