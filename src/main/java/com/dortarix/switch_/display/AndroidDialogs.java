/*
 * Shows Android confirm and message dialogs for the game's MessageBox calls. Each method builds
 * its AlertDialog on the Android UI thread, and runNow decides whether the chosen callback runs
 * right there or on the libGDX render thread.
 */
package com.dortarix.switch_.display;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;

import eu.garrivo.client.AndroidLauncher;

public final class AndroidDialogs extends MessageBox
{
	AndroidLauncher launcher;

	public AndroidDialogs(AndroidLauncher androidLauncher)
	{
		launcher = androidLauncher;
	}

	@Override
	public void showConfirm(String title, String message, Runnable runConfirm, Runnable runCancel, boolean runNow)
	{
		// AlertDialog must be built and shown on the UI thread, so this can be called from the
		// render thread or a worker.
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// One listener serves both buttons and tells them apart by which; a null callback
				// just lets the dialog close.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						switch (which)
						{
							case AlertDialog.BUTTON_POSITIVE:
								if (runConfirm != null)
								{
									// With runNow true the callback runs on the UI thread; with
									// false, Gdx.app.postRunnable hands it to the render thread.
									if (runNow)
									{
										runConfirm.run();
									}
									else
									{
										Gdx.app.postRunnable(runConfirm);
									}
								}
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								if (runCancel != null)
								{
									if (runNow)
									{
										runCancel.run();
									}
									else
									{
										Gdx.app.postRunnable(runCancel);
									}
								}
								break;
						}
					}
				};

				// setCancelable(false) stops back presses and outside taps from dismissing the
				// dialog, which leaves the buttons as the way out.
				new AlertDialog.Builder(launcher.getContext())
					.setCancelable(false)
					.setMessage(message)
					.setTitle(title)
					.setPositiveButton(Messages.getOrDefault(50, "Yes"), listener)
					.setNegativeButton(Messages.getOrDefault(51, "No"), listener)
					.show();
			}
		});
	}

	@Override
	public void showMessage(String title, String message, Runnable run, boolean runNow)
	{
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						if (run != null)
						{
							if (runNow)
							{
								run.run();
							}
							else
							{
								Gdx.app.postRunnable(run);
							}
						}
					}
				};

				new AlertDialog.Builder(launcher.getContext())
					.setCancelable(false)
					.setMessage(message)
					.setTitle(title)
					.setPositiveButton(Messages.getOrDefault(52, "OK"), listener)
					.show();
			}
		});
	}
}
