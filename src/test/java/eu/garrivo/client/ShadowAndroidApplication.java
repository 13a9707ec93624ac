package eu.garrivo.client;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import host.headless.HeadlessHost;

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
        if (app != null)
        {
            app.exit();
        }
        Shadow.directlyOn(real, Activity.class, "onDestroy");
    }
}
