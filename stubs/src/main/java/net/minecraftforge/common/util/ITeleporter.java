// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.ITeleporter.
package net.minecraftforge.common.util;

public interface ITeleporter {
}
