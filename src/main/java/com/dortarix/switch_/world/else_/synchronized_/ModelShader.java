/*
 * Builds libGDX's default model shader for one renderable and keeps the SharedData object its
 * caller passes in, so every shader made with the same object holds the same reference for as long
 * as it lives.
 */
package com.dortarix.switch_.world.else_.synchronized_;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;

/**
 * The shader ModelShaderProvider creates for each renderable of the title and battle scenes: the
 * default libGDX model shader, holding the provider's shared data.
 */
public final class ModelShader extends DefaultShader {

	/** One instance per provider, handed to every shader it creates. */
	public static final class SharedData {
	}

	private final SharedData sharedData;

	public ModelShader(Renderable renderable, SharedData sharedData) {
		super(renderable);
		this.sharedData = sharedData;
	}
}
