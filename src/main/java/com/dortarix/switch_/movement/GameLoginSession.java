/*
 * Game-client login session: it shows messages on the GameScreen, refreshes the login screen's
 * server list after every update, and builds a GameEventHandler from the selected slot and the
 * session, auth and version values the base class collected.
 */
package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.LoginScreen;

public final class GameLoginSession extends LoginSession {
    public GameLoginSession(String username, String password, boolean autoLogin, Identifier authConfig) {
        super(username, password, autoLogin, authConfig);
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // The UI work is posted to the render thread, and the screen and its login screen may be
        // absent, so both are checked.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                LoginScreen login;
                if (GameScreen.getInstance() != null && (login = GameScreen.getInstance().loginScreen) != null) {
                    login.reloadServerList();
                }

            }
        });
    }

    @Override
    public final BaseSession createPacket() {
        // selected is set by selectSlot and is null until then.
        return new GameEventHandler(this.selected, this.sessionId, this.authMajor, this.authMinor, this.version);
    }

    @Override
    public final void showMessage(String message) {
        // Messages are dropped while no GameScreen exists.
        if (GameScreen.getInstance() != null) {
            GameScreen.getInstance().showMessage(message, -1);
        }

    }
}
