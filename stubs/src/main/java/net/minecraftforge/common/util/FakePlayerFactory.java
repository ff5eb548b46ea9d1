// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.FakePlayerFactory.
package net.minecraftforge.common.util;

public class FakePlayerFactory {
}
