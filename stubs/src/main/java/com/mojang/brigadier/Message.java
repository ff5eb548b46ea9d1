// Stand-in for Mojang libraries: com.mojang.brigadier.Message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
