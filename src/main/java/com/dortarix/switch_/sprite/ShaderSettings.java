/*
 * Mutable holder of shader draw parameters; intensity starts at 1.0 and shader starts null.
 */
package com.dortarix.switch_.sprite;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * 着色器绘制参数
 */
public class ShaderSettings {
    public int mode;
    public int flags;

    public float intensity = 1.0f;

    public ShaderProgram shader;
}
