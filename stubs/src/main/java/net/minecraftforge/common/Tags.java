// Stand-in for Forge 1.20.1: net.minecraftforge.common.Tags.
package net.minecraftforge.common;

public class Tags {
}
