/*
 * Pairs a name with a set of chat types; contains answers whether a given type is in that set.
 */
package com.dortarix.switch_.network.chat;

import com.dortarix.ax.battle.ChatType;

import java.util.Set;

public final class Channel {
    public String name;
    public Set<ChatType> members;

    public Channel(String name, Set<ChatType> members) {
        this.name = name;
        this.members = members;
    }

    public final boolean contains(ChatType type) {
        return this.members.contains(type);
    }
}
