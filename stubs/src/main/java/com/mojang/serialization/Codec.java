// Stand-in for Mojang libraries: com.mojang.serialization.Codec.
package com.mojang.serialization;

public interface Codec<A> {
}
