/*
 * Keeps chat messages and a list of previously entered strings in one shared instance, and appends
 * formatted messages to a log file. getMessages returns a copy taken under the lock on the
 * messages list. getPrevious and getNext step through the history under the same lock and wrap
 * around at the ends.
 */
package com.dortarix.switch_.network.chat;

import com.dortarix.ax.super_.text.Messages;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class ChatHistory {
    private static final ChatHistory INSTANCE = new ChatHistory();
    public List<ChatMessage> messages = new ArrayList<>();
    public ArrayList<String> history = new ArrayList<>();

    // Appends the message to log/chat.log; write failures are ignored.
    public static void log(ChatMessage message) {
        try {
            // The timestamp is in seconds and is widened to long before multiplying by 1000 to get
            // milliseconds; the source's messageId picks the bracketed label.
            StringBuilder line = (new StringBuilder()).append("\r\n").append("[" + (new SimpleDateFormat("dd-MM-yyy HH:mm:ss")).format((long)message.timestamp * 1000L) + "] ").append("[" + Messages.get(message.source.messageId));
            line = line.append("]");
            // The target's code is appended only when the source takes a target and one is set.
            if (message.source.withTarget && message.target != null) {
                line.append("[").append(message.target.upperCode).append("]");
            }

            // An empty sender drops the "name: " prefix; sender must be non-null, since length()
            // is called on it.
            line.append(" ").append(message.sender.length() > 0 ? message.sender + ": " : "").append(message.text);
            // Append mode adds to the existing file on every call; the relative path resolves
            // against the working directory, and an IOException from opening or writing is
            // swallowed.
            FileWriter writer = new FileWriter("log/chat.log", true);
            writer.write(line.toString());
            writer.close();
        } catch (IOException ignored) {
        }

    }

    public static ChatHistory getInstance() {
        return INSTANCE;
    }

    public final List<ChatMessage> getMessages() {
        // The copy lets callers iterate without holding the lock.
        synchronized(this.messages) {
            List<ChatMessage> copy = new ArrayList<>();

            for (ChatMessage message : this.messages) {
                copy.add(message);
            }

            return copy;
        }
    }

    // Entry before the given one, wrapping to the last entry when it is not found.
    public final String getPrevious(String current) {
        synchronized(this.messages) {
            if (this.history.isEmpty()) {
                return null;
            } else {
                if (current != null && !current.trim().isEmpty()) {
                    // Starting at 1 means a match at index 0 has no predecessor and falls through
                    // to the last entry: with history [a, b, c], getPrevious("B") gives "a",
                    // getPrevious("a") gives "c", and blank or unknown input also gives "c".
                    for(int i = 1; i < this.history.size(); ++i) {
                        if (this.history.get(i).equalsIgnoreCase(current)) {
                            return this.history.get(i - 1);
                        }
                    }

                    return this.history.get(this.history.size() - 1);
                } else {
                    return this.history.get(this.history.size() - 1);
                }
            }
        }
    }

    // Entry after the given one, wrapping to the first entry when it is not found.
    public final String getNext(String current) {
        synchronized(this.messages) {
            if (this.history.isEmpty()) {
                return null;
            } else {
                if (current != null && !current.trim().isEmpty()) {
                    // Stopping one short means a match on the last entry wraps: with [a, b, c],
                    // getNext("b") gives "c", getNext("c") gives "a", and blank or unknown input
                    // gives "a"; with duplicates the first match wins.
                    for(int i = 0; i < this.history.size() - 1; ++i) {
                        if (this.history.get(i).equalsIgnoreCase(current)) {
                            return this.history.get(i + 1);
                        }
                    }

                    return this.history.get(0);
                } else {
                    return this.history.get(0);
                }
            }
        }
    }
}
