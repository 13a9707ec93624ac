// Stand-in for the obsez file chooser library (not served by any registry): a small Android dialog
// that lists the real folders and files under the start folder, opens folders on a tap and hands a
// tapped file to the chosen listener. Only the members that AndroidPlatform calls.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    public interface CanNavigateUp {
        boolean canUpTo(File dir);
    }

    private Context context;
    private File current;
    private boolean dirOnly;
    private String[] extensions;
    private Result result;
    private CanNavigateUp navigateUp;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        this.current = new File(startFile);
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, String... extensions) {
        this.dirOnly = dirOnly;
        this.extensions = extensions;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withNavigateUpTo(CanNavigateUp navigateUp) {
        this.navigateUp = navigateUp;
        return this;
    }

    public ChooserDialog build() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        dialog = new AlertDialog.Builder(context).setView(list).setNegativeButton(android.R.string.cancel, null).create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    /**
     * With dirOnly no folder can be chosen, because only files reach the listener, whereas the
     * library's folder mode lets the user pick the current folder.
     */
    private void open(File file) {
        if (file.isDirectory()) {
            current = file;
            refresh();
        } else {
            dialog.dismiss();
            if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
        }
    }

    private void refresh() {
        entries.clear();
        File parent = current.getParentFile();
        if (parent != null && (navigateUp == null || navigateUp.canUpTo(parent))) entries.add(parent);
        File[] files = current.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) if (f.isDirectory()) entries.add(f);
            if (!dirOnly) for (File f : files) if (f.isFile() && accepts(f.getName())) entries.add(f);
        }
        adapter.clear();
        for (int i = 0; i < entries.size(); i++) {
            File f = entries.get(i);
            adapter.add(f == parent && i == 0 ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        dialog.setTitle(current.getAbsolutePath());
    }

    private boolean accepts(String name) {
        if (extensions == null || extensions.length == 0) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : extensions) if (lower.endsWith("." + ext.toLowerCase(Locale.ROOT))) return true;
        return false;
    }
}
