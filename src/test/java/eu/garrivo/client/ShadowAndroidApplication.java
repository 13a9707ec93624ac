/*
 * Robolectric shadow that takes over AndroidApplication.initialize so the game listener runs on a
 * headless libGDX application instead. Pause, resume and destroy run only Activity's own methods
 * on the real object, so AndroidApplication's overrides are skipped. The listener and application
 * sit in static fields, so they hold the most recently initialized activity and are shared with
 * test code. onRenderThread needs initialize to have run first, or app is null.
 */
package eu.garrivo.client;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import host.headless.HeadlessHost;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs what the activity hands to AndroidApplication.initialize on the headless host (stubs/host),
 * since no EGL exists here; the activity's lifecycle goes on as Android's.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity
{
    /**
     * Volatile so that a write made on one thread is seen by readers on another.
     */
    public static volatile ApplicationListener listener;
    public static volatile HeadlessApplication app;

    @RealObject
    private AndroidApplication real;

    @Implementation
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config)
    {
        ShadowAndroidApplication.listener = listener;
        app = HeadlessHost.start(real, listener);
    }

    @Implementation
    protected void onPause()
    {
        Shadow.directlyOn(real, Activity.class, "onPause");
    }

    @Implementation
    protected void onResume()
    {
        Shadow.directlyOn(real, Activity.class, "onResume");
    }

    @Implementation
    protected void onDestroy()
    {
        // app is null if the activity is destroyed before initialize ran, and then only Activity's
        // onDestroy runs.
        if (app != null)
        {
            app.exit();
        }
        Shadow.directlyOn(real, Activity.class, "onDestroy");
    }

    /** Runs the call where the UI lives, as the frame loop does, and hands back its result. */
    public static <T> T onRenderThread(final Callable<T> call) throws Exception
    {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        final CountDownLatch done = new CountDownLatch(1);
        // One slot holds either the call's value or what it threw, and the latch lets the caller
        // wait for the posted runnable.
        app.postRunnable(() -> {
            try
            {
                result.set(call.call());
            }
            catch (Throwable t)
            {
                result.set(t);
            }
            done.countDown();
        });
        assertTrue("the render thread did not answer", done.await(30, TimeUnit.SECONDS));
        // A call whose normal return value is itself a Throwable is also reported as a failure
        // here.
        if (result.get() instanceof Throwable)
        {
            throw new AssertionError("on the render thread", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T t = (T) result.get();
        return t;
    }
}
