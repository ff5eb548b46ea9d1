// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new LinkedHashMap<>();

    public void register(ResourceLocation dimensionType, DimensionSpecialEffects effects) {
        // Kept only in this event's map, whereas Forge's writes the game's effects map.
        this.effects.put(dimensionType, effects);
    }
}
