// Stand-in for Mojang libraries: com.mojang.logging.LogUtils.
package com.mojang.logging;

public class LogUtils {
}
