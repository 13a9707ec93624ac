/*
 * Checks the chat word filter and the chat log file. The filter is applied when a ChatMessage is
 * built and depends on GameSettings.wordFilter and the message's numeric id. ChatHistory.log
 * appends lines to log/chat.log under the working directory, which every test run leaves behind
 * and which tearDown removes.
 */
package com.dortarix.switch_.network.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.client.config.GameSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class ChatHistoryTest {
    private final File log = new File("log/chat.log");

    @After
    public void tearDown() {
        log.delete();
        // Deleting the directory succeeds only once it is empty, so the file is deleted first.
        log.getParentFile().delete();
    }

    @Test
    public void logAppendsTheFilteredMessageLine() throws Exception {
        log.getParentFile().mkdirs();
        // Removes lines left by an earlier run, so that only this test's two calls are counted.
        log.delete();
        GameSettings.wordFilter = true;

        ChatMessage message = new ChatMessage(ChatType.NORMAL, 7, "Ash", null, (byte) 0, "what the HELL, grass");
        ChatHistory.log(message);
        ChatHistory.log(message);

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The -1 limit keeps a trailing empty piece, so three pieces with text in the last one
        // mean the file does not end with a CRLF after the second message.
        String[] lines = text.split("\r\n", -1);
        assertEquals(3, lines.length);
        // The upper-case "HELL" is replaced too, so the filter ignores case. The whole text is
        // passed as the message in case the assertion fails.
        assertTrue(text, lines[2].startsWith("[") && lines[2].endsWith("] Ash: what the ***, grass"));
    }

    @Test
    public void systemChannelAndDisabledFilterKeepRawText() {
        GameSettings.wordFilter = true;
        // With the filter on, id 0 keeps the raw text, while id 5 with the filter off below does
        // too.
        assertEquals("hell", new ChatMessage(ChatType.NORMAL, 0, "", null, (byte) 0, "hell").text);
        GameSettings.wordFilter = false;
        assertEquals("hell", new ChatMessage(ChatType.NORMAL, 5, "", null, (byte) 0, "hell").text);
    }

    @Test
    public void aListedWordEndingTheLineIsFiltered() {
        GameSettings.wordFilter = true;
        // The filtered word is the last one on the line, with no space or punctuation after it,
        // and it is still replaced by "***".
        assertEquals("you ***", new ChatMessage(ChatType.NORMAL, 5, "", null, (byte) 0, "you shitbreath").text);
    }
}
