package com.dortarix.switch_.network.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.movement.GameEventHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ChatHistoryTest {
    private final File log = new File("log/chat.log");

    @After
    public void tearDown() {
        log.delete();
        log.getParentFile().delete();
    }

    @Test
    public void sessionKeepsAndLogsTheFilteredMessage() throws Exception {
        log.getParentFile().mkdirs();
        log.delete();
        GameConfig.logChat = true;
        GameSettings.wordFilter = true;

        ChatMessage message = new ChatMessage(ChatType.NORMAL, 7, "Ash", null, (byte) 0, "what the HELL, grass");
        new GameEventHandler(null, 0, 0, 0, 0).addChatMessage(message);

        List<ChatMessage> messages = ChatHistory.getInstance().getMessages();
        assertEquals(message, messages.get(messages.size() - 1));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("\r\n[") && text.endsWith("] Ash: what the ***, grass"));
    }

    @Test
    public void systemChannelAndDisabledFilterKeepRawText() {
        GameSettings.wordFilter = true;
        assertEquals("hell", new ChatMessage(ChatType.NORMAL, 0, "", null, (byte) 0, "hell").text);
        GameSettings.wordFilter = false;
        assertEquals("hell", new ChatMessage(ChatType.NORMAL, 5, "", null, (byte) 0, "hell").text);
    }
}
