// Stand-in for Mojang libraries: com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
