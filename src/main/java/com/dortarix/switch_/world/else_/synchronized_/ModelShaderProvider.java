/*
 * Supplies libGDX with ModelShader instances, each given this provider's single SharedData object.
 */
package com.dortarix.switch_.world.else_.synchronized_;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.BaseShaderProvider;

public final class ModelShaderProvider
		extends BaseShaderProvider {

	public final ModelShader.SharedData sharedData = new ModelShader.SharedData();

	private ModelShaderProvider() {}

	/**
	 * The byte argument is ignored.
	 */
	public ModelShaderProvider(byte b) {
		this();
	}

	@Override
	protected final Shader createShader(Renderable renderable) {
		// Every shader receives the same sharedData instance.
		return new ModelShader(renderable, sharedData);
	}
}
