// Stand-in for Mojang libraries: com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Holds just two formats, both default-constructed.
 */
public class DefaultVertexFormat {
    public static final VertexFormat f_85813_ = new VertexFormat();
    public static final VertexFormat f_85817_ = new VertexFormat();
}
