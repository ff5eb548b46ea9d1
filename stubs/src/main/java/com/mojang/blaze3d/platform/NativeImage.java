// Stand-in for Mojang libraries: com.mojang.blaze3d.platform.NativeImage.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads nothing from the stream; height stays zero.
 */
public class NativeImage implements AutoCloseable {
    private int height;

    public static NativeImage m_85058_(InputStream in) throws IOException {
        return new NativeImage();
    }

    public int m_85084_() {
        return height;
    }

    @Override
    public void close() {
    }
}
