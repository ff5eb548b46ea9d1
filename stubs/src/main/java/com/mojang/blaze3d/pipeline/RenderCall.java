// Stand-in for Mojang libraries: com.mojang.blaze3d.pipeline.RenderCall.
package com.mojang.blaze3d.pipeline;

@FunctionalInterface
public interface RenderCall {
    void execute();
}
