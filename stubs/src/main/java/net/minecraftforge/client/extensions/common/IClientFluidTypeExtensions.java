// Stand-in for Forge 1.20.1: net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions.
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
