// Stand-in for Mojang libraries: com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    /** The suggested texts, in the order they were added. */
    public List<String> getList() { return list; }
}
