// Stand-in for Mojang libraries: com.mojang.brigadier.arguments.ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public interface ArgumentType<T> {
    /** Reads the value at the cursor; null when the text does not fit. */
    T parse(StringReader reader);
}
