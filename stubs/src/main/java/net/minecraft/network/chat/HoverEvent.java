// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.HoverEvent.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public static class Action<T> {
        /**
         * Only this action here; Minecraft also has item and entity hovers.
         */
        public static final Action<Component> f_130831_ = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }
    }
}
