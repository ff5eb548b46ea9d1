// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.LevelResource.
package net.minecraft.world.level.storage;

public final class LevelResource {
    /**
     * Only the root here, unlike Minecraft.
     */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() {
        return id;
    }
}
