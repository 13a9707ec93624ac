// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.util.ArrayList;
import java.util.Collection;

public class SimpleAutoCompletionResult extends AutoCompletionResult {
    private final ArrayList<String> results;

    public SimpleAutoCompletionResult(String text, int prefixLength, Collection<String> results) {
        super(text, prefixLength);
        this.results = new ArrayList<String>(results);
    }

    public int getNumResults() {
        return results.size();
    }

    public String getResult(int idx) {
        return results.get(idx);
    }
}
