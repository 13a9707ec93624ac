// Stand-in for AndroidControllers of gdx-controllers-android 1.9.13, which no registry serves: the
// ControllerManager that gdx-controllers' Controllers builds by this name (no-argument constructor)
// when Gdx.app answers Android. It lists the device's gamepads and joysticks from Android's
// InputDevice (Robolectric's device has none; one plugged in later is not listed), keeps each one's
// buttons (by Android key code), axes (its joystick motion ranges but the hat) and hat (pov 0), and
// hands their key and motion events, on the render thread, to its own listeners, then to the
// controller's.
package com.badlogic.gdx.controllers.android;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.function.Predicate;

public class AndroidControllers implements ControllerManager, View.OnKeyListener, View.OnGenericMotionListener
{
    /** The hat's directions by row (up, middle, down) and column (left, middle, right). */
    private static final PovDirection[] HAT = {PovDirection.northWest, PovDirection.north, PovDirection.northEast,
        PovDirection.west, PovDirection.center, PovDirection.east, PovDirection.southWest, PovDirection.south,
        PovDirection.southEast};

    private final Array<Controller> controllers = new Array<>();
    private final Array<ControllerListener> listeners = new Array<>();

    public AndroidControllers()
    {
        for (int id : InputDevice.getDeviceIds())
        {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && !device.isVirtual()
                && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
            {
                controllers.add(new AndroidController(device));
            }
        }
        // Only key and motion listeners are registered, and no device connection or lifecycle
        // listener, so listeners here never get the connected or disconnected calls that
        // gdx-controllers' own AndroidControllers sends when a device is added or removed.
        if (Gdx.input instanceof AndroidInput)
        {
            ((AndroidInput) Gdx.input).addKeyListener(this);
            ((AndroidInput) Gdx.input).addGenericMotionListener(this);
        }
    }

    @Override
    public Array<Controller> getControllers()
    {
        return controllers;
    }

    @Override
    public void addListener(ControllerListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener)
    {
        listeners.removeValue(listener, true);
    }

    @Override
    public Array<ControllerListener> getListeners()
    {
        return listeners;
    }

    @Override
    public void clearListeners()
    {
        listeners.clear();
    }

    @Override
    public boolean onKey(View view, final int keyCode, KeyEvent event)
    {
        final AndroidController controller = controllerOf(event.getDeviceId());
        if (controller == null || event.getRepeatCount() > 0 || keyCode >= controller.buttons.length)
        {
            return controller != null;
        }
        final boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        controller.buttons[keyCode] = down;
        post(controller, l -> down ? l.buttonDown(controller, keyCode) : l.buttonUp(controller, keyCode));
        return true;
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event)
    {
        final AndroidController controller = controllerOf(event.getDeviceId());
        if (controller == null || (event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0)
        {
            return false;
        }
        for (int i = 0; i < controller.axisIds.length; i++)
        {
            final int axis = i;
            final float value = event.getAxisValue(controller.axisIds[i]);
            if (value != controller.axes[i])
            {
                controller.axes[i] = value;
                post(controller, l -> l.axisMoved(controller, axis, value));
            }
        }
        float x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        final PovDirection pov = HAT[(y < -0.5f ? 0 : y > 0.5f ? 6 : 3) + (x < -0.5f ? 0 : x > 0.5f ? 2 : 1)];
        if (pov != controller.pov)
        {
            controller.pov = pov;
            post(controller, l -> l.povMoved(controller, 0, pov));
        }
        return true;
    }

    private AndroidController controllerOf(int deviceId)
    {
        for (int i = 0; i < controllers.size; i++)
        {
            if (((AndroidController) controllers.get(i)).deviceId == deviceId)
            {
                return (AndroidController) controllers.get(i);
            }
        }
        return null;
    }

    /** The event goes to the manager's listeners and then the controller's, each until one takes it. */
    private void post(final AndroidController controller, final Predicate<ControllerListener> event)
    {
        Gdx.app.postRunnable(() -> {
            for (int i = 0; i < listeners.size; i++)
            {
                if (event.test(listeners.get(i)))
                {
                    break;
                }
            }
            for (int i = 0; i < controller.listeners.size; i++)
            {
                if (event.test(controller.listeners.get(i)))
                {
                    break;
                }
            }
        });
    }

    /** One gamepad or joystick of the device. */
    static final class AndroidController implements Controller
    {
        final int deviceId;
        final String name;
        final boolean[] buttons = new boolean[KeyEvent.getMaxKeyCode() + 1];
        final int[] axisIds;
        final float[] axes;
        volatile PovDirection pov = PovDirection.center;
        final Array<ControllerListener> listeners = new Array<>();

        AndroidController(InputDevice device)
        {
            deviceId = device.getId();
            name = device.getName();
            Array<Integer> ids = new Array<>();
            for (InputDevice.MotionRange range : device.getMotionRanges())
            {
                if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0
                    && range.getAxis() != MotionEvent.AXIS_HAT_X && range.getAxis() != MotionEvent.AXIS_HAT_Y)
                {
                    ids.add(range.getAxis());
                }
            }
            axisIds = new int[ids.size];
            for (int i = 0; i < ids.size; i++)
            {
                axisIds[i] = ids.get(i);
            }
            axes = new float[ids.size];
        }

        @Override
        public boolean getButton(int buttonCode)
        {
            return buttonCode >= 0 && buttonCode < buttons.length && buttons[buttonCode];
        }

        @Override
        public float getAxis(int axisCode)
        {
            return axisCode >= 0 && axisCode < axes.length ? axes[axisCode] : 0;
        }

        @Override
        public PovDirection getPov(int povCode)
        {
            return povCode == 0 ? pov : PovDirection.center;
        }

        @Override
        public boolean getSliderX(int sliderCode)
        {
            return false;
        }

        @Override
        public boolean getSliderY(int sliderCode)
        {
            return false;
        }

        @Override
        public Vector3 getAccelerometer(int accelerometerCode)
        {
            return Vector3.Zero;
        }

        @Override
        public void setAccelerometerSensitivity(float sensitivity)
        {
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public void addListener(ControllerListener listener)
        {
            listeners.add(listener);
        }

        @Override
        public void removeListener(ControllerListener listener)
        {
            listeners.removeValue(listener, true);
        }
    }
}
