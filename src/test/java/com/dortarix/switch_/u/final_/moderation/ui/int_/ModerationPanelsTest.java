/*
 * Exercises two staff panels with libGDX's posted work run at once, so a change a panel posts to
 * the render thread is visible as soon as its method returns. setUp wraps the current Gdx.app in a
 * proxy that does this. The notes test adds and removes rows. The command-log test builds a
 * session whose connection queue is read by reflection, to count the page request the pager sends.
 */
package com.dortarix.switch_.u.final_.moderation.ui.int_;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.game.support.RecordEntry;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.appearance.Pager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.net.NioSelectorThread;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.channels.SocketChannel;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;

/**
 * The staff panels change their lists on the render thread: a removed note leaves the table, and
 * a received command-log page replaces the rows and gets a pager that asks for other pages.
 */
public class ModerationPanelsTest {

    @Before
    public void setUp() {
        HeadlessGl.start();
        // The previous application is captured before Gdx.app is replaced, so the proxy delegates
        // to it and not to itself.
        final Application app = Gdx.app;
        // Posted work runs at once, in place of the render loop.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    // postRunnable runs its Runnable on the calling thread and returns; every
                    // other call goes to the captured application.
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause keeps the real exception; otherwise the proxy would
                        // surface a checked InvocationTargetException as an
                        // UndeclaredThrowableException.
                        throw e.getCause();
                    }
                });
    }

    @Test
    public void removedNoteLeavesTheTable() {
        NotesPanel panel = new NotesPanel(null);
        panel.addNote(1, "Staff", 0, "first");
        panel.addNote(2, "Staff", 0, "second");

        // The newest note stands first; removing the older one keeps it.
        panel.removeNote(1);
        // Two notes went in and note 1 was removed, so one row is left, and index 0 holds note 2.
        assertEquals(1, panel.noteModel.getNumRows());
        assertEquals(2, panel.notes.get(0).noteId);
    }

    @Test
    public void receivedPageReplacesTheRowsAndItsPagerRequestsAnother() throws Exception {
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("audit", null), session, null);
        session.setConnection(connection);
        Globals.session = session;
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        Deque<?> outgoing = (Deque<?>) queue.get(connection);

        CommandLogPanel panel = new CommandLogPanel(3);
        panel.showPage(new RecordEntry[] {new RecordEntry(0, "/kick", (byte) 1, (byte) 2, (short) 10, (short) 20)}, 4);
        // The second page arrives after the first and replaces its single row, so the table has 2
        // rows, not 3, with "/ban" in column 1 of row 0.
        panel.showPage(new RecordEntry[] {new RecordEntry(0, "/ban", (byte) 1, (byte) 2, (short) 10, (short) 20),
                new RecordEntry(0, "/mute", (byte) 1, (byte) 2, (short) 10, (short) 20)}, 4);
        assertEquals(2, panel.logModel.getNumRows());
        assertEquals("/ban", panel.logModel.getCell(0, 1));

        int sent = outgoing.size();
        // The pager is found among the panel's children; going to page 2 sets page to 2 and queues
        // exactly one request.
        WidgetHelper.findChildOfType(panel, Pager.class).goToPage(2);
        assertEquals(2, panel.page);
        assertEquals(sent + 1, outgoing.size());
    }
}
