/*
 * Builds one matchmaking slot panel, either for a battle format or for a tournament, with a title,
 * a countdown label, a progress bar, an animated sprite and an action button. Each constructor
 * fills the widgets for its case, wires the action button to the frame's onSlotClicked, and calls
 * buildLayout to stack them into contentLayout. Each call to updateTimer recomputes the countdown
 * text and bar, and in tournament mode it also sets ready. The action button is enabled only while
 * both available and ready are true, and that is applied only when updateButtonState runs.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.sprite.SharedTextures;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.Widget;

public final class GameModePanel {
    
    DialogLayout contentLayout; 
    
    /**
     * Both flags gate the action button through updateButtonState; changing either has no visible
     * effect until that method is called again.
     */
    boolean available = true;
    private boolean ready = true;
    
    final BattleFormat gameMode;
    final Tournament request;
    /**
     * Picks the branch of updateTimer. The format constructor sets gameMode and leaves request
     * null, the tournament constructor does the reverse, so the other field must not be read in
     * each mode.
     */
    boolean isRequestMode;
    
    SpriteLabel animationWidget;
    private Widget modeLabel;
    Label descriptionLabel;
    private ProgressBar progressBar;
    private Label timeLabel;
    Button actionButton;
    
    public GameModePanel(final MatchmakingFrame frame, final BattleFormat mode) {
        
        this.gameMode = mode;
        this.request = null;
        this.isRequestMode = false;
        
        this.animationWidget = new SpriteLabel(-1, -1);
        this.animationWidget.sprite.setOffset(80, 0);
        this.animationWidget.sprite.setSize(48, 48);
        // Ranked formats get one texture and unranked formats another; the sprite starts disabled.
        this.animationWidget.sprite.setAtlasFrames(
                mode.ranked ?
                        SharedTextures.getInstance().getRainTexture() :
                        SharedTextures.getInstance().getSplashTexture());
        this.animationWidget.sprite.enabled = false;
        this.animationWidget.setTheme("label-animation");
        
        this.modeLabel = new Label(Messages.get(mode.textId) + ":");
        this.modeLabel.setTheme("label-game-mode");
        ((Label) this.modeLabel).setAutoSize(false);
        this.descriptionLabel = new Label();
        this.progressBar = new ProgressBar();
        this.timeLabel =  new Label();
        this.timeLabel.setTheme("label-time");
        
        this.actionButton = new Button(Messages.get(5507));
        this.actionButton.setTheme("buttondouble");
        
        if (mode.ranked) {
            this.actionButton.setTooltipContent(
                    Messages.get(5509));
            this.actionButton.setTooltipDelay(250);
        }
        
        this.actionButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // request is null in this constructor, so the frame receives the format together
                // with a null tournament.
                frame.onSlotClicked(mode, request);
            }
        });
        
        this.buildLayout();
    }
    
    public GameModePanel(final MatchmakingFrame frame, final Tournament r) {
        
        this.gameMode = null;
        this.request = r;
        this.isRequestMode = true;
        
        this.animationWidget = new SpriteLabel(-1, -1);
        this.animationWidget.sprite.setOffset(80, 0);
        this.animationWidget.sprite.setSize(48, 48);
        this.animationWidget.sprite.setAtlasFrames(SharedTextures.getInstance().getMistTexture());
        this.animationWidget.sprite.enabled = false;
        this.animationWidget.setTheme("label-animation");
        
        this.modeLabel = new Button(Messages.localize(r.name));
        this.modeLabel.setTheme("label-game-mode");
        
        // Copied to a local so the callback keeps the id read at construction.
        final int tournamentId = r.tournamentId;
        ((Button) this.modeLabel).addCallback(new Runnable() {
            @Override
            public void run() {
                // With no MainGui instance the click does nothing. When the settings panel is
                // null, toggleSettingsPanel(true) runs first, before selectRound reads the panel.
                if (com.dortarix.switch_.u.final_.battle.MainGui.getInstance() != null) {
                    if (com.dortarix.switch_.u.final_.battle.MainGui.getInstance().settingsPanel == null)
                        com.dortarix.switch_.u.final_.battle.MainGui.getInstance().toggleSettingsPanel(true);
                    
                    com.dortarix.switch_.u.final_.battle.MainGui.getInstance().settingsPanel.selectRound(tournamentId);
                }
            }
        });
        this.descriptionLabel = new Label();
        this.progressBar = new ProgressBar();
        this.timeLabel =  new Label();
        this.timeLabel.setTheme("label-time");
        
        this.actionButton = new Button(Messages.get(5515));
        this.actionButton.setTheme("buttondouble");
        
        // Only tiers 2 and 3 start ready; the call below applies it at once, and updateTimer
        // overwrites ready later.
        this.ready = (r.tier == 2 || r.tier == 3);
        this.updateButtonState();
        
        this.actionButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // gameMode is null in this constructor, so the frame receives a null format with
                // the tournament.
                frame.onSlotClicked(gameMode, r);
            }
        });
        
        this.buildLayout();
    }
    
    /**
     * Each widget gets its own group: the parallel horizontal group puts them all in one column,
     * and the sequential vertical group stacks them top to bottom in the listed order.
     */
    private DialogLayout buildLayout() {
        this.contentLayout = new DialogLayout();
        this.contentLayout.setTheme("game-mode");
        this.contentLayout.setHorizontalGroup(contentLayout.createParallelGroup()
                .addGroups(
                contentLayout.createParallelGroup(this.modeLabel),
                contentLayout.createParallelGroup(this.timeLabel),
                contentLayout.createParallelGroup(this.progressBar),
                contentLayout.createParallelGroup(this.animationWidget),
                contentLayout.createParallelGroup(this.actionButton)
        ));
        this.contentLayout.setVerticalGroup(this.contentLayout.createSequentialGroup()
                .addGroups(
                this.contentLayout.createSequentialGroup(this.modeLabel),
                this.contentLayout.createSequentialGroup(this.timeLabel),
                this.contentLayout.createSequentialGroup(this.progressBar),
                this.contentLayout.createSequentialGroup(this.animationWidget),
                this.contentLayout.createSequentialGroup(this.actionButton)
        ));
        return this.contentLayout;
    }
    
    final void updateButtonState() {
        this.actionButton.setEnabled(this.available && this.ready);
    }
    
    public void updateTimer() {
        if (this.isRequestMode) {
            // First phase: time left until createdTime minus the limit, shifted by the clock's
            // startTime multiplied by 1000 to add to millisecond values. While at least one whole
            // second remains, the button is held not ready.
            long timeLeftActive = this.request.createdTime - this.request.timeLimitMillis() -
                            System.currentTimeMillis() +
                            (DayNightClock.getInstance().startTime * 1000);
            
            final long totalLimitActive = this.request.timeLimitMillis();
            
            // Integer division makes 999 ms count as zero, so under one second left falls through
            // to the next phase.
            if ((timeLeftActive / 1000L) > 0) {
                
                // The cast comes before dividing, so the result is a fraction; with a limit of
                // 60000 ms and 15000 ms left the bar reads 0.75.
                this.progressBar.setValue((float) (totalLimitActive - timeLeftActive) / totalLimitActive);
                this.timeLabel.setText(Messages.format(5400,
                        BufferUtils2.formatDuration(timeLeftActive / 1000L)));
                this.ready = false;
                
            } else {
                // Second phase measures to createdTime itself, without subtracting the limit, and
                // the button is ready from here on.
                long timeLeft = this.request.createdTime - System.currentTimeMillis() +
                                (DayNightClock.getInstance().startTime * 1000);

                final long totalLimit = this.request.timeLimitMillis();

                if ((timeLeft / 1000L) > 0) {
                    this.ready = true;
                    this.progressBar.setValue((float) (totalLimit - timeLeft) / totalLimit);
                    this.timeLabel.setText(Messages.format(5401,
                            BufferUtils2.formatDuration(timeLeft / 1000L)));
                } else {
                    this.ready = true;
                    // Both phases are over, so the bar is shown nearly full with the fixed text
                    // 5516.
                    this.progressBar.setValue(0.995f);
                    this.timeLabel.setText(Messages.get(5516));
                }
            }
            
            this.updateButtonState();
        } else {
            // Format mode: milliseconds until windowStart with the same startTime shift; ready is
            // never changed in this branch.
            long timeLeft = this.gameMode.windowStart - System.currentTimeMillis() +
                    (DayNightClock.getInstance().startTime * 1000);
            // step forward in 2-minute intervals until the next window is reached
            while (timeLeft < 0 && (this.gameMode.nextScheduledTime() != this.gameMode.nextWindowStart())) {
                timeLeft += 120000L;
            }
            
            long mins;
            // mins starts as seconds; above 120 it becomes minutes with text 5513, and above 60
            // minutes it becomes hours with 5514. For 9000000 ms: 9000 s, then 150 min, then 2 h.
            // Up to 120 seconds, text 5502 shows the seconds.
            if ((timeLeft / 1000L) > 0) {
                mins = (timeLeft / 1000L);
                int textId = 5502;
                if (mins > 120) {
                    mins = mins / 60;
                    textId = 5513;
                    if (mins > 60) {
                        mins = mins / 60;
                        textId = 5514;
                    }
                }

                // The bar spans two minutes unless the next scheduled time is the window start and
                // the window is longer than two minutes. With 120000 and 30000 ms left the bar
                // reads 0.75.
                float totalTimeLimit = 120000.0F;
                if (this.gameMode.nextScheduledTime() == this.gameMode.nextWindowStart() &&
                        this.gameMode.windowMillis() > 120000.0F) {
                    totalTimeLimit = this.gameMode.windowMillis();
                }

                this.progressBar.setValue((totalTimeLimit - timeLeft) / totalTimeLimit);
                this.timeLabel.setText(Messages.format(textId,
                        Messages.get(this.gameMode.textId),
                        String.valueOf(mins)));
            } else {
                // Less than one whole second left: text 5503 while within one second past the
                // start, 5516 once more than a second has passed.
                this.progressBar.setValue(0.995f);
                this.timeLabel.setText(Messages.format(
                        (timeLeft < -1000) ? 5516 : 5503,
                                Messages.get(this.gameMode.textId)));
            }
        }
        
        // Applied after every update, in both modes.
        this.timeLabel.setAutoSize(false);
    }
    
}
