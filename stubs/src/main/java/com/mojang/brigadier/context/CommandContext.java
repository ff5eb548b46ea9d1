// Stand-in for Mojang libraries: com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
