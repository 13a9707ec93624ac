/*
 * Downloads, verifies and installs a newer APK of the running app through Android's
 * DownloadManager. checkForUpdate validates UpdateConfig, checks install permission, and reuses an
 * APK kept by clearOldUpdates or else calls downloadMirror, which tries patch mirrors first and
 * falls back to full-APK mirrors. Each download is checked by SHA-256, a patch is applied to the
 * installed APK, and the result goes to the system installer before the process exits. Progress
 * goes to GameScreen's update banner when it exists, and fatal problems go through showError.
 * clearOldUpdates must run before checkForUpdate for a cached APK to be used.
 */
package com.dortarix.switch_.display;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.archivepatcher.applier.FileByFileV1DeltaApplier;
import com.google.archivepatcher.shared.DefaultDeflateCompatibilityWindow;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.display.update.UpdaterBase;
import com.dortarix.client.display.config.UpdateConfig;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.client.config.GameConfig;

import eu.garrivo.client.AndroidLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApkUpdater extends UpdaterBase
{
	private static final Logger logger = LoggerFactory.getLogger(ApkUpdater.class);
	private AndroidLauncher launcher;
	/**
	 * Set by clearOldUpdates when a file in updater/ already matches the expected APK hash;
	 * checkForUpdate installs it instead of downloading.
	 */
	private FileHandle cachedApk = null;

	public ApkUpdater(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}

	/**
	 * Walks a mirror list starting at index mirror, with patch choosing the patch list over the
	 * full-APK list. Each pass enqueues one download and polls its status every 100 ms. A failure
	 * moves on to the next mirror, either by the labeled continue or by a recursive call with
	 * mirror + 1.
	 */
	private void downloadMirror(int mirror, boolean patch)
	{
		mirrors:
		while (true)
		{
			UpdateConfig.UpdateInfo update;
			if (patch)
			{
				update = UpdateConfig.patchUpdate;
				// Patch mode switches to the full-APK list from mirror 0 when no patch is
				// configured, its mirrors are used up, or DefaultDeflateCompatibilityWindow
				// reports the device as incompatible with applying the patch.
				if (update == null || mirror >= update.mirrors.length || !new DefaultDeflateCompatibilityWindow().isCompatible())
				{
					mirror = 0;
					patch = false;
					continue;
				}
			}
			else
			{
				update = UpdateConfig.apkUpdate;
				// With the full-APK mirrors used up there is nothing left to try, so the error
				// dialog ends the update.
				if (mirror >= update.mirrors.length)
				{
					showError(Messages.get(911), new RuntimeException());
					return;
				}
			}
			String uri = update.mirrors[mirror];
			logger.info("Attempting to download " + (patch ? "patch" : "apk") + " from " + uri);

			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
			request.setTitle(Messages.format(912, "" + UpdateConfig.revision));
			// A non-empty token adds an HTTP Basic header for the user authuser, with the token as
			// the password, Base64-encoded.
			if (!UpdateConfig.authToken.isEmpty())
			{
				request.addRequestHeader("Authorization", "Basic " + com.dortarix.ax.util.Base64
					.encode(("authuser:" + UpdateConfig.authToken).getBytes()));
			}

			// android 3.0 or higher
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// show the notification while downloading
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			}

			DownloadManager downloadManager = (DownloadManager)launcher.getSystemService(Context.DOWNLOAD_SERVICE);
			// enqueue returns at once: the system service runs the download, and this thread
			// follows it only through the id.
			long id = downloadManager.enqueue(request);

			while (true)
			{
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(id);
				Cursor cursor = downloadManager.query(query);
				// An empty cursor means the download entry no longer exists, so it is treated as
				// cancelled.
				if (!cursor.moveToFirst())
				{
					cursor.close();
					showError("The update download was cancelled.", new RuntimeException());
					return;
				}

				switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)))
				{
					case DownloadManager.STATUS_SUCCESSFUL:
					{
						Uri fileUri;
						// From API 24 the manager's content URI is used; older versions build a
						// file URI from the local file-name column.
						if (Build.VERSION.SDK_INT >= 24)
						{
							fileUri = downloadManager.getUriForDownloadedFile(id);
						}
						else
						{
							fileUri = Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))));
						}
						logger.info("Saved to file " + fileUri);
						cursor.close();
						try
						{
							ParcelFileDescriptor descriptor = launcher.getContentResolver().openFileDescriptor(fileUri, "r");
							logger.info("Doing sha256sum on " + fileUri);
							if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner
								.setProgress(Messages.get(905), 0.8f);
							FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
							// For a patch these are the bytes of the compressed patch file, so
							// they are compared with the hash of the list in use, not the final
							// APK hash.
							String hash = BufferUtils2.hashStream("SHA-256", inputStream);
							inputStream.close();
							logger.info("Download successful, hash check: " + hash + " vs expected " + update.hash);
							if (!update.hash.equalsIgnoreCase(hash))
							{
								downloadManager.remove(id);
								if (GameScreen.getInstance().updateBanner != null)
								{
									GameScreen.getInstance().updateBanner.setProgress(Messages.get(
										906), 0);
									try
									{
										Thread.sleep(750);
									}
									catch (Exception e)
									{
									}
								}
								// A mismatch discards the download, shows the failure for 750 ms
								// and retries the same list at the next mirror.
								downloadMirror(mirror + 1, patch);
								return;
							}
							File patchedApk = null;
							if (patch)
							{
								if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner
									.setProgress(Messages.get(914), 0.85f);
								// On API 24 and later the patched APK goes to the local
								// updater/update.apk, where installApk can share it through
								// FileProvider; older versions write to the external cache dir and
								// later pass a file URI.
								if (Build.VERSION.SDK_INT >= 24)
								{
									FileHandle fileHandle = Gdx.files.local("updater/update.apk");
									fileHandle.parent().mkdirs();
									if (fileHandle.exists()) fileHandle.delete();
									patchedApk = fileHandle.file();
								}
								else
								{
									patchedApk = new File(launcher.getExternalCacheDir(), "update.apk");
								}
								FileInputStream patchIn = null;
								GZIPInputStream patchGzipIn = null;
								FileOutputStream apkOut = null;
								try
								{
									File oldApk = new File(launcher.getApkPath());
									// Hashing read the first descriptor to its end, so a fresh one
									// is opened to read the patch from its first byte.
									descriptor.close();
									descriptor = launcher.getContentResolver().openFileDescriptor(fileUri, "r");
									patchIn = new FileInputStream(descriptor.getFileDescriptor());
									patchGzipIn = new GZIPInputStream(patchIn, 32768);
									apkOut = new FileOutputStream(patchedApk);
									// Rebuilds the new APK from the installed APK plus the
									// gunzipped file-by-file delta, streaming it into patchedApk.
									new FileByFileV1DeltaApplier().applyDelta(oldApk, patchGzipIn, apkOut);
								}
								catch (Exception e)
								{
									// A patch that fails to apply counts as a bad mirror; when no
									// patch mirrors remain, the top of the loop switches to full
									// APKs.
									logger.info("Failed to apply patch", e);
									downloadMirror(mirror + 1, patch);
									return;
								}
								finally
								{
									StreamUtils.closeQuietly(patchIn);
									StreamUtils.closeQuietly(patchGzipIn);
									StreamUtils.closeQuietly(apkOut);
								}
								logger.info("Doing sha256sum on " + patchedApk);
								if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner
									.setProgress(Messages.get(905), 0.9f);
								inputStream = new FileInputStream(patchedApk);
								hash = BufferUtils2.hashStream("SHA-256", inputStream);
								inputStream.close();
								logger.info("Download successful, hash check: " + hash + " vs expected " + UpdateConfig
									.apkUpdate.hash);
								// The rebuilt APK must match the full APK's hash, not the patch
								// hash checked above.
								if (!UpdateConfig.apkUpdate.hash.equalsIgnoreCase(hash))
								{
									downloadManager.remove(id);
									if (GameScreen.getInstance().updateBanner != null)
									{
										GameScreen.getInstance().updateBanner.setProgress(Messages.get(
											906), 0);
										try
										{
											Thread.sleep(750);
										}
										catch (Exception e)
										{
										}
									}
									// A patch that applies but gives the wrong APK is not retried
									// on other patch mirrors; the full-APK list starts over at
									// mirror 0.
									downloadMirror(0, false);
									return;
								}
								fileUri = Uri.fromFile(patchedApk);
							}
							if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner
								.setProgress(Messages.get(907), 0.95f);
							logger.info("Hash matched, starting install");
							// On API 24 and later the install goes through installApk, so a
							// downloaded full APK is first copied into updater/update.apk.
							if (Build.VERSION.SDK_INT >= 24)
							{
								if (patchedApk == null)
								{
									FileHandle fileHandle = Gdx.files.local("updater/update.apk");
									fileHandle.parent().mkdirs();
									if (fileHandle.exists()) fileHandle.delete();
									descriptor.close();
									// Reopened for the same reason as before, so the copy starts
									// at the first byte.
									descriptor = launcher.getContentResolver().openFileDescriptor(fileUri, "r");
									fileHandle.write(new FileInputStream(descriptor.getFileDescriptor()), false);
									// If the copy produced no file, the method returns without
									// installing and without a dialog.
									if (!fileHandle.exists())
									{
										logger.info("Could not copy apk to " + fileHandle.path());
										return;
									}
									// The system's copy of the download is removed only once the
									// local copy exists.
									downloadManager.remove(id);
									patchedApk = fileHandle.file();
								}
								installApk(patchedApk);
							}
							else
							{
								// Below API 24 the package installer receives the file URI
								// directly, then the activity finishes and the process exits.
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
								launcher.startActivity(intent);
								launcher.finish();
								System.exit(1);
							}
							return;
						}
						catch (Exception e)
						{
							logger.error("Error doing update mirror " + mirror, e);
							// Any exception in the success branch moves on to the next mirror of
							// the same list.
							mirror++;
							continue mirrors;
						}
					}
					case DownloadManager.STATUS_RUNNING:
					{
						int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						float progress = -1;
						// A fraction is computed only when the manager reports no total and
						// update.size is known, and it is scaled into the 0 to 0.8 part of the
						// bar: 5 MB of a 10 MB update gives 0.5 × 0.8 = 0.4. Otherwise -1 is
						// passed.
						if (totalSize <= 0 && update.size > 0)
						{
							totalSize = update.size;
							progress = ((float)currentSize / totalSize) * 0.8f;
						}
						if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner.setProgress(Messages.format(909, BufferUtils2
							.formatSize(currentSize), BufferUtils2.formatSize(totalSize)), progress);
						break;
					}
					// Pending closes its cursor and sleeps here, then skips the shared close and
					// sleep at the end of the loop.
					case DownloadManager.STATUS_PENDING:
					{
						cursor.close();
						if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner.setProgress(Messages.get(
							913), 0);
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
						}
						continue;
					}
					case DownloadManager.STATUS_PAUSED:
					{
						// Paused closes its cursor and polls again at once, without the 100 ms
						// sleep.
						cursor.close();
						if (GameScreen.getInstance().updateBanner != null) GameScreen.getInstance().updateBanner.setProgress(Messages.get(
							908), -1);
						continue;
					}
					case DownloadManager.STATUS_FAILED:
					{
						// try the next mirror
						cursor.close();
						mirror++;
						continue mirrors;
					}
				}
				// Running and any other status reach this point, close the cursor and wait 100 ms
				// before the next query.
				cursor.close();

				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Checks whether apps may be installed from unknown sources. If not,
	 * shows a dialog that leads to the matching settings and returns false.
	 */
	private boolean ensureInstallPermission()
	{
		// If the INSTALL_NON_MARKET_APPS setting is missing, SettingNotFoundException is swallowed
		// and installs are treated as allowed.
		try
		{
			boolean allowed = false;
			// API 26 replaced the global unknown-sources switch with a per-app grant, so the check
			// differs by version.
			if (Build.VERSION.SDK_INT >= 26)
			{
				allowed = launcher.getPackageManager().canRequestPackageInstalls();
			}
			else
			{
				allowed = Settings.Secure.getInt(launcher.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
			}
			if (!allowed)
			{
				// The dialog is posted to the UI thread and false returns at once. Every button
				// path ends in System.exit; the positive button first opens the matching settings
				// screen.
				launcher.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						new AlertDialog.Builder(launcher.getContext())
							.setMessage(Messages.get(910))
							.setPositiveButton(Messages.get(50), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										// opens the settings, then exits as well
										case DialogInterface.BUTTON_POSITIVE:
											launcher.startActivity(new Intent(Build.VERSION.SDK_INT >= 26 ? Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES : Settings.ACTION_SECURITY_SETTINGS));
										case DialogInterface.BUTTON_NEGATIVE:
											System.exit(1);
											break;
									}
								}
							})
							.setNegativeButton(Messages.get(51), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											launcher.startActivity(new Intent(Build.VERSION.SDK_INT >= 26 ? Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES : Settings.ACTION_SECURITY_SETTINGS));
										case DialogInterface.BUTTON_NEGATIVE:
											System.exit(1);
											break;
									}
								}
							})
							.show();
					}
				});
				return false;
			}
		}
		catch (Settings.SettingNotFoundException e)
		{
		}
		return true;
	}

	/**
	 * Hands apk to the system installer through a FileProvider content URI. The authority, package
	 * name plus ".fileprovider", must match a provider the app declares, or getUriForFile throws.
	 */
	private void installApk(File apk)
	{
		Context context = launcher.getContext();
		Uri outputFileUri = FileProvider.getUriForFile(
			context,
			context.getPackageName() + ".fileprovider",
			apk
		);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setDataAndType(outputFileUri, "application/vnd.android.package-archive");
		try
		{
			// Besides the intent flag, read access is granted to every activity that can handle
			// the install intent; a failure here is only logged and the install still starts.
			for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
			{
				String packageName = resolveInfo.activityInfo.packageName;
				logger.info("Granted FLAG_GRANT_READ_URI_PERMISSION to " + packageName);
				context.grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		catch (Exception e)
		{
			logger.info("Could not grant permissions to packages");
		}
		// The activity finishes and the process exits right after the installer starts, so no
		// caller code after this call runs.
		launcher.startActivity(intent);
		launcher.finish();
		System.exit(1);
	}

	/**
	 * Deletes every .apk under updater/ except one whose SHA-256 equals apkUpdate.hash, which
	 * becomes cachedApk. Files are hashed only when the built-in revision is older than the
	 * configured one and the device is on API 24 or later, where installApk reads from this
	 * directory. In every other case they are deleted, and so is any file that cannot be hashed.
	 */
	@Override
	public final void clearOldUpdates()
	{
		// True when RevisionInfo.defaultRevision is at least UpdateConfig.revision, for example
		// 120 against 120, in which case no cached file is kept.
		boolean isUpdated = RevisionInfo.defaultRevision >= UpdateConfig.revision;
		logger.info("Clearing update cache: " + isUpdated);
		FileHandle updaterDir = Gdx.files.local("updater/");
		if (updaterDir.isDirectory())
		{
			logger.info("Clearing update cache from directory: " + updaterDir.path());
			for (FileHandle file : updaterDir.list(".apk"))
			{
				logger.info("Possible old update: " + file.path());
				if (!isUpdated && Build.VERSION.SDK_INT >= 24)
				{
					try
					{
						logger.info("Doing sha256sum on old update cache " + file.path());
						FileInputStream fin = new FileInputStream(file.file());
						String hash = BufferUtils2.hashStream("SHA-256", fin);
						fin.close();
						if (UpdateConfig.apkUpdate.hash.equalsIgnoreCase(hash))
						{
							cachedApk = file;
							logger.info("Keeping cached apk (" + file.path() + ") because it is valid for current update.");
							continue;
						}
						logger.info("Deleteing cached apk (" + file.path() + ") because it is not valid for current update. " + hash + " vs expected " + UpdateConfig.apkUpdate.hash);
					}
					catch (Exception e)
					{
						logger.error("Could not verify cached apk (" + file.path() + ") is valid or not, deleting.", e);
					}
				}
				logger.info("Deleting old update file " + file);
				file.delete();
			}
		}
		super.clearOldUpdates();
	}

	/**
	 * Loads the config once, validates the updater settings, checks install permission, then tries
	 * a cached APK before downloading.
	 */
	@Override
	public final void checkForUpdate()
	{
		if (!UpdateConfig.loaded)
		{
			// A configured test feed sets a non-empty auth token before load; a non-empty token
			// makes downloadMirror send the Authorization header.
			if (!GameConfig.testFeed.isEmpty())
			{
				UpdateConfig.authToken = "true";
			}
			UpdateConfig.load();
		}

		boolean canInstall = true;

		if (!UpdateConfig.enabled)
		{
			showError(Messages.get(901), new RuntimeException());
			canInstall = false;
		}
		else if (UpdateConfig.updaterLocations.length <= 0 || UpdateConfig.updaterHash.isEmpty())
		{
			showError("Updater location/hash missing. Please report this on the forums.", new RuntimeException());
			canInstall = false;
		}

		if (canInstall)
		{
			if (UpdateConfig.apkUpdate == null)
			{
				showError("Android auto updates are not currently available. Please manually reinstall the APK.", new RuntimeException());
			}
			else
			{
				if (ensureInstallPermission())
				{
					// If installing the cached file throws, the download path runs instead; a
					// successful installApk exits the process.
					if (hasCachedApk())
					{
						try
						{
							installApk(cachedApk.file());
							return;
						}
						catch (Exception e)
						{
							logger.info("Failed to install cached apk", e);
						}
					}
					// Starts with patch mirror 0; downloadMirror falls back to the full-APK list
					// on its own.
					downloadMirror(0, true);
				}
			}
		}
	}

	/**
	 * Logs the error and returns at once, while the UI thread shows a dialog whose only button
	 * exits the process.
	 */
	@Override
	public final void showError(final String message, Exception e)
	{
		logger.error(message, e);
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new AlertDialog.Builder(launcher.getContext())
					.setMessage(message)
					.setNeutralButton(Messages.get(52), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							System.exit(1);
						}
					})
					.show();
			}
		});
	}

	/**
	 * True only when clearOldUpdates kept a matching file and that file still exists on disk.
	 */
	@Override
	public final boolean hasCachedApk()
	{
		return cachedApk != null && cachedApk.exists();
	}
}
