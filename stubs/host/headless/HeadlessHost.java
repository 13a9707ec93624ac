// Stand-in for the device's screen and OpenGL driver, which do not exist on these machines. It runs
// the ApplicationListener that the launcher hands to AndroidApplication.initialize on libGDX's
// headless backend, which answers as the device's application does (type Android, the SDK level):
// a GL that draws nothing, a screen of a fixed size, the frame loop, and the activity's own files
// (its assets and its local storage), so that the game's code runs whole.
package host.headless;

import android.content.ContextWrapper;
import android.os.Build;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class HeadlessHost
{
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private HeadlessHost()
    {
    }

    /** Starts the frame loop on its own thread; create() runs first, then render() at 60 frames a second. */
    public static HeadlessApplication start(final ContextWrapper activity, final ApplicationListener listener)
    {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        final DefaultAndroidFiles files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        return new HeadlessApplication(new ApplicationListener()
        {
            @Override
            public void create()
            {
                // HeadlessApplication sets its own files, graphics and no GL before it calls create().
                Gdx.files = files;
                Gdx.gl = Gdx.gl20 = noopGl();
                Gdx.gl30 = null;
                // The loop can call create() before the constructor has returned: Gdx.app is already set.
                Gdx.graphics = new Screen((MockGraphics) Gdx.app.getGraphics());
                listener.create();
                listener.resize(WIDTH, HEIGHT);
            }

            @Override
            public void resize(int width, int height)
            {
                listener.resize(width, height);
            }

            @Override
            public void render()
            {
                listener.render();
            }

            @Override
            public void pause()
            {
                listener.pause();
            }

            @Override
            public void resume()
            {
                listener.resume();
            }

            @Override
            public void dispose()
            {
                listener.dispose();
            }
        }, config)
        {
            // The device's answers, to the game and to the libraries (gdx-controllers picks its
            // backend by the type).
            @Override
            public ApplicationType getType()
            {
                return ApplicationType.Android;
            }

            @Override
            public int getVersion()
            {
                return Build.VERSION.SDK_INT;
            }
        };
    }

    /**
     * A GL that draws nothing: every call returns 0, false or null, except that objects get fresh
     * ids and shaders and programs report that they compiled and linked, so that batches, shaders
     * and textures can be built.
     */
    public static GL30 noopGl()
    {
        return (GL30) Proxy.newProxyInstance(HeadlessHost.class.getClassLoader(), new Class<?>[] {GL30.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
                {
                    int pname = (Integer) args[1];
                    IntBuffer out = (IntBuffer) args[2];
                    // Every status other than compile and link reads 0, the info log length among
                    // them, where a driver reports its real values.
                    out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer)
                {
                    IntBuffer out = (IntBuffer) args[1];
                    int pname = (Integer) args[0];
                    // Fixed limits: 4096 for the texture size, 16 for texture units and 0 for any
                    // other query, where a driver reports its own.
                    out.put(out.position(), pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096
                        : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS ? 16 : 0);
                    return null;
                }
                if (name.equals("glGetFloatv") && args[1] instanceof FloatBuffer)
                {
                    // The float buffer is left as it was; a driver would fill it.
                    return null;
                }
                if (name.equals("glGetString"))
                {
                    // Fixed text in place of the driver's version and vendor strings.
                    return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
                }
                if ((name.startsWith("glCreate") || name.startsWith("glGen")) && method.getReturnType() == int.class)
                {
                    // One counter names every kind of object (shaders, programs, textures and
                    // buffers alike), and names of deleted objects are not reused.
                    return NEXT_ID.incrementAndGet();
                }
                if (name.equals("glGetShaderInfoLog") || name.equals("glGetProgramInfoLog"))
                {
                    return "";
                }
                // glGetError falls through to 0, GL_NO_ERROR, so no GL error is ever reported.
                Class<?> type = method.getReturnType();
                if (type == boolean.class)
                {
                    return false;
                }
                if (type == int.class)
                {
                    return 0;
                }
                if (type == float.class)
                {
                    return 0f;
                }
                if (type == long.class)
                {
                    return 0L;
                }
                return null;
            });
    }

    /** The headless graphics with a screen of WIDTH x HEIGHT; time and frames come from the loop's own graphics. */
    private static final class Screen extends MockGraphics
    {
        private final MockGraphics clock;

        Screen(MockGraphics clock)
        {
            this.clock = clock;
        }

        @Override
        public int getWidth()
        {
            return WIDTH;
        }

        @Override
        public int getHeight()
        {
            return HEIGHT;
        }

        @Override
        public int getBackBufferWidth()
        {
            return WIDTH;
        }

        @Override
        public int getBackBufferHeight()
        {
            return HEIGHT;
        }

        @Override
        public float getDeltaTime()
        {
            return clock.getDeltaTime();
        }

        @Override
        public long getFrameId()
        {
            return clock.getFrameId();
        }

        @Override
        public int getFramesPerSecond()
        {
            return clock.getFramesPerSecond();
        }

        @Override
        public GL20 getGL20()
        {
            return Gdx.gl20;
        }

        @Override
        public GL30 getGL30()
        {
            return null;
        }

        @Override
        public boolean isGL30Available()
        {
            return false;
        }
    }
}
