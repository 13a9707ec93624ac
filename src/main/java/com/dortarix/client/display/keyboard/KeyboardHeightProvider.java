/*
 * Measures the soft keyboard with a zero-width popup that spans the window's height and shrinks
 * when the keyboard opens. The constructor configures the popup and registers a layout listener on
 * its view. It also posts the showing of the popup until the activity's window is attached. Each
 * later layout pass calls handleOnGlobalLayout, which derives the keyboard height from the popup's
 * visible frame and reports changes to the activity when it is a KeyboardHeightListener.
 */
package com.dortarix.client.display.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible popup the height of the window: the part of the
 * popup that the keyboard covers is the keyboard's height. The height goes to the activity while
 * it is set (the launcher sets it between onResume and onPause).
 */
public class KeyboardHeightProvider extends PopupWindow
{
    /**
     * Read once per layout pass into a local, so clearing it between the check and the call cannot
     * cause a null dereference. Null stops all reports.
     */
    public volatile Activity activity;
    private final View popupView;
    private final View parentView;
    /**
     * -1 can never be a measured height, so the first layout pass always reports, even a closed
     * keyboard as 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(final Activity activity)
    {
        super(activity);
        this.activity = activity;
        this.popupView = new View(activity);
        setContentView(popupView);
        // These modes make the popup take part in keyboard layout, so its visible frame shrinks
        // while the keyboard is open.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With zero width the popup covers none of the window, while its full height still gives
        // the measurement.
        setWidth(0);
        setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        parentView = activity.findViewById(android.R.id.content);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                handleOnGlobalLayout();
            }
        });
        // The popup can only be shown once the activity's window has a token.
        parentView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isShowing() && parentView.getWindowToken() != null)
                {
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    private void handleOnGlobalLayout()
    {
        Activity current = activity;
        if (current == null)
        {
            return;
        }
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        // The part of the root view below the visible frame is the keyboard; e.g. a 1920-pixel
        // root with a visible bottom of 1200 gives 720. The value is clamped at 0.
        int height = Math.max(0, popupView.getRootView().getHeight() - visible.bottom);
        // lastHeight is only updated when a listener receives the value. A change seen while the
        // activity is not a listener is therefore reported later, once one is.
        if (height != lastHeight && current instanceof KeyboardHeightListener)
        {
            lastHeight = height;
            ((KeyboardHeightListener) current).onKeyboardHeightChanged(height,
                current.getResources().getConfiguration().orientation);
        }
    }
}
