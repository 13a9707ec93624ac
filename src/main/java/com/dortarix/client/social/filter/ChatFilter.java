/*
 * Decides whether text is filtered by comparing it with the profanity filter's censored copy: any
 * difference means it is filtered. The singleton holds no state.
 */
package com.dortarix.client.social.filter;

import com.dortarix.switch_.profanity.ProfanityFilter;

/**
 * Check on outgoing chat: a line is filtered when the profanity filter would mask any of it.
 */
public final class ChatFilter {
    private static final ChatFilter INSTANCE = new ChatFilter();

    public static ChatFilter getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(String text) {
        return !ProfanityFilter.censor(text).equals(text);
    }
}
