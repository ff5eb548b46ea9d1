// Stand-in for Mojang libraries: com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
}
