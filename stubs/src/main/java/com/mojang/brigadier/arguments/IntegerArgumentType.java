// Stand-in for Mojang libraries: com.mojang.brigadier.arguments.IntegerArgumentType.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
