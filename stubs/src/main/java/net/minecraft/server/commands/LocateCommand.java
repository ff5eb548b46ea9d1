// Stand-in for Minecraft 1.20.1: net.minecraft.server.commands.LocateCommand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** Host-only: the vanilla command /locate structure <structure> (operators), in the level it is run in. */
public class LocateCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the structure branch exists; the game's /locate also has biome and poi branches and
        // accepts #tags.
        dispatcher.register(Commands.m_82127_("locate").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("structure")
                        .then(Commands.m_82129_("structure", ResourceLocationArgument.m_106984_())
                                .executes(c -> locate(c.getSource(),
                                        ResourceLocationArgument.m_107011_(c, "structure"))))));
    }

    /** The nearest start of the structure within 100 placement cells; its distance, or an error when none. */
    private static int locate(CommandSourceStack source, ResourceLocation id) throws CommandSyntaxException {
        if (StructureSet.all().stream().noneMatch(set -> set.structures().containsKey(id))) {
            throw new CommandSyntaxException(Component.m_237110_("commands.locate.structure.invalid", id.toString()));
        }
        BlockPos from = BlockPos.m_274446_(source.m_81371_());
        StructureManager structures = source.m_81372_().m_7726_().structures();
        BlockPos at = structures == null ? null : structures.findNearest(id::equals, from, 100);
        if (at == null) {
            throw new CommandSyntaxException(Component.m_237110_("commands.locate.structure.not_found", id.toString()));
        }
        int distance = (int) Math.floor(Math.hypot(at.m_123341_() - from.m_123341_(),
                at.m_123343_() - from.m_123343_()));
        // Coordinates are plain text here; the game makes them a green link that suggests a
        // teleport command.
        source.m_288197_(() -> Component.m_237110_("commands.locate.structure.success", id.toString(),
                "[" + at.m_123341_() + ", ~, " + at.m_123343_() + "]", distance), false);
        return distance;
    }
}
