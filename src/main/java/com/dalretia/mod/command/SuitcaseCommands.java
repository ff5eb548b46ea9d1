/*
 * Registers the /suitcase command tree when Forge raises the command-registration event, and maps
 * each branch to a static handler in this class. The accept, ally and owner branches work on the
 * island picked by focus; transfer and the ally changes also demand ownership through ownedFocus.
 * The op-gated owner set, pocket, island and givedoor branches mostly take an optional id, which
 * target turns into an island by trying the id, then the focus, then the first island. Handlers
 * read or change IslandRegistry, IslandControlData and the backup and power helpers, then report
 * back to the source. The result of each handler is the command's result: a count or the value
 * shown, 1 for success, and 0 for failure or nothing done. The class keeps no state of its own
 * beyond constants.
 */
package com.dalretia.mod.command;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.event.ExitDoorData;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.SpawnPlateData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.event.SuitcaseInvites;
import com.dalretia.mod.island.HouseEvents;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandAlliance;
import com.dalretia.mod.island.IslandBackups;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.SoftwareUpdateCardItem;
import com.dalretia.mod.item.SuitcasePower;
import com.dalretia.mod.item.SuitcaseRecall;
import com.dalretia.mod.worldgen.StructurePlacementService;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The {@code /suitcase} command.
 *
 * <ul>
 *   <li>{@code accept} - accept a pending suitcase invite.</li>
 *   <li>{@code ally ...} - invite, remove, leave and list the allies of an island.</li>
 *   <li>{@code owner ...} - show, transfer or (op) set the owner of an island.</li>
 *   <li>{@code pocket} / {@code island ...} - recovery and administration (op).</li>
 *   <li>{@code givedoor} - give yourself an exit-door item (op).</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase")
public class SuitcaseCommands {

    /**
     * Permission level passed to every requires check in the tree. Only owner set, pocket, island
     * and givedoor carry such a check, so accept, ally, plain owner and owner transfer are open to
     * any player.
     */
    private static final int OP = 2;

    /**
     * Registration handler, found through the class's event-bus annotation. It builds the whole
     * tree on one root builder and registers it once, at the end.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Handlers share sentinel values. An id of -1 means no id was typed, so target resolves
        // one; this is unambiguous because every id argument has a minimum of 0. Mood and power
        // use -1 for a plain read, sleep uses -1, 1 and 0 for read, on and off, and software uses
        // 0 for read, -1 for finish and a positive number for set.
        var root = Commands.m_82127_("suitcase")
                // /suitcase accept - accept a pending invite.
                .then(Commands.m_82127_("accept").executes(ctx -> {
                    // The source may not be a player, for example the server console; then the
                    // command does nothing and returns 0.
                    ServerPlayer player = ctx.getSource().m_230896_();
                    if (player == null) return 0;
                    // Result 1 or 0 mirrors the boolean SuitcaseInvites.accept returns.
                    return SuitcaseInvites.accept(player) ? 1 : 0;
                }))
                // /suitcase ally ... - alliances between islands.
                .then(Commands.m_82127_("ally")
                        .then(Commands.m_82127_("accept").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_230896_();
                            // The null test comes first, and the && short-circuits, so
                            // IslandAlliance.accept is never called for a source that is not a
                            // player.
                            return p != null && IslandAlliance.accept(p) ? 1 : 0;
                        }))
                        .then(Commands.m_82127_("decline").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_230896_();
                            // Same guard as accept: a source that is not a player gets 0 without
                            // IslandAlliance.decline being called.
                            return p != null && IslandAlliance.decline(p) ? 1 : 0;
                        }))
                        .then(Commands.m_82127_("invite")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    // Only the owner of the island in focus may invite. When
                                    // ownedFocus returns null it has already sent the reason, so 0
                                    // is returned with no message of its own.
                                    IslandRegistry.Island island = ownedFocus(ctx, p);
                                    if (island == null) return 0;
                                    // The invited player comes from the entity argument.
                                    // IslandAlliance.invite decides whether the invite goes
                                    // through, and its boolean becomes the result.
                                    return IslandAlliance.invite(p, EntityArgument.m_91474_(ctx, "player"), island) ? 1 : 0;
                                })))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, b) -> {
                                            // Suggestions use plain focus, not ownedFocus, so a
                                            // player who does not own the island still sees its
                                            // ally names. The execute step below then refuses them
                                            // with the owner-only message.
                                            ServerPlayer p = ctx.getSource().m_230896_();
                                            IslandRegistry.Island island = p == null ? null : focus(p);
                                            // The suggestions are the allies' stored display
                                            // names, which is what allyNamed matches against, case
                                            // aside. An island with no focus gives an empty list.
                                            return SharedSuggestionProvider.m_82970_(
                                                    island == null ? List.of()
                                                            : island.allies.values().stream().map(m -> m.name).toList(), b);
                                        })
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().m_81375_();
                                            // Removing an ally needs ownership of the island in
                                            // focus, checked before the name is looked at.
                                            IslandRegistry.Island island = ownedFocus(ctx, p);
                                            if (island == null) return 0;
                                            // The typed name is turned into a UUID without regard
                                            // to case. A name that matches no current ally stops
                                            // here with not_found and result 0.
                                            UUID who = allyNamed(island, StringArgumentType.getString(ctx, "name"));
                                            if (who == null) {
                                                ctx.getSource().m_81352_(
                                                        Component.m_237115_("message.dimension_suitcase.ally.not_found"));
                                                return 0;
                                            }
                                            // Removal goes through the registry's removeAlly
                                            // rather than a direct edit of island.allies. The same
                                            // call serves the leave branch below.
                                            IslandRegistry.get(p.m_20194_()).removeAlly(island, who);
                                            // The confirmation repeats the name as it was typed,
                                            // not the stored spelling. For example, "steve" is
                                            // echoed even if the ally is stored as "Steve".
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.dimension_suitcase.ally.removed",
                                                            new Object[]{StringArgumentType.getString(ctx, "name")}), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("leave").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // Leaving needs no ownership. The player only has to be a key in the
                            // allies map of the island that focus picks.
                            IslandRegistry.Island island = focus(p);
                            // Focus may pick an island where the player is not an ally, such as
                            // one they own, or one they stand on but are not allied to. That case,
                            // like no island at all, reports not_member and returns 0.
                            if (island == null || !island.allies.containsKey(p.m_20148_())) {
                                ctx.getSource().m_81352_(
                                        Component.m_237115_("message.dimension_suitcase.ally.not_member"));
                                return 0;
                            }
                            // The player removes their own UUID from the focused island, and the
                            // message then names that island's owner.
                            IslandRegistry.get(p.m_20194_()).removeAlly(island, p.m_20148_());
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237110_("message.dimension_suitcase.ally.left",
                                            new Object[]{island.ownerName}), false);
                            return 1;
                        }))
                        .then(Commands.m_82127_("list").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            IslandRegistry.Island island = focus(p);
                            if (island == null) {
                                ctx.getSource().m_81352_(Component.m_237115_("message.dimension_suitcase.island.none"));
                                return 0;
                            }
                            // Builds "A, B, C": the separator goes before every name except the
                            // first, which is detected by the builder still being empty.
                            StringBuilder sb = new StringBuilder();
                            for (IslandRegistry.Member m : island.allies.values()) {
                                sb.append(sb.length() == 0 ? "" : ", ").append(m.name);
                            }
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237110_("message.dimension_suitcase.ally.list",
                                            new Object[]{island.id, island.ownerName, sb.length() == 0 ? "-" : sb.toString()}), false);
                            return 1;
                        })))
                // /suitcase owner ... - who owns the island in focus.
                // `owner set` needs op level 2: it forces an owner without the owner's consent.
                .then(Commands.m_82127_("owner")
                        .executes(ctx -> {
                            // Any player may read the owner of their focus; this read has no
                            // ownership or op requirement.
                            ServerPlayer p = ctx.getSource().m_81375_();
                            IslandRegistry.Island island = focus(p);
                            if (island == null) {
                                ctx.getSource().m_81352_(Component.m_237115_("message.dimension_suitcase.island.none"));
                                return 0;
                            }
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237110_("message.dimension_suitcase.owner.is",
                                            new Object[]{island.id, island.ownerName.isEmpty() ? "-" : island.ownerName}), false);
                            return 1;
                        })
                        .then(Commands.m_82127_("transfer")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    // Transfer is for the current owner only: ownedFocus checks
                                    // ownership before anything changes.
                                    IslandRegistry.Island island = ownedFocus(ctx, p);
                                    if (island == null) return 0;
                                    return transfer(ctx, island, EntityArgument.m_91474_(ctx, "player"));
                                })))
                        .then(Commands.m_82127_("set").requires(src -> src.m_6761_(OP))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    // Unlike transfer, set takes plain focus with no ownership
                                    // check. An operator can therefore reassign any island they
                                    // stand on, hold the suitcase of, or own.
                                    IslandRegistry.Island island = focus(p);
                                    if (island == null) {
                                        ctx.getSource().m_81352_(Component.m_237115_("message.dimension_suitcase.island.none"));
                                        return 0;
                                    }
                                    // Both transfer and set use the transfer helper, so the
                                    // registry change and the message to the new owner are the
                                    // same either way.
                                    return transfer(ctx, island, EntityArgument.m_91474_(ctx, "player"));
                                }))))
                // Recovery.
                // /suitcase pocket island-<id> [player]
                // Issues a new suitcase for the island; the old one is retired.
                .then(Commands.m_82127_("pocket").requires(src -> src.m_6761_(OP))
                        .then(Commands.m_82129_("island", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                        IslandRegistry.get(c.getSource().m_81377_()).all().stream()
                                                .map(i -> "island-" + i.id), b))
                                .executes(ctx -> pocket(ctx, null))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> pocket(ctx, EntityArgument.m_91474_(ctx, "player"))))))
                .then(Commands.m_82127_("island").requires(src -> src.m_6761_(OP))
                        .then(Commands.m_82127_("tp")
                                .executes(ctx -> tp(ctx, -1))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> tp(ctx, IntegerArgumentType.getInteger(ctx, "id")))))
                        // Back to the anchor outside the island.
                        .then(Commands.m_82127_("home").executes(ctx -> {
                            // Only a player can be sent back to the anchor; a console source gets
                            // 0.
                            ServerPlayer player = ctx.getSource().m_230896_();
                            if (player == null) return 0;
                            SuitcaseEvents.exitIslandToAnchor(player);
                            return 1;
                        }))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> reset(ctx, -1))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> reset(ctx, IntegerArgumentType.getInteger(ctx, "id")))))
                        .then(Commands.m_82127_("info")
                                .executes(ctx -> info(ctx, -1))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> info(ctx, IntegerArgumentType.getInteger(ctx, "id")))))
                        // /suitcase island mood [set <mood>] [id]
                        //   Read or set how the house feels (0..100).
                        .then(Commands.m_82127_("mood")
                                .executes(ctx -> mood(ctx, -1, -1))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("mood", IntegerArgumentType.integer(0, 100))
                                                .executes(ctx -> mood(ctx, -1,
                                                        IntegerArgumentType.getInteger(ctx, "mood")))
                                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> mood(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "id"),
                                                                IntegerArgumentType.getInteger(ctx, "mood"))))))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> mood(ctx,
                                                IntegerArgumentType.getInteger(ctx, "id"), -1))))
                        // /suitcase island power [set <amount>] [id]
                        //   Read or set the island's Suitcase Power.
                        .then(Commands.m_82127_("power")
                                .executes(ctx -> power(ctx, -1, -1))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 2000))
                                                .executes(ctx -> power(ctx, -1,
                                                        IntegerArgumentType.getInteger(ctx, "amount")))
                                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> power(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "id"),
                                                                IntegerArgumentType.getInteger(ctx, "amount"))))))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> power(ctx,
                                                IntegerArgumentType.getInteger(ctx, "id"), -1))))
                        // /suitcase island house rebuild [id]
                        //   Stamps the welcome house again at the island's centre.
                        .then(Commands.m_82127_("house")
                                .then(Commands.m_82127_("rebuild")
                                        .executes(ctx -> rebuildHouse(ctx, -1))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> rebuildHouse(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "id"))))))
                        // /suitcase island sleep [on|off] [id]
                        .then(Commands.m_82127_("sleep")
                                .executes(ctx -> sleep(ctx, -1, -1))
                                .then(Commands.m_82127_("on")
                                        .executes(ctx -> sleep(ctx, -1, 1))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> sleep(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "id"), 1))))
                                .then(Commands.m_82127_("off")
                                        .executes(ctx -> sleep(ctx, -1, 0))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> sleep(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "id"), 0))))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> sleep(ctx,
                                                IntegerArgumentType.getInteger(ctx, "id"), -1))))
                        // /suitcase island device charge|drain - the power of the Suitcase Tablet in hand.
                        .then(Commands.m_82127_("device")
                                .then(Commands.m_82127_("charge").executes(ctx -> device(ctx, SuitcasePower.DEVICE_MAX)))
                                .then(Commands.m_82127_("drain").executes(ctx -> device(ctx, 0))))
                        .then(Commands.m_82127_("install")
                                .then(Commands.m_82127_("finish")
                                        .executes(ctx -> install(ctx, -1, true))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> install(ctx, IntegerArgumentType.getInteger(ctx, "id"), true))))
                                .then(Commands.m_82127_("cancel")
                                        .executes(ctx -> install(ctx, -1, false))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> install(ctx, IntegerArgumentType.getInteger(ctx, "id"), false)))))
                        // /suitcase island weather set|hold <kind> [id], weather free [id]
                        //   The sky of one island.
                        .then(Commands.m_82127_("weather")
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("kind", StringArgumentType.word())
                                                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(WEATHER_KINDS, b))
                                                .executes(ctx -> weather(ctx, -1, StringArgumentType.getString(ctx, "kind"), false))
                                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> weather(ctx, IntegerArgumentType.getInteger(ctx, "id"),
                                                                StringArgumentType.getString(ctx, "kind"), false)))))
                                .then(Commands.m_82127_("hold")
                                        .then(Commands.m_82129_("kind", StringArgumentType.word())
                                                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(WEATHER_KINDS, b))
                                                .executes(ctx -> weather(ctx, -1, StringArgumentType.getString(ctx, "kind"), true))
                                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> weather(ctx, IntegerArgumentType.getInteger(ctx, "id"),
                                                                StringArgumentType.getString(ctx, "kind"), true)))))
                                .then(Commands.m_82127_("free")
                                        .executes(ctx -> weather(ctx, -1, "free", false))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> weather(ctx, IntegerArgumentType.getInteger(ctx, "id"), "free", false)))))
                        // /suitcase island biome <biome> [id], biome reset [id]
                        //   The biome of one island.
                        .then(Commands.m_82127_("biome")
                                .then(Commands.m_82127_("reset")
                                        .executes(ctx -> biome(ctx, -1, null))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> biome(ctx, IntegerArgumentType.getInteger(ctx, "id"), null))))
                                .then(Commands.m_82129_("biome", ResourceLocationArgument.m_106984_())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82926_(
                                                IslandBiomes.choices(
                                                        c.getSource().m_81377_().m_206579_()), b))
                                        .executes(ctx -> biome(ctx, -1, ResourceLocationArgument.m_107011_(ctx, "biome")))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> biome(ctx, IntegerArgumentType.getInteger(ctx, "id"),
                                                        ResourceLocationArgument.m_107011_(ctx, "biome"))))))
                        // /suitcase island edge [id]
                        //   Where the island's centre is and how far out its edge lies.
                        .then(Commands.m_82127_("edge")
                                .executes(ctx -> edge(ctx, -1))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> edge(ctx, IntegerArgumentType.getInteger(ctx, "id")))))
                        // /suitcase island software [set <version>] [finish] [id]
                        //   Read the software version, set one, or finish an update under way.
                        .then(Commands.m_82127_("software")
                                .executes(ctx -> software(ctx, -1, 0))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("version", IntegerArgumentType.integer(Software.MIN, Software.MAX))
                                                .executes(ctx -> software(ctx, -1,
                                                        IntegerArgumentType.getInteger(ctx, "version")))
                                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> software(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "id"),
                                                                IntegerArgumentType.getInteger(ctx, "version"))))))
                                .then(Commands.m_82127_("finish")
                                        .executes(ctx -> software(ctx, -1, -1))
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                                .executes(ctx -> software(ctx, IntegerArgumentType.getInteger(ctx, "id"), -1))))
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> software(ctx, IntegerArgumentType.getInteger(ctx, "id"), 0))))
                        // /suitcase island backup <id> - one island, right now, labelled.
                        // /suitcase island backups    - what there is.
                        // /suitcase island restore <backup> - at the next start, and it says so.
                        .then(Commands.m_82127_("backup")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(ctx -> backup(ctx, IntegerArgumentType.getInteger(ctx, "id")))))
                        .then(Commands.m_82127_("backups").executes(SuitcaseCommands::backups))
                        .then(Commands.m_82127_("restore")
                                .then(Commands.m_82129_("backup", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(
                                                IslandBackups.list(ctx.getSource().m_81377_()), b))
                                        .executes(ctx -> restore(ctx, StringArgumentType.getString(ctx, "backup")))))
                        // /suitcase island givesuitcase <id> <player>  (op)
                        //   Issue a fresh suitcase for an island; any old one is retired.
                        .then(Commands.m_82127_("givesuitcase")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> giveSuitcase(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "id"),
                                                        EntityArgument.m_91474_(ctx, "player"))))))
                        // /suitcase island setowner <id> <player>  (op)
                        //   Give an island a new owner.
                        .then(Commands.m_82127_("setowner")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> setOwner(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "id"),
                                                        EntityArgument.m_91474_(ctx, "player"))))))
                        // /suitcase island list
                        .then(Commands.m_82127_("list").executes(ctx -> {
                            // Lists every island in the order all() yields them: id, owner or "-",
                            // centre x and z, and ally count.
                            IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
                            // With no islands, the none message is sent as ordinary feedback
                            // rather than an error. The loop below then runs zero times.
                            if (registry.all().isEmpty()) {
                                ctx.getSource().m_288197_(
                                        () -> Component.m_237115_("message.dimension_suitcase.island.none"), false);
                            }
                            for (IslandRegistry.Island i : registry.all()) {
                                // The centre is taken once per island, outside the lambda, so each
                                // message holds that island's own coordinates.
                                BlockPos c = i.center();
                                ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("§b#" + i.id + " §f"
                                                + (i.ownerName.isEmpty() ? "-" : i.ownerName)
                                                + " §7at " + c.m_123341_() + " " + c.m_123343_() + " §8("
                                                + i.allies.size() + " allies)"), false);
                            }
                            // Result is the number of islands, 0 when there are none.
                            return registry.all().size();
                        })));

        // /suitcase givedoor - give yourself a functional exit-door item.
        root.then(Commands.m_82127_("givedoor").requires(src -> src.m_6761_(OP))
                .executes(ctx -> {
                            // A player is needed, because the door goes into the source's own
                            // inventory.
                            ServerPlayer player = ctx.getSource().m_230896_();
                            if (player == null) return 0;
                            // Each run makes a new stack from the registered exit-door item.
                            ItemStack door = new ItemStack(DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM.get());
                            // If the inventory call returns false, the same stack goes to the
                            // second call on the player instead of being discarded.
                            if (!player.m_150109_().m_36054_(door)) player.m_36176_(door, false);
                            return 1;
                        }));

        // givedoor was attached to root just above. Brigadier builds the node tree from the
        // builder when register is called, so any branch added after this line would not be part
        // of the command.
        event.getDispatcher().register(root);
    }

    /**
     * {@code /suitcase pocket island-<id> [player]} - get an island back into someone's
     * hands. A fresh suitcase for it is issued; any older one is retired.
     */
    private static int pocket(CommandContext<CommandSourceStack> ctx,
                              @Nullable ServerPlayer to) {
        // Accepts "island-3", "Island-3" or "#3" alike. Lowercasing first lets the prefix match,
        // and stripping "island-" and "#" leaves "3".
        String arg = StringArgumentType.getString(ctx, "island").toLowerCase(Locale.ROOT)
                .replace("island-", "").replace("#", "");
        int id;
        try {
            // Anything that is not a plain integer after stripping, such as "island-three", lands
            // in the catch, which shows the expected form.
            id = Integer.parseInt(arg);
        } catch (NumberFormatException e) {
            ctx.getSource().m_81352_(Component.m_237113_("Name the island as island-<number>, e.g. island-3."));
            return 0;
        }
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        // The island is checked before any player is looked at, so an unknown id fails even when a
        // player was named.
        IslandRegistry.Island island = registry.get(id);
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237113_("There is no island #" + id + "."));
            return 0;
        }
        // Default to the player who ran the command.
        ServerPlayer target = to != null
                ? to : ctx.getSource().m_230896_();
        // Without the optional player argument the target is the source itself. From the console
        // that is null, so the command asks for a player name.
        if (target == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Name the player to give it to."));
            return 0;
        }
        // SuitcaseRecall.reissue does the work on the target and island. This method only parses,
        // validates and reports.
        SuitcaseRecall.reissue(target, island);
        ctx.getSource().m_288197_(() -> Component.m_237113_("§bIsland #" + id
                + " §7a new suitcase, for §f" + target.m_36316_().getName()
                + "§7: the old one is dust."), true);
        return 1;
    }

    /** Stamp the welcome house again at the island's centre. */
    private static int rebuildHouse(CommandContext<CommandSourceStack> ctx, int id) {
        // target resolves the island, falling back to focus or to the first island when no id was
        // given, and reports if none is found.
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        // The island level is fetched here directly rather than through islandLevel, so a missing
        // dimension returns 0 with no message.
        ServerLevel level = ctx.getSource().m_81377_()
                .m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (level == null) return 0;
        // The boolean from rebuildWelcomeHouse picks both the message and the result.
        boolean done = StructurePlacementService.rebuildWelcomeHouse(level, island);
        ctx.getSource().m_288197_(() -> Component.m_237113_(done
                ? "§bIsland #" + island.id + " §7has its welcome house again, at its centre."
                : "§cIsland #" + island.id + " §7: the house could not be stamped (see the log)."), true);
        return done ? 1 : 0;
    }

    /** Read whether the house sleeps; with on/off, set it. */
    private static int sleep(CommandContext<CommandSourceStack> ctx, int id, int to) {
        // to is -1 for a plain read, 1 for on and 0 for off, so to >= 0 means a change was asked
        // for.
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        if (to >= 0) {
            // setAsleep takes a boolean: to == 1 asks for sleep, to == 0 for waking.
            HouseEvents.setAsleep(ctx.getSource().m_81377_(), island, to == 1);
        }
        // The message reads island.sleep after any change. 0 shows awake, 1 shows asleep with
        // double power, and any other value shows the out-of-power sleep.
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7the house is §f" + (island.sleep == 0
                ? "awake" : island.sleep == 1
                ? "asleep §7(power x2)"
                : "asleep §7(out of power; it wakes when full)") + "§7."), true);
        // The result is the raw sleep state, so reading an awake house returns 0 even though the
        // read succeeded.
        return island.sleep;
    }

    /** Set the power of the Suitcase Tablet in the main or off hand. */
    private static int device(CommandContext<CommandSourceStack> ctx, int to) {
        // The tablet must be held by the player running the command; the console holds nothing.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        // The main hand is checked first, and the off hand only when the main hand has no tablet.
        // With tablets in both hands, only the main-hand one changes.
        ItemStack held = player.m_21205_();
        if (!SuitcasePower.isDevice(held))
            held = player.m_21206_();
        if (!SuitcasePower.isDevice(held)) {
            ctx.getSource().m_81352_(Component.m_237113_("Hold a Suitcase Tablet."));
            return 0;
        }
        // to is DEVICE_MAX for charge and 0 for drain.
        SuitcasePower.set(held, to);
        // held may have been reassigned above, so the message lambda needs this effectively final
        // copy.
        ItemStack shown = held;
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§b" + shown.m_41786_().getString() + " §7power §f" + to), true);
        // Result is the power that was set, so a successful drain returns 0.
        return to;
    }

    /**
     * Order matters: a weather code is the index plus one, so clear is 1 and storm is 5. That
     * leaves 0 for the free state, which is what the free branch writes.
     */
    private static final String[] WEATHER_KINDS = {"clear", "rain", "thunder", "snow", "storm"};

    /** Finish or call off the software install under way on an island. */
    private static int install(CommandContext<CommandSourceStack> ctx, int id, boolean finish) {
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        // An installTo of zero or less means nothing is installing. Both finish and cancel need an
        // install under way.
        if (island.installTo <= 0) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Island #" + island.id + " is installing nothing."));
            return 0;
        }
        // Captured before either branch because cancel zeroes installTo, and the message must
        // still name the version. For example, cancelling an install to 3 reports V3.
        int to = island.installTo;
        if (finish) {
            // Finishing is handed to SoftwareUpdateCardItem.finish with the server and the island.
            SoftwareUpdateCardItem.finish(
                    ctx.getSource().m_81377_(), island);
        } else {
            // Cancelling clears both the target version and the count left, then calls m_77762_ on
            // the registry after these direct field writes.
            island.installTo = 0;
            island.installLeft = 0;
            IslandRegistry.get(ctx.getSource().m_81377_()).m_77762_();
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7software V" + to
                + (finish ? " installed." : ": the install called off.")), true);
        return 1;
    }

    /**
     * Set the sky of one island, hold it, or free it again.
     */
    private static int weather(CommandContext<CommandSourceStack> ctx, int id, String kind, boolean hold) {
        // Island and level are both resolved before either is checked, so each missing one sends
        // its own error.
        IslandRegistry.Island island = target(ctx, id);
        ServerLevel level = islandLevel(ctx.getSource());
        if (island == null || level == null) return 0;
        // Weather state is kept per island in the IslandControlData of the island level, keyed by
        // island id.
        IslandControlData d = IslandControlData.get(level, island.id);
        // "free" is also reached if it is typed as the kind under set or hold, since the kind is
        // any word. Then the sky is freed as well.
        if (kind.equals("free")) {
            // Freeing writes code 0 with end time 0 and clears the lock. Set and hold never touch
            // the lock.
            d.setWeather(0, 0L);
            d.setWeatherLock(0);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "§bIsland #" + island.id + " §7the sky is free again."), true);
            return 1;
        }
        // Worked example: "rain" is index 1, so code 2. An unknown word gives indexOf -1 and so
        // code 0, which is rejected below. The match is case-sensitive, so "Rain" is rejected too.
        int code = Arrays.asList(WEATHER_KINDS).indexOf(kind) + 1;
        if (code <= 0) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "The weather is one of clear, rain, thunder, snow, storm."));
            return 0;
        }
        // Held weather never runs out; otherwise it lasts half a day (12000 ticks).
        d.setWeather(code, hold ? Long.MAX_VALUE
                : level.m_46467_() + ComputerSuitcaseMenu.WEATHER_SET_TICKS);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7the sky: §f" + kind
                + (hold ? "§7, until it is changed." : "§7, for half a day.")
                + " §8(The island with the most people on it decides the one sky.)"), true);
        return 1;
    }

    /**
     * Set the biome of one island - or put it back to its own.
     */
    private static int biome(CommandContext<CommandSourceStack> ctx, int id,
                             @Nullable ResourceLocation biome) {
        // Island and level are both resolved before either is checked, so each missing one sends
        // its own error.
        IslandRegistry.Island island = target(ctx, id);
        ServerLevel level = islandLevel(ctx.getSource());
        if (island == null || level == null) return 0;
        // A given id is checked against the level's biome registry before anything is stored.
        // null, the reset case, skips the check.
        if (biome != null && !level.m_9598_()
                .m_175515_(Registries.f_256952_).m_7804_(biome)) {
            ctx.getSource().m_81352_(Component.m_237113_("There is no biome " + biome + "."));
            return 0;
        }
        IslandControlData d = IslandControlData.get(level, island.id);
        // Reset is stored as the empty string, and any other biome as its full id text, for
        // example "minecraft:desert".
        d.setBiome(biome == null ? "" : biome.toString());
        // refresh applies the stored choice through IslandBiomes. The message warns that land
        // further out only changes as it loads.
        IslandBiomes.refresh(level, island, d);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7is §f" + (biome == null
                ? "its own biome" : biome.toString()) + "§7 now; "
                + "the land further out follows as it loads."), true);
        return 1;
    }

    /**
     * Where the centre of one island is, how far out its edge lies, and the Expansion Card
     * level that sets it.
     */
    private static int edge(CommandContext<CommandSourceStack> ctx, int id) {
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        // The centre comes from the island's plot number through plotCenter, not from
        // island.center() as used by list and info.
        BlockPos c = IslandRegistry.plotCenter(island.plot);
        // The radius is a double and is rounded for display; for example, 47.5 shows as 48.
        double r = IslandRegistry.radius(island);
        // The level from working decides the wording: a negative value shows as no Expansion Card,
        // anything else as its level.
        int lv = IslandRegistry.working(island, island.expansion);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7centre §f" + c.m_123341_() + " " + c.m_123343_()
                        + "§7, edge §f" + Math.round(r) + "§7 blocks out ("
                        + (lv < 0 ? "no Expansion Card" : "Expansion Card level " + lv) + ")"
                        + (SuitcaseConfig.edgeWall()
                                ? "" : " §8- the wall is off in the config")),
                false);
        // Always 1 once an island was found, whether or not the config's edge wall is on.
        return 1;
    }

    /**
     * Resolve the island a command is about: the named id, or the player's focus; without an
     * id and without a focus, the first island there is.
     */
    private static IslandRegistry.Island target(CommandContext<CommandSourceStack> ctx, int id) {
        // Used by nearly every island subcommand, so its fallback rules decide which island an op
        // command without an id acts on.
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        // An explicit id is looked up directly with no fallback, so an unknown id fails even when
        // the player has a focus.
        IslandRegistry.Island island = id >= 0
                ? registry.get(id)
                : ctx.getSource().m_230896_() != null
                        ? focus(ctx.getSource().m_230896_()) : null;
        // The first-island fallback applies only when no id was given. That covers the console,
        // where focus is skipped, and a player with no focus. It takes whatever all() yields
        // first.
        if (island == null && id < 0 && !registry.all().isEmpty()) island = registry.all().iterator().next();
        // The none message is sent here, so every caller can just return 0 on null.
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237115_("message.dimension_suitcase.island.none"));
        }
        return island;
    }

    /**
     * Show the software of an island; with a version, set it; with -1, finish the update
     * under way.
     */
    private static int software(CommandContext<CommandSourceStack> ctx, int id, int set) {
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        // A positive set installs that version at once through the registry's setSoftware.
        if (set > 0) registry.setSoftware(island, set);
        else if (set < 0) {
            // A negative set is the finish request. With no update running, it reports that and
            // returns 0.
            if (!island.updating()) {
                ctx.getSource().m_81352_(Component.m_237113_(
                        "Island #" + island.id + " has no update under way."));
                return 0;
            }
            // Finishing credits the whole remaining updateLeft in one call, instead of waiting for
            // it to be played off.
            registry.creditUpdate(island, island.updateLeft);
        }
        // Three states are shown. An updateTo of zero or less means no update; otherwise it is
        // either ready to install or still counting, with the time left formatted by
        // Software.clock.
        String upd = island.updateTo <= 0 ? "no update under way"
                : island.updateReady() ? "V" + island.updateTo + " ready to install"
                : "updating to V" + island.updateTo + ", "
                + Software.clock(island.updateLeft) + " of play left";
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7software §fV" + island.software
                + "§7 (" + Software.opens(island.software)
                + "); " + upd + "."), true);
        // Result is the installed version number after any change.
        return island.software;
    }

    /** Read the mood; with a number, set it. */
    private static int mood(CommandContext<CommandSourceStack> ctx, int id, int set) {
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        // 0 is a real mood, so the read sentinel is -1 and the test is >= 0. The argument itself
        // limits a set to 0..100.
        if (set >= 0) IslandRegistry.get(ctx.getSource().m_81377_()).setMood(island, set);
        // HouseMood.level turns the stored mood into the index used for both NAMES and gives.
        int lv = HouseMood.level(island.mood);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7the house feels §f"
                + HouseMood.NAMES[lv].toLowerCase() + "§7 (" + island.mood + "/100): "
                + HouseMood.gives(lv) + "."), true);
        // Result is the mood after any change, so a house at 0 reads as result 0.
        return island.mood;
    }

    /** Read the power; with a number, set it. */
    private static int power(CommandContext<CommandSourceStack> ctx, int id, int set) {
        IslandRegistry.Island island = target(ctx, id);
        if (island == null) return 0;
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        // Setting zeroes the stored power and then adds the requested amount through addPower. The
        // value therefore passes through whatever addPower does, instead of being written raw.
        if (set >= 0) {
            island.power = 0;
            registry.addPower(island, set);
        }
        // The cap is cast to int for display only; power is truncated the same way below.
        int cap = (int) IslandRegistry.powerCap(island);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§bIsland #" + island.id + " §7Suitcase Power §f"
                + (int) island.power + "§7 / " + cap + " (software V" + island.software + ")."), true);
        // Result is the power truncated to an int.
        return (int) island.power;
    }

    /**
     * Which island the player is asking about: the one they stand on in the island
     * dimension, else the one whose suitcase they hold, else the first one they own.
     */
    @Nullable
    public static IslandRegistry.Island focus(ServerPlayer p) {
        IslandRegistry registry = IslandRegistry.get(p.m_20194_());
        // First choice: the island whose plot contains the player's block, looked up with
        // registry.at. This is only tried in the island dimension, and a spot outside any plot
        // falls through.
        if (p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            IslandRegistry.Island at = registry.at(p.m_20183_());
            if (at != null) return at;
        }
        // Second choice: a suitcase item in the main hand, then the off hand, whose stored island
        // id resolves in the registry. A suitcase for an unknown id is passed over.
        for (ItemStack s : new ItemStack[]{p.m_21205_(), p.m_21206_()}) {
            if (s.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) {
                IslandRegistry.Island held = registry.get(SuitcaseBlockEntity.islandOf(s));
                if (held != null) return held;
            }
        }
        // Last choice: the first island in registry order that the player owns, so a player owning
        // several gets the first one.
        for (IslandRegistry.Island i : registry.all()) {
            if (i.isOwner(p.m_20148_())) return i;
        }
        // null when none of the three applies, such as a player away from the islands who holds no
        // suitcase and owns nothing.
        return null;
    }

    /** {@link #focus}, but only if the player owns it - otherwise it reports why not. */
    @Nullable
    private static IslandRegistry.Island ownedFocus(CommandContext<CommandSourceStack> ctx, ServerPlayer p) {
        // A missing island and a non-owner each get their own message. Callers just return 0 on
        // null.
        IslandRegistry.Island island = focus(p);
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237115_("message.dimension_suitcase.island.none"));
            return null;
        }
        // Ownership is checked through IslandAccess.isOwner, and the refusal names the current
        // owner.
        if (!IslandAccess.isOwner(p, island)) {
            ctx.getSource().m_81352_(
                    Component.m_237110_("message.dimension_suitcase.owner.only", new Object[]{island.ownerName}));
            return null;
        }
        return island;
    }

    /** A current ally by name, ignoring case. */
    @Nullable
    private static UUID allyNamed(IslandRegistry.Island island, String name) {
        // A linear scan of the allies map. If two allies' names differ only in case, the first one
        // in map order wins.
        for (Map.Entry<UUID, IslandRegistry.Member> e : island.allies.entrySet()) {
            if (e.getValue().name.equalsIgnoreCase(name)) return e.getKey();
        }
        return null;
    }

    /**
     * Issue a fresh suitcase for an island by id; the anchor and stash are cleared.
     */
    private static int giveSuitcase(CommandContext<CommandSourceStack> ctx, int id, ServerPlayer to) {
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        // The id is looked up directly, with no focus fallback, since this command always names an
        // island.
        IslandRegistry.Island island = registry.get(id);
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237113_("No island #" + id + "."));
            return 0;
        }
        // Unlike pocket, which leaves everything to SuitcaseRecall, this path makes the registry
        // calls itself: it reissues the island and clears both anchor and stash before the new
        // suitcase is handed over.
        registry.reissue(island);
        registry.setAnchor(island, null, null);
        registry.setStash(island, null, null);
        // Forge's giveItemToPlayer tries the inventory and drops the stack at the player if it
        // does not fit.
        ItemHandlerHelper.giveItemToPlayer(
                to, SuitcaseBlockEntity.fresh(island));
        ctx.getSource().m_288197_(() -> Component.m_237113_("§b[Suitcase] §7A new suitcase for island §f#"
                + id + " §7given to §f" + to.m_7755_().getString() + "§7; any old one crumbles."), true);
        return 1;
    }

    /** Set the owner of an island by id. */
    private static int setOwner(CommandContext<CommandSourceStack> ctx, int id, ServerPlayer to) {
        IslandRegistry registry = IslandRegistry.get(ctx.getSource().m_81377_());
        IslandRegistry.Island island = registry.get(id);
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237113_("No island #" + id + "."));
            return 0;
        }
        // Uses the registry's setOwner directly, whereas owner set goes through registry.transfer.
        // The two op paths therefore change ownership through different registry methods.
        registry.setOwner(island, to.m_20148_(), to.m_36316_().getName());
        // The new owner gets the same received message that transfer sends.
        to.m_213846_(Component.m_237110_(
                "message.dimension_suitcase.owner.received", new Object[]{island.id}));
        ctx.getSource().m_288197_(() -> Component.m_237113_("§b[Suitcase] §7Island §f#"
                + id + " §7now belongs to §f" + to.m_7755_().getString() + "§7."), true);
        return 1;
    }

    /**
     * Hand an island from one person to another, and tell the new owner.
     */
    private static int transfer(CommandContext<CommandSourceStack> ctx, IslandRegistry.Island island,
                                ServerPlayer to) {
        // The registry is taken from the new owner's server. The current owner, if any, is not
        // sent a message here, only the source and the new owner.
        IslandRegistry.get(to.m_20194_()).transfer(island, to.m_20148_(), to.m_36316_().getName());
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "message.dimension_suitcase.owner.transferred",
                new Object[]{island.id, to.m_36316_().getName()}), true);
        to.m_213846_(Component.m_237110_("message.dimension_suitcase.owner.received", new Object[]{island.id}));
        return 1;
    }

    /** Teleport onto the island with {@code id}, or onto the player's focus. */
    private static int tp(CommandContext<CommandSourceStack> ctx, int id) {
        // Player, level and island are all resolved before the combined check, so the dimension
        // and island errors can appear even when the source is not a player.
        ServerPlayer player = ctx.getSource().m_230896_();
        ServerLevel level = islandLevel(ctx.getSource());
        IslandRegistry.Island island = target(ctx, id);
        if (player == null || level == null || island == null) return 0;
        // enterIsland gets the player, the island level and the resolved island.
        SuitcaseEvents.enterIsland(player, level, island);
        return 1;
    }

    /** Reset the island in focus (or {@code id}). */
    private static int reset(CommandContext<CommandSourceStack> ctx, int id) {
        ServerLevel level = islandLevel(ctx.getSource());
        IslandRegistry.Island island = target(ctx, id);
        if (level == null || island == null) return 0;
        // The boolean from resetIsland picks the success message or the failure line.
        if (SuitcaseEvents.resetIsland(ctx.getSource().m_81377_(), level, island)) {
            ctx.getSource().m_288197_(() -> Component.m_237110_(
                    "message.dimension_suitcase.island.reset", new Object[]{island.id}), true);
            return 1;
        }
        ctx.getSource().m_81352_(Component.m_237113_("Island reset failed - see the log."));
        return 0;
    }

    /** Show a compact status line for the island in focus (or {@code id}). */
    private static int info(CommandContext<CommandSourceStack> ctx, int id) {
        ServerLevel level = islandLevel(ctx.getSource());
        IslandRegistry.Island island = target(ctx, id);
        if (level == null || island == null) return 0;
        ExitDoorData doors = ExitDoorData.get(level);
        // Exit doors are counted by ExitDoorData.discover within DISCOVER_RADIUS of the island
        // centre.
        int doorCount = doors.discover(level, island.center(), ExitDoorData.DISCOVER_RADIUS);
        int plateCount = 0;
        // Spawn plates are counted by plot. Each valid plate's x and z map to a plot through
        // plotAt, and the plate counts when that plot equals this island's plot.
        for (var p : SpawnPlateData.get(level).valid(level)) {
            if (IslandRegistry.plotAt(p.m_123341_(), p.m_123343_()) == island.plot) plateCount++;
        }
        // plateCount changes in the loop, so the message lambda needs this effectively final copy.
        final int platesFinal = plateCount;
        BlockPos c = island.center();
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§b[Suitcase] §7Island §f#" + island.id + "§7 · owner §f"
                        + (island.ownerName.isEmpty() ? "-" : island.ownerName)
                        + "§7 · allies §f" + island.allies.size()
                        + "§7 · centre §f" + c.m_123341_() + " " + c.m_123343_() + "§7 · exit doors §f" + doorCount
                        + "§7 · spawn plates §f" + platesFinal
                        + "§7 · auto-close §f" + island.autoClose() + "s"), false);
        // Always 1 once level and island were found; the counts go into the message, not the
        // result.
        return 1;
    }

    /**
     * Shared lookup of the island dimension's level. It sends its own error when the level is
     * missing, so callers only return 0 on null.
     */
    private static @Nullable ServerLevel islandLevel(CommandSourceStack source) {
        ServerLevel island = source.m_81377_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) {
            source.m_81352_(Component.m_237113_("The island dimension isn't loaded."));
        }
        return island;
    }

    /** {@code /suitcase island backup <id>} - back up one island now. */
    private static int backup(CommandContext<CommandSourceStack> ctx, int id) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // The id is looked up directly, with no focus fallback, since this command always names an
        // island.
        IslandRegistry.Island island = IslandRegistry.get(server).get(id);
        if (island == null) {
            ctx.getSource().m_81352_(Component.m_237113_("No island #" + id + "."));
            return 0;
        }
        // "by-command" is passed as the reason label. A null path means the backup failed, and the
        // log is named as the place to look.
        Path to = IslandBackups.backupIsland(server, island, "by-command");
        if (to == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Backing up island #" + id + " failed - see the log."));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("§b[Suitcase] §7Island §f#" + id
                + " §7backed up: §f" + to.getFileName()), true);
        return 1;
    }

    /** {@code /suitcase island backups} */
    private static int backups(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // The same list feeds the restore suggestions, so names shown here can be typed there.
        List<String> names = IslandBackups.list(server);
        if (names.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§7No backups yet."), false);
            return 0;
        }
        for (String name : names) {
            Properties info = IslandBackups.info(server, name);
            // Each backup's properties pick the label. Kind "island" names the island number;
            // anything else, including a missing kind, reads as all islands.
            String what = "island".equals(info.getProperty("kind"))
                    ? "island #" + info.getProperty("island") : "all islands";
            // Missing why or modVersion properties show as "?".
            ctx.getSource().m_288197_(() -> Component.m_237113_("§f" + name + " §7" + what
                    + " §8(" + info.getProperty("why", "?")
                    + ", mod " + info.getProperty("modVersion", "?") + ")"), false);
        }
        // Result is the number of backups, 0 when there are none.
        return names.size();
    }

    /**
     * {@code /suitcase island restore <backup>} - at the NEXT start, and it says so.
     */
    private static int restore(CommandContext<CommandSourceStack> ctx, String name) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // A false from scheduleRestore is reported as no backup by that name. On success, the
        // restore only takes place at the next start.
        if (!IslandBackups.scheduleRestore(server, name)) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "No backup called " + name + ". /suitcase island backups lists them."));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("§b[Suitcase] §7" + name
                + " §7is put back at the next start: §frestart the server§7 (or reopen the world). "
                + "What is there now is backed up first."), true);
        return 1;
    }
}
