// Stand-in for Mojang libraries: com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
