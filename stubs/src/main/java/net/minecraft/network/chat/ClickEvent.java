// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.ClickEvent.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum Action {
        /**
         * Minecraft defines more actions than this one.
         */
        RUN_COMMAND
    }
}
