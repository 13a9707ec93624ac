/*
 * Builds a frame where the user picks a UI language profile and loads ROM and archive files, one
 * row for each kind listed in slots. Each row's load button opens a file chooser, and the chosen
 * file is checked and parsed. The result is stored on Globals.errorHandler, its path is saved in
 * GameSettings, and refreshButtons relabels that row's info button. Any change sets romChanged,
 * and tryClose reads it together with errorHandler.extraSlot to decide whether closing is refused,
 * handed to fileDialog.runOnGlThread, or done directly. rebuild creates the whole widget tree and
 * runs again after a profile switch so that every label picks up the new language's messages.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.archive.sound.SpriteArchive;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.registry.VersionRegistry;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.tiles.SpriteLoader;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.DataException;
import com.dortarix.ax.util.GameException;
import com.dortarix.switch_.display.FileSelectCallback;
import com.dortarix.client.display.profile.ProfileRegistry;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.model.SimpleChangableListModel;

import java.awt.Desktop;
import java.io.File;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RomLoaderDialog extends ResizableFrame {
    private static final Logger LOG = LoggerFactory.getLogger(RomLoaderDialog.class);

    private DialogLayout root;

    /**
     * Set by any successful load, profile switch, import or clear. Once true, tryClose() hands off
     * to fileDialog.runOnGlThread() instead of just removing the frame.
     */
    boolean romChanged = false;

    /**
     * Row order of the dialog; each value is a slot kind, so the rows appear as kind 2, then 0,
     * then 1, then 9.
     */
    private byte[] slots = new byte[] {2, 0, 1, 9};
    /**
     * Indexed by kind rather than by row, which is why it has 10 entries: kind 9 must fit.
     * tryClose reads entry 2.
     */
    private String[] slotTitles = new String[10];
    /**
     * Indexed by row position, parallel to slots, so slotButtons[i] is the info button for kind
     * slots[i].
     */
    private Button[] slotButtons = new Button[slots.length];

    public RomLoaderDialog() {
        // The frame's own close control goes through the same tryClose checks as the Close button.
        addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                tryClose();
            }
        });
        setResizableAxis(ResizableAxis.NONE);
        setDraggable(false);
        setTheme("rom-panel");
        rebuild();
    }

    /**
     * Message 81 is looked up with an English fallback so the error can still be shown if the
     * message table does not provide it.
     */
    private static void showOutOfMemoryError() {
        GameScreen.getInstance().showDialog(Messages.getOrDefault(81, "Fatal OutOfMemoryError.\n\nPlease restart the application and try again.\nIf this persists please raise the memory allocation.\nPlease visit https://game.example/oom for more information."), null);
    }

    /**
     * Must run after rebuild has filled slotButtons, because it dereferences every entry.
     */
    private void refreshButtons() {
        for (byte slot = 0, l = (byte) slots.length; slot < l; slot++) {
            byte kind = slots[slot];
            // A kind counts as empty only when errorHandler has nothing of that kind; kind 9 also
            // needs trainerInfo to be null, since sprite loads store there. An empty kind 2 gets
            // message 1168, any other empty kind gets 1169, and a filled slot gets 1177.
            if (!Globals.errorHandler.hasKind(kind) && (kind != 9 || Globals.errorHandler.trainerInfo == null)) {
                if (kind == 2) {
                    slotButtons[slot].setText(Messages.get(1168));
                } else {
                    slotButtons[slot].setText(Messages.get(1169));
                }
            } else {
                slotButtons[slot].setText(Messages.get(1177));
            }
        }
    }

    /**
     * Safe to call repeatedly: the previous root is detached first so the old widget tree does not
     * stay under the new one.
     */
    final void rebuild() {
        if (root != null) {
            removeChild(root);
        }
        setTitle(Messages.get(1175));
        root = new DialogLayout();

        final Button close = new Button(Messages.get(65));
        close.addCallback(new Runnable() {
            @Override
            public final void run() {
                tryClose();
            }
        });

        final Button openFolder = new Button(Messages.get(1174));
        openFolder.setTooltipContent(Messages.get(1173));
        openFolder.setTooltipDelay(150);
        openFolder.addCallback(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Opens the relative "roms/" folder in the platform file browser; any failure,
                    // such as no desktop support or a missing folder, shows message 84 instead.
                    Desktop.getDesktop().open(new File("roms/"));
                } catch (Exception ex) {
                    GameScreen.getInstance().showMessage(Messages.get(84), -1);
                }
            }
        });

        final DialogLayout content = new DialogLayout();
        content.setTheme("dialoglayout");
        final DialogLayout.Group controllersV = content.createSequentialGroup();
        final DialogLayout.Group controllersH = content.createParallelGroup();
        {
            final Label theLabel = new Label(Messages.get(1332));
            theLabel.setTheme("label-settings-title");

            // Codes and display names come from the same index, so profileIds[i] and
            // profileLabels[i] describe the same profile.
            final String[] profileIds = ProfileRegistry.getInstance().getLanguageCodes();
            String[] profileLabels = new String[profileIds.length];
            // Stays -1 when no code matches GameSettings.language (case-insensitively), and then
            // the combo box keeps its default selection.
            int selectedIndex = -1;
            for (int i = 0; i < profileLabels.length; i++) {
                profileLabels[i] = ProfileRegistry.getInstance().getLanguageName(profileIds[i]);
                if (GameSettings.language.equalsIgnoreCase(profileIds[i])) {
                    selectedIndex = i;
                }
            }
            final SimpleChangableListModel model = new SimpleChangableListModel(profileLabels);
            final ComboBox profileSelect = new ComboBox(model);
            if (selectedIndex >= 0) {
                profileSelect.setSelected(selectedIndex);
            }
            profileSelect.addCallback(new Runnable() {
                @Override
                public final void run() {
                    RomLoaderDialog rld = RomLoaderDialog.this;
                    String newProfileId = profileIds[profileSelect.getSelected()];
                    // Acts only when the pick differs from the current language and selectProfile
                    // accepts it, so reselecting the active profile writes nothing.
                    if (newProfileId != null && !GameSettings.language.equalsIgnoreCase(newProfileId) && ProfileRegistry.getInstance().selectProfile(newProfileId)) {
                        GameSettings.language = newProfileId;
                        GameSettings.uiLanguageSelectedManually = true;
                        GameSettings.saveMainProperties();
                        rld.romChanged = true;
                        // Rebuilding re-reads every message, so the dialog redraws in the newly
                        // chosen language; any battle scene is refreshed for the same reason.
                        rebuild();
                        if (Globals.screenHost.getBattleScene() != null) {
                            Globals.screenHost.getBattleScene().refresh();
                        }
                    }
                }
            });
            controllersV.addGroup(content.createParallelGroup(theLabel, profileSelect));
            controllersH.addGroup(content.createSequentialGroup(theLabel, profileSelect).addGap(5));
        }
        for (byte slot = 0, l = (byte) slots.length; slot < l; slot++) {
            final byte kind = slots[slot];
            // Kinds with a registry entry load as a RomFile checked against info.flags; kinds
            // without one go down the sound/sprite archive path below.
            final Symbol info = VersionRegistry.findPrimary(kind);
            String description;
            if (info != null) {
                // Message id is 90 + kind, so kind 9 reads message 99; if that is missing, the
                // registry's source name is used, or a fixed literal when there is no registry
                // entry.
                description = Messages.getOrDefault(90 + kind, info.source);
            } else {
                description = Messages.getOrDefault(90 + kind, (kind == 2 ? "Black/White" : "Heart Gold/SoulSilver"));
            }
            final String descriptionFinal = description;
            // Saved by kind so that tryClose can name the kind-2 slot in its refusal message.
            slotTitles[kind] = description;
            final Label rText = new Label(description + ":");
            rText.setTheme("label-settings-title");
            final Button rLoad = new Button(Messages.get(1176));
            rLoad.addCallback(new Runnable() {
                @Override
                public final void run() {
                    Globals.fileDialog.openFileChooser(RomLoaderDialog.this, new FileSelectCallback() {
                        @Override
                        public final void onFileSelected(final File file) {
                            // The info captured for this row decides which load path the chosen
                            // file takes.
                            if (info != null) {
                                try {
                                    LOG.info("Possible rom  " + file.getName() + " (size: " + (file.length() / (1024 * 1024)) + " MB)");
                                    // Only the file name's extension is checked; a compressed file
                                    // is rejected with message 1181 before any parsing is tried.
                                    if (isArchive(file)) {
                                        GameScreen.getInstance().showDialog(Messages.get(1181), null);
                                    } else {
                                        RomFile rf = new RomFile(file);
                                        // A file whose romType is null is dropped without any
                                        // message.
                                        if (rf.romType != null) {
                                            // The file's region must equal the registry flags for
                                            // this row; for example, a region-1 file picked on a
                                            // row whose flags are 0 shows message 1183 and stores
                                            // nothing.
                                            if (rf.getRegion() != info.flags) {
                                                GameScreen.getInstance().showDialog(Messages.format(1183, file.getName(), info.source), null);
                                            } else {
                                                // Only flags 0 and 1 store the file (as primary or
                                                // secondary) and mark romChanged; the success
                                                // message and relabelling below still run for any
                                                // matching region.
                                                switch (info.flags) {
                                                    case 0:
                                                        romChanged = true;
                                                        GameSettings.frRoms = file.getAbsolutePath();
                                                        GameSettings.saveMainProperties();
                                                        Globals.errorHandler.primary = rf;
                                                        break;
                                                    case 1:
                                                        romChanged = true;
                                                        GameSettings.emRoms = file.getAbsolutePath();
                                                        GameSettings.saveMainProperties();
                                                        Globals.errorHandler.secondary = rf;
                                                        break;
                                                }
                                                GameScreen.getInstance().showMessage(Messages.format(1184, info.source), -1);
                                                refreshButtons();
                                            }
                                        }
                                    }
                                } catch (GameException e) {
                                    // GameException is caught before the general handler, so it
                                    // gets its own message 1147 naming the slot rather than the
                                    // file.
                                    e.printStackTrace();
                                    GameScreen.getInstance().showDialog(Messages.format(1147, info.source), null);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    // Out-of-memory is told apart from other failures so the user
                                    // gets the restart/memory advice instead of a generic load
                                    // error.
                                    if (ErrorHandler.isOutOfMemory(e)) {
                                        LOG.error("OutOfMemoryError loading rom", e);
                                        showOutOfMemoryError();
                                    } else {
                                        GameScreen.getInstance().showDialog(Messages.format(1182, file.getName(), info.source), null);
                                    }
                                }
                            } else {
                                // check for sound and sprite data
                                try {
                                    // Archive detection here is best effort: an exception while
                                    // checking is ignored, and parsing continues.
                                    if (isArchive(file)) {
                                        GameScreen.getInstance().showDialog(Messages.get(1181), null);
                                        return;
                                    }
                                } catch (Exception e) {
                                    // ignore
                                }
                                LOG.info("Possible rom " + file.getName() + " (size: " + (file.length() / (1024 * 1024)) + " MB)");
                                try {
                                    // A sound archive is tried first. A DataException means the
                                    // file is not in that format and falls through to the sprite
                                    // attempt; any other exception is logged, and only
                                    // out-of-memory ends the search.
                                    SoundArchive sa = new SoundArchive(file);
                                    sa.loadAll();
                                    // The file's format, not the row that was pressed, decides
                                    // where it lands: a sound archive always goes to extraSlot and
                                    // nds2Roms.
                                    Globals.errorHandler.extraSlot = sa;
                                    romChanged = true;
                                    GameSettings.nds2Roms = file.getAbsolutePath();
                                    GameSettings.saveMainProperties();
                                    GameScreen.getInstance().showMessage(Messages.format(1184, descriptionFinal), -1);
                                    refreshButtons();
                                    return;
                                } catch (DataException de) { // ignored
                                } catch (Exception e) {
                                    LOG.error("Error loading rom", e);
                                    if (ErrorHandler.isOutOfMemory(e)) {
                                        showOutOfMemoryError();
                                        return;
                                    }
                                }
                                try {
                                    // Second attempt: a sprite archive needs its samples and tiles
                                    // loaded, then its frames registered with SpriteLoader, before
                                    // it is stored as trainerInfo and ndsRoms.
                                    SpriteArchive sa = new SpriteArchive(file);
                                    sa.loadSamples();
                                    sa.loadTiles();
                                    SpriteLoader.getInstance().loadFrames(sa);
                                    Globals.errorHandler.trainerInfo = sa;
                                    romChanged = true;
                                    GameSettings.ndsRoms = file.getAbsolutePath();
                                    GameSettings.saveMainProperties();
                                    GameScreen.getInstance().showMessage(Messages.format(1184, descriptionFinal), -1);
                                    refreshButtons();
                                    return;
                                } catch (DataException de) { // ignored
                                } catch (Exception e) {
                                    LOG.error("Error loading rom", e);
                                    if (ErrorHandler.isOutOfMemory(e)) {
                                        showOutOfMemoryError();
                                        return;
                                    }
                                }
                                // Reached only when neither archive type accepted the file without
                                // an out-of-memory error.
                                GameScreen.getInstance().showDialog(Messages.format(1182, file.getName(), descriptionFinal), null);
                            }
                        }
                    });
                }
            });
            // Created without text; refreshButtons sets the label after the loop once every row
            // exists.
            slotButtons[slot] = new Button();
            slotButtons[slot].addCallback(new Runnable() {
                @Override
                public final void run() {
                    showSlotInfo(kind, descriptionFinal);
                }
            });
            controllersV.addGroup(content.createParallelGroup(rText, rLoad, slotButtons[slot]));
            controllersH.addGroup(content.createSequentialGroup(rText, rLoad, slotButtons[slot]).addGap(5));
        }
        // Sets the initial labels, which reflect whatever errorHandler already holds.
        refreshButtons();
        // On touch input the Open Folder and Close row is left out, so closing relies on the
        // frame's close callback.
        if (!Globals.isTouchInput()) {
            controllersV.addGap(5).addGroup(content.createParallelGroup().addWidgets(openFolder, close)).addGap(5);
            controllersH.addGroup(content.createSequentialGroup(openFolder).addGap().addWidgets(close).addGap(5));
        }

        // Import and clear act on ProfileRegistry and appear only on Android.
        if (Globals.isAndroid()) {
            final Button importButton = new Button(Messages.get(1162));
            importButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    Globals.fileDialog.openFileChooser(RomLoaderDialog.this, new FileSelectCallback() {
                        @Override
                        public final void onFileSelected(final File file) {
                            // The chosen file is passed to ProfileRegistry as an absolute libGDX
                            // file handle; romChanged is set only when the import reports success.
                            if (ProfileRegistry.getInstance().importFile(Gdx.files.absolute(file.getAbsolutePath()))) {
                                GameScreen.getInstance().showDialog(Messages.get(1164), null);
                                romChanged = true;
                            } else {
                                GameScreen.getInstance().showDialog(Messages.get(1166), null);
                            }
                        }
                    });
                }
            });
            final Button clearButton = new Button(Messages.get(1163));
            clearButton.addCallback(new Runnable() {
                @Override
                public final void run() {
                    // The flag is set before the reset, so closing afterwards always goes through
                    // runOnGlThread.
                    romChanged = true;
                    ProfileRegistry.getInstance().reset();
                    GameScreen.getInstance().showDialog(Messages.get(1165), null);
                }
            });
            controllersV.addGap(5).addGroup(content.createParallelGroup().addWidgets(importButton, clearButton)).addGap(5);
            controllersH.addGroup(content.createSequentialGroup().addGap().addWidgets(importButton, clearButton).addGap(5));
        }

        content.setVerticalGroup(controllersV);
        content.setHorizontalGroup(controllersH);
        // Gaps on both sides of content in each direction keep it centred in the frame.
        root.setVerticalGroup(root.createSequentialGroup().addGap().addWidget(content).addGap());
        root.setHorizontalGroup(root.createSequentialGroup().addGap().addWidget(content).addGap());
        add(root);
    }

    @Override
    protected void layout() {
        if (Globals.isTouchInput()) {
            // Touch input takes the width and height of Globals.screenHost.
            setSize(Globals.screenHost.getWidth(), Globals.screenHost.getHeight());
        }
        super.layout();
    }

    /**
     * Closing is refused while extraSlot (kind 2) is empty. After a change the close is handed to
     * runOnGlThread (which asks, then restarts); otherwise the frame is removed and destroyed here.
     */
    protected final void tryClose() {
        if (Globals.errorHandler.extraSlot == null) {
            GameScreen.getInstance().showDialog(Messages.format(1178, slotTitles[2]), null);
        } else if (romChanged) {
            // The frame is not removed on this path; what happens next is up to runOnGlThread.
            Globals.fileDialog.runOnGlThread();
        } else {
            getParent().removeChild(this);
            destroy();
        }
    }

    /**
     * Kinds 0 and 1 read a RomFile and use its romType source as the title; kind 2 reads extraSlot
     * and kind 9 reads trainerInfo with the given description. Any other kind shows nothing, and
     * an empty slot shows message 1186.
     */
    protected static void showSlotInfo(byte kind, String description) {
        RomFile rf;
        BaseArchive sa;
        if (kind == 0 || kind == 1) {
            rf = Globals.errorHandler.getOfKind(kind);
            if (rf == null) {
                GameScreen.getInstance().showDialog(Messages.format(1186, description), null);
            } else {
                showRomPath(rf.romType.source, rf.file);
            }
        }
        if (kind == 2) {
            sa = Globals.errorHandler.extraSlot;
            if (sa == null) {
                GameScreen.getInstance().showDialog(Messages.format(1186, description), null);
            } else {
                showRomPath(description, sa.file);
            }
        }
        if (kind == 9) {
            sa = Globals.errorHandler.trainerInfo;
            if (sa == null) {
                GameScreen.getInstance().showDialog(Messages.format(1186, description), null);
            } else {
                showRomPath(description, sa.file);
            }
        }
    }

    /**
     * A slot object without a file shows "UNKNOWN" as its path instead of failing.
     */
    private static void showRomPath(String description, File file) {
        if (file == null) {
            GameScreen.getInstance().showDialog(Messages.format(1185, description, "UNKNOWN"), null);
        } else {
            // The extra "--" argument is passed along with the absolute path to format message
            // 1185.
            GameScreen.getInstance().showDialog(Messages.format(1185, description, file.getAbsolutePath(), "--"), null);
        }
    }

    /**
     * Returns false for null; otherwise it matches only the .zip, .rar, .7z and .gz extensions
     * without looking at the content.
     */
    private static boolean isArchive(final File file) {
        if (file != null) {
            // Lowercasing with a fixed English locale keeps names like "GAME.ZIP" matching
            // whatever the default locale is.
            String fname = file.getName().toLowerCase(Locale.ENGLISH);
            return (fname.endsWith(".zip") || fname.endsWith(".rar") || fname.endsWith(".7z") || fname.endsWith(".gz"));
        }
        return false;
    }

}
