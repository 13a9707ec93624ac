/*
 * Sets up libGDX's globals for tests without a display: one shared headless application that
 * reports the Android type, a GL20 built as a dynamic proxy, and mock graphics with a fixed frame
 * time. Every test can call start. It creates the application only once, but reinstalls all the
 * globals on each call.
 */
package com.badlogic.gdx.graphics.g3d;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test helper: the headless backend (natives, files), of type Android as on the device, with a GL
 * that draws nothing. Shaders and programs get id 1 and report compiled and linked, 16 texture
 * units are reported; every other call returns 0, false or null.
 * Frames last a fixed 1/60 s.
 */
public final class HeadlessGl {
    public static final float DELTA = 1f / 60f;
    private static HeadlessApplication app;

    private HeadlessGl() {
    }

    public static synchronized void start() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the headless loop from calling the empty listener's render.
            config.updatesPerSecond = -1;
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config) {
                @Override
                public ApplicationType getType() {
                    return ApplicationType.Android; // as the device answers
                }
            };
        }
        // Another test may have put its own Application in Gdx.app.
        Gdx.app = app;
        GL20 gl = (GL20) Proxy.newProxyInstance(HeadlessGl.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Writing 1 as the compile and link status lets shader programs built in tests
                    // report success.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Sixteen units are written into the caller's buffer to answer the
                    // texture-unit limit query.
                    if (name.equals("glGetIntegerv") && (int) args[0] == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) {
                        ((IntBuffer) args[1]).put(0, 16);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        // glCreateShader and glCreateProgram return 1, so their handles are
                        // nonzero; every other int call returns 0.
                        return name.startsWith("glCreate") ? 1 : 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
        Gdx.gl = Gdx.gl20 = gl;
        // With gl30 null, code that checks Gdx.gl30 sees no GL30 support.
        Gdx.gl30 = null;
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                // Every frame reports the same 1/60 s, so per-frame updates advance time by the
                // same amount on every run.
                return DELTA;
            }
        };
    }
}
