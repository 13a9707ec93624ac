/*
 * Chat message stamped at construction with the current time in epoch seconds. The word-filter
 * setting is read once, here, so changing it later does not alter messages that already exist.
 */
package com.dortarix.switch_.network.chat;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Language;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.profanity.ProfanityFilter;

public final class ChatMessage {
    public final int timestamp = (int)(System.currentTimeMillis() / 1000L);
    public final ChatType source;
    public final int channelId;
    public final String sender;
    public final Language target;
    public final byte type;
    public final String text;

    public ChatMessage(ChatType source, int channelId, String sender, Language target, byte type, String rawText) {
        this.source = source;
        this.channelId = channelId;
        this.sender = sender;
        this.target = target;
        this.type = type;
        // Censoring applies only with the filter on and a positive channelId; channel 0 or below
        // always keeps the raw text.
        this.text = GameSettings.wordFilter && channelId > 0 ? ProfanityFilter.censor(rawText) : rawText;
    }
}
