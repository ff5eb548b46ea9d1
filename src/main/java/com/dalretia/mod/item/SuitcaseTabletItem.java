/*
 * Implements a handheld tablet item whose link to one Computer Suitcase is nothing more than that
 * computer's position, stored in the stack's tag under K_COMP. TabletLinking.complete calls link
 * once a hold-to-link succeeds; unlink removes the key and clears the client's box cache. Using
 * the tablet on a block either toggles a remote station (sneaking) or adds or removes a storage
 * block in the bound computer's box network. Using it in the air goes through openTerminalFor,
 * which checks software version and power before opening the console menu. carried picks which
 * tablet a player counts as holding, and the remaining overrides render the power bar and tooltip.
 */
package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.compat.CuriosTablet;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.network.BoxSyncPacket;
import com.dalretia.mod.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/** Handheld terminal paired to one Computer Suitcase. A linked tablet can register the
 *  storage blocks on the computer's island to its network. */
public class SuitcaseTabletItem extends Item {

    /**
     * Tag key for the bound computer's position; getBoundComputer treats a missing key as "not
     * linked", so isLinked needs no separate flag.
     */
    private static final String K_COMP = "BoundComputer";

    public SuitcaseTabletItem(Properties properties) {
        super(properties);
    }

    // ---- binding ----

    @Nullable
    public static BlockPos getBoundComputer(ItemStack stack) {
        CompoundTag t = stack.m_41783_();
        // Returns null when the stack has no tag or no K_COMP entry; otherwise decodes the stored
        // value back into a BlockPos.
        return t != null && t.m_128441_(K_COMP) ? BlockPos.m_122022_(t.m_128454_(K_COMP)) : null;
    }

    public static boolean isLinked(ItemStack stack) {
        return getBoundComputer(stack) != null;
    }

    /**
     * Binds the tablet to the computer's position, replacing any earlier binding. Relinking to the
     * same position returns early after a status message, without touching the tag or replaying
     * effects.
     */
    public static void link(ItemStack tablet, ComputerSuitcaseBlockEntity computer, Player player) {
        BlockPos pos = computer.m_58899_();
        if (pos.equals(getBoundComputer(tablet))) {
            player.m_213846_(Component.m_237113_("§b[Tablet] §7Already linked to this computer §8("
                + computer.getBoxCount() + "/" + computer.getBoxCap() + " boxes)§7."));
            return;
        }
        // Read before the tag is written so the message can say "Switched to" rather than "Linked
        // to".
        boolean switched = isLinked(tablet);
        CompoundTag t = tablet.m_41784_();
        t.m_128356_(K_COMP, pos.m_121878_());
        // Removes the install keys along with the rebind, so the new link does not inherit
        // whatever they held under the previous computer.
        t.m_128473_("InstallStart");
        t.m_128473_("Installed");
        // The sound plays for any player; the particle effect, box sync and milestone below need a
        // ServerPlayer.
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.7f, 1.6f);
        if (player instanceof ServerPlayer sp) {
            SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.INSTALLED,
                sp.m_20182_(), 1.0f);
            SuitcaseNetworkOps.sendBoxes(sp, computer);
            Milestones.award(sp, Milestones.LINK_TABLET);
        }
        player.m_213846_(Component.m_237113_("§b[Tablet] §a" + (switched ? "Switched to" : "Linked to")
            + " the Computer Suitcase at §f" + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()
            + " §8(" + computer.getBoxCount() + "/" + computer.getBoxCap() + " boxes)§7."));
    }

    /** Clears the tablet's link and tells the player where it pointed. */
    public static void unlink(ItemStack tablet, ServerPlayer sp, BlockPos at) {
        // The message reports the old position `was`; the `at` argument is used only to place the
        // effect, 0.9 blocks above that block.
        BlockPos was = getBoundComputer(tablet);
        if (was == null) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7This tablet is not linked to anything."));
            return;
        }
        CompoundTag t = tablet.m_41783_();
        if (t != null) {
            t.m_128473_(K_COMP);
        }
        // Clear the client's box cache.
        ModNetwork.sendToPlayer(sp,
            new BoxSyncPacket(null, List.of()));
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.TABLET_UNLINKED,
            Vec3.m_82539_(at).m_82520_(0.0, 0.9, 0.0), 1.0f);
        sp.m_213846_(Component.m_237113_("§b[Tablet] §7Unlinked from the Computer Suitcase at §f"
            + was.m_123341_() + " " + was.m_123342_() + " " + was.m_123343_()
            + "§7. Right-click a computer to link it again."));
    }

    /** Right-clicking a Reset Card onto the tablet prompts an island reset. */
    @Override
    public boolean m_142305_(ItemStack tablet, ItemStack other, Slot slot,
                             ClickAction action, Player player, SlotAccess access) {
        // Only a secondary click with a Reset Card counts. Returning true claims the click on both
        // sides so the card is not placed or swapped, while the reset prompt opens on the server
        // only.
        if (action == ClickAction.SECONDARY && other.m_150930_(DalreTiaMod.SUITCASE_RESET_CARD.get())) {
            if (player instanceof ServerPlayer sp) {
                TabletReset.prompt(sp, tablet);
            }
            return true;
        }
        return false;
    }

    /** The tablet you carry: the linked one if you have one, else any tablet, else empty.
     *  An unlinked tablet never shadows a linked tablet in your inventory. */
    public static ItemStack carried(Player player) {
        // Priority order: curio slot, main hand, offhand, then the main inventory list. The first
        // linked tablet found wins; otherwise the first unlinked one is kept as a fallback.
        // Example: an unlinked tablet in the main hand and a linked one further in the inventory
        // gives the linked one.
        ItemStack worn = CuriosTablet.equipped(player);
        List<ItemStack> all = new ArrayList<>();
        if (!worn.m_41619_()) {
            all.add(worn); // curio slot counts as held
        }
        all.add(player.m_21205_());
        all.add(player.m_21206_());
        all.addAll(player.m_150109_().f_35974_);
        // Stays empty when no tablet is found, so callers get an empty stack rather than null.
        ItemStack any = ItemStack.f_41583_;
        for (ItemStack s : all) {
            if (!(s.m_41720_() instanceof SuitcaseTabletItem)) {
                continue;
            }
            if (isLinked(s)) {
                return s;
            }
            if (any.m_41619_()) {
                any = s;
            }
        }
        return any;
    }

    /** "Storage" for boxing purposes: any container or block exposing item or fluid handlers. */
    public static boolean isStorage(BlockEntity be) {
        return be instanceof Container
            || be.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent()
            || be.getCapability(ForgeCapabilities.FLUID_HANDLER).isPresent();
    }

    /**
     * Runs in three stages: a sneak branch that toggles stations, early passes for non-storage
     * blocks, then a validated add/remove of the target as a network box. Everything after the
     * client checks runs only on the server.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // Uses without a player (for example automated ones) do nothing.
        if (player == null) {
            return InteractionResult.PASS;
        }
        ItemStack stack = ctx.m_43722_();
        BlockPos target = ctx.m_8083_();
        BlockEntity be = level.m_7702_(target);

        // Clicks on a computer are left to the computer block.
        if (be instanceof ComputerSuitcaseBlockEntity) {
            return InteractionResult.PASS;
        }

        // kind is non-null only for blocks TabletStations recognises as station types.
        TabletStations.Kind kind = TabletStations.kindOf(level.m_8055_(target), be);
        boolean storage = be != null && isStorage(be);
        // True when this tablet already has a station registered at the clicked position.
        boolean linkedStation = TabletStations.get(stack).stream().anyMatch(s -> s.pos().equals(target));
        boolean sneak = player.m_36341_();
        // Sneak + right-click toggles a station: a registered one, a station block, or a
        // non-storage block that can be used remotely.
        if (sneak && (linkedStation || kind != null
                || !storage && RemoteStations.linkable(level, target, level.m_8055_(target)))) {
            // The client reports success at once and the server does the toggle, so the
            // ServerPlayer cast below only runs server-side.
            if (level.f_46443_) {
                return InteractionResult.SUCCESS;
            }
            // A block that is not a known station kind (a registered position or a remotely usable
            // block) is toggled as a REMOTE station.
            TabletStations.toggle((ServerPlayer) player, stack, target,
                kind != null ? kind : TabletStations.Kind.REMOTE);
            return InteractionResult.CONSUME;
        }

        // The box path does not require sneaking; a sneaking click on a storage block that is
        // neither a station kind nor registered falls through to it as well.
        if (be == null) {
            return InteractionResult.PASS;
        }
        if (!isStorage(be)) {
            return InteractionResult.PASS; // plain use still works (e.g. opening doors)
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // From here every refusal sends a message and returns CONSUME, so the block's own use
        // never fires for a storage block clicked with the tablet.
        if (!isLinked(stack)) {
            player.m_213846_(Component.m_237113_("§b[Tablet] §7Link it to a §eComputer Suitcase §7first."));
            return InteractionResult.CONSUME;
        }
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            player.m_213846_(Component.m_237113_("§b[Tablet] §7Boxes can only be linked inside the island."));
            return InteractionResult.CONSUME;
        }
        BlockPos compPos = getBoundComputer(stack);
        if (compPos == null || !(level.m_7702_(compPos) instanceof ComputerSuitcaseBlockEntity computer)) {
            player.m_213846_(Component.m_237113_("§b[Tablet] §7The linked Computer Suitcase is missing. §8Link it to another."));
            return InteractionResult.CONSUME;
        }
        IslandRegistry.Island where = IslandRegistry.at(level, compPos);
        if (!IslandAccess.can(player, where, IslandRegistry.Perm.NETWORK)) {
            IslandAccess.deny(player, where, IslandRegistry.Perm.NETWORK);
            return InteractionResult.CONSUME;
        }
        if (!Software.tablet(Software.at(level, compPos))) {
            player.m_213846_(Component.m_237113_("§e[Tablet] §7The tablet needs software §fV2§7. "
                + "Type §fupdate §7in the computer's console."));
            return InteractionResult.CONSUME;
        }
        // Compares the plots containing the computer and the target by x/z only. A chest in a
        // neighbouring plot is refused even if the player may use that island.
        if (IslandRegistry.plotAt(compPos.m_123341_(), compPos.m_123343_())
                != IslandRegistry.plotAt(target.m_123341_(), target.m_123343_())) {
            player.m_213846_(Component.m_237113_(
                "§e[Tablet] §7This box stands on another island. §8Only boxes on the computer's own island can be linked."));
            return InteractionResult.CONSUME;
        }
        // A machine box is one the computer's software allows as a REMOTE station and that
        // RemoteStations classifies as a machine; it decides the toggle-back below and the hint in
        // the link message.
        boolean machine = TabletStations.Kind.REMOTE.allowed(Software.at(level, compPos))
            && RemoteStations.machine(level, target, level.m_8055_(target), be);
        // Clicking a box that is already registered always removes it first.
        if (computer.getNetworkBoxes().contains(target)) {
            computer.removeBox(target);
            // An unregistered machine box is toggled as a remote station instead.
            if (machine && player instanceof ServerPlayer sp) {
                if (sp.f_8906_ != null) {
                    SuitcaseNetworkOps.sendBoxes(sp, computer);
                }
                TabletStations.toggle(sp, stack, target, TabletStations.Kind.REMOTE);
                return InteractionResult.CONSUME;
            }
            if (level instanceof ServerLevel sl) {
                SuitcaseFx.send(sl, SuitcaseFx.UNLINK,
                    Vec3.m_82512_(target), 1.0f);
            }
            player.m_213846_(Component.m_237113_("§b[Tablet] §cUnlinked §8("
                + computer.getBoxCount() + "/" + computer.getBoxCap() + ")"));
        } else if (computer.isBoxFull()) {
            player.m_213846_(Component.m_237113_("§b[Tablet] §7Box cap reached §8("
                + computer.getBoxCount() + "/" + computer.getBoxCap() + ")§7. "
                + "Insert a §eMaster Card §7into the Computer to raise it."));
        } else {
            computer.addBox(target);
            if (level instanceof ServerLevel sl) {
                SuitcaseFx.send(sl, SuitcaseFx.LINK,
                    Vec3.m_82512_(target), 1.0f);
            }
            player.m_213846_(Component.m_237113_("§b[Tablet] §aLinked §8("
                + computer.getBoxCount() + "/" + computer.getBoxCap() + ")"
                + (machine ? " §7· sneak + right-click again to use its own screen as a station" : "")));
        }
        // Resends the box list after every add, remove or cap refusal so the client's view matches
        // the computer.
        if (player instanceof ServerPlayer sp) {
            SuitcaseNetworkOps.sendBoxes(sp, computer);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server opens the terminal; success or failure follows openTerminalFor's result.
        // On the client the result depends only on the level, so nothing opens there.
        if (!level.f_46443_ && player instanceof ServerPlayer sp && sp.m_20194_() != null) {
            return openTerminalFor(sp, stack)
                ? InteractionResultHolder.m_19090_(stack)
                : InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Open the terminal for a player's tablet (right-click-in-air or the hotkey). Opens the
     *  linked island Computer Suitcase's console on the tablet. Server only. */
    public static boolean openTerminalFor(ServerPlayer sp, ItemStack tablet) {
        // Checks run in order: linked, computer present in the island level, NETWORK permission,
        // software version, then power. Each failure messages the player and returns false.
        if (!isLinked(tablet)) {
            sp.m_213846_(Component.m_237113_(
                "§b[Tablet] §7Link it to a §eComputer Suitcase §7first: right-click the computer with it."));
            return false;
        }
        ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        BlockPos compPos = getBoundComputer(tablet);
        // The computer is always looked up in the island dimension's level, not the player's
        // current one, so a tablet works from elsewhere when the software allows it.
        if (island == null || compPos == null
                || !(island.m_7702_(compPos) instanceof ComputerSuitcaseBlockEntity computer)) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7The linked Computer Suitcase is missing. §8Link it to another."));
            return false;
        }
        IslandRegistry.Island where = IslandRegistry.at(island, compPos);
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.NETWORK)) {
            IslandAccess.deny(sp, where, IslandRegistry.Perm.NETWORK);
            return false;
        }
        int v = Software.at(island, compPos);
        boolean onIsland = sp.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM);
        // Two thresholds: Software.tablet is needed everywhere, Software.tabletAnywhere only off
        // the island. Example: a computer that passes tablet but not tabletAnywhere opens on the
        // island and gets the V3 message elsewhere.
        if (!Software.tablet(v) || (!onIsland && !Software.tabletAnywhere(v))) {
            sp.m_213846_(Component.m_237113_(!Software.tablet(v)
                ? "§e[Tablet] §7The tablet needs software §fV2§7; its computer runs §fV" + v + "§7."
                : "§e[Tablet] §7Off the island the tablet needs software §fV3§7; its computer runs §fV"
                + v + "§7. It works on the island."));
            return false;
        }
        // Power is spent only off the island and only after every other check has passed, so a
        // refused open costs no charge.
        if (!onIsland && !SuitcasePower.use(tablet, SuitcasePower.TABLET_OPEN)) {
            sp.m_213846_(Component.m_237113_("§e[Tablet] §7Out of power (§f" + SuitcasePower.get(tablet)
                + "§7). §8Carry it on your island to charge it."));
            return false;
        }
        CompoundTag bootTag = tablet.m_41784_();
        // The Booted flag makes the hologram effect play on the first successful open only; later
        // opens skip it.
        if (!bootTag.m_128471_("Booted")) {
            bootTag.m_128379_("Booted", true);
            SuitcaseFx.send(sp.m_284548_(),
                SuitcaseFx.HOLOGRAM,
                sp.m_20182_(), 0.5f);
        }
        SuitcaseTabletMenu.open(sp, island, computer, tablet);
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        tooltip.add(Component.m_237113_("A slim slate paired to a Computer Suitcase.")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        BlockPos comp = getBoundComputer(stack);
        if (comp != null) {
            tooltip.add(Component.m_237113_("§dLinked §8· computer at "
                + comp.m_123341_() + " " + comp.m_123342_() + " " + comp.m_123343_()));
        } else {
            tooltip.add(Component.m_237113_("§8Right-click a Computer Suitcase to link it"));
        }
        // The unlink hint shows only for a linked tablet, and the station count only when at least
        // one station is registered.
        if (comp != null) {
            tooltip.add(Component.m_237113_("§8Sneak + right-click a computer to unlink it"));
        }
        tooltip.add(Component.m_237113_("§7Power §f" + SuitcasePower.get(stack)
            + "§8 / 100 · 5 to open off the island"));
        int stations = TabletStations.get(stack).size();
        if (stations > 0) {
            tooltip.add(Component.m_237113_("§7Stations §f" + stations + "§8 / 12"));
        }
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("§7• Sneak + right-click chests and tanks on the island to link them"));
        tooltip.add(Component.m_237113_("§7• Sneak + right-click a crafting table, furnace, anvil..."));
        tooltip.add(Component.m_237113_("§7  to use it from the terminal"));
        tooltip.add(Component.m_237113_("§7• Browse every linked box in one terminal"));
        tooltip.add(Component.m_237113_("§7• Right-click a placed suitcase to open it from outside"));
        tooltip.add(Component.m_237113_("§8• Or press the Open Tablet key (Controls) with it anywhere on you"));
        tooltip.add(Component.m_237113_("§8• Drop a Reset Card on it (right-click) to reset the island"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    // ---- charge rendering ----

    @Override
    public boolean m_5812_(ItemStack stack) {
        // This and the next three overrides hand all charge display to SuitcasePower, so the item
        // keeps no power state of its own.
        return SuitcasePower.charging(stack);
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return SuitcasePower.barVisible(stack);
    }

    @Override
    public int m_142158_(ItemStack stack) {
        return SuitcasePower.barWidth(stack);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return SuitcasePower.barColor(stack);
    }

    // Don't re-equip-animate on NBT changes.
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack o, ItemStack n, boolean slotChanged) {
        // Changes to power or station data keep the same item in the same slot, so they return
        // false here and the hand does not bob.
        return slotChanged || o.m_41720_() != n.m_41720_();
    }

    @Override
    public boolean shouldCauseBlockBreakReset(ItemStack o, ItemStack n) {
        // Mining progress resets only when the new stack is a different item, not when the
        // tablet's tag changes mid-break.
        return !n.m_150930_(o.m_41720_());
    }
}
