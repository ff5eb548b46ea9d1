// Stand-in for Mojang libraries: com.mojang.blaze3d.vertex.BufferUploader.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
}
