// Stand-in for Mojang libraries: com.mojang.blaze3d.vertex.BufferBuilder.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
}
