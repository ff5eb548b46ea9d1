// Stand-in for Forge 1.20.1: net.minecraftforge.common.capabilities.Capability.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
