// Stand-in for Minecraft 1.20.1: net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = new FormattedCharSequence() {
    };
}
