// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public interface AutoCompletionDataSource {
    /** Suggestions for text with the cursor at cursorPos, or null for none. */
    AutoCompletionResult collectSuggestions(String text, int cursorPos, AutoCompletionResult prev);
}
