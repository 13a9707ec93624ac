/*
 * Single-method callback that receives the file the player chose.
 */
package com.dortarix.switch_.display;

import java.io.File;

/** Told which file the player picked in the platform's file chooser. */
public interface FileSelectCallback
{
    void onFileSelected(File file);
}
