// Stand-in for Minecraft 1.20.1: net.minecraft.server.packs.resources.Resource.
package net.minecraft.server.packs.resources;

public class Resource {
}
