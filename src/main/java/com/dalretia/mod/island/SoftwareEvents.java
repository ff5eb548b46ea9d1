package com.dalretia.mod.island;

import com.dalretia.mod.item.SoftwareUpdateCardItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Activity crediting for Software updates. While an island is updating,
 * the update progresses once a second as long as its owner or an ally is
 * online, and every activity of a member (mining an ore, defeating a
 * monster, harvesting a crop, breeding, fishing, trading, crafting) takes
 * 30s off it, each kind on its own cooldown.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SoftwareEvents {
    /**
     * Not instantiated; holds only static event handlers and state.
     */
    private SoftwareEvents() {}

    /** What was done, shown in the credit message. */
    public enum Activity {
        ORE("mined an ore"),
        MONSTER("defeated a monster"),
        CROP("harvested a crop"),
        BREED("bred animals"),
        FISH("caught a fish"),
        TRADE("traded with a villager"),
        CRAFT("crafted something");

        public final String what;

        Activity(String what) {
            this.what = what;
        }
    }

    /** Per player and kind, the server tick of the last credit; each kind
     *  has a 10s cooldown. */
    private static final Map<UUID, int[]> LAST = new HashMap<>();

    /** Once a second: advance pending installs, and progress updating
     *  islands whose owner or an ally is online. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Only the END phase is handled, so each server tick is counted once.
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = e.getServer();
        // One pass every 20 ticks, and each pass credits 20 ticks, so progress keeps pace with the
        // second that went by.
        if (server.m_129921_() % 20 != 0) return;
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer p : server.m_6846_().m_11314_())
            online.add(p.m_20148_());
        // With nobody on the server, neither installs nor updates advance.
        if (online.isEmpty()) return;
        IslandRegistry reg = IslandRegistry.get(server);
        for (IslandRegistry.Island isl : reg.all()) {
            // A pending install ticks on whichever members are online.
            if (isl.installTo > 0) {
                // A result above 0 means an install finished, and that value is passed on to
                // announce.
                int done = reg.tickInstall(isl, 20);
                if (done > 0) SoftwareUpdateCardItem.announce(server, isl, done);
            }
            // Members only need to be on the server, not on the island, for the update to
            // progress.
            if (!isl.updating() || !anyoneOn(isl, online)) continue;
            // creditUpdate returns true once the update completes, and ready runs on that same
            // pass.
            if (reg.creditUpdate(isl, 20)) ready(server, isl);
        }
    }

    private static boolean anyoneOn(IslandRegistry.Island isl, Set<UUID> online) {
        // Only the owner or an ally being online counts.
        if (isl.owner != null && online.contains(isl.owner)) return true;
        for (UUID a : isl.allies.keySet())
            if (online.contains(a)) return true;
        return false;
    }

    /** One unit of an activity: credited to every updating island the
     *  player is a member of, unless this kind is still on cooldown. */
    public static void credit(ServerPlayer p, Activity kind) {
        // Every activity also goes to HouseEvents, cooldown or not.
        HouseEvents.lived(p, kind);
        MinecraftServer server = p.f_8924_;
        int now = server.m_129921_();
        // One slot per Activity, all starting far in the past (-2^30), so the first credit of each
        // kind is never held back.
        int[] last = LAST.computeIfAbsent(p.m_20148_(), k -> {
            int[] a = new int[Activity.values().length];
            Arrays.fill(a, -1 << 30);
            return a;
        });
        // 200 ticks is the 10s cooldown; a kind credited more recently does nothing, for every
        // island at once.
        if (now - last[kind.ordinal()] < Software.ACTIVITY_COOLDOWN) return;
        IslandRegistry reg = IslandRegistry.get(server);
        boolean any = false;
        for (IslandRegistry.Island isl : reg.all()) {
            // An island without an owner never receives activity credit, even from its members.
            if (!isl.updating() || !IslandAccess.isMember(p, isl) || isl.owner == null)
                continue;
            any = true;
            // A flat 600 ticks per credit: 30s off the update for every
            // single ore, monster, crop, breeding, fish, trade or craft.
            boolean done = reg.creditUpdate(isl, Software.ACTIVITY_TICKS);
            // updateLeft is read after creditUpdate, so the message shows what remains after these
            // 30s.
            p.m_5661_(Component.m_237113_("§bSoftware V" + isl.updateTo
                    + " §7-30s \u00b7 " + kind.what + " \u00b7 "
                    + (done ? "§aready to install"
                            : "§f" + Software.clock(isl.updateLeft) + " §7left")), true);
            if (done) ready(server, isl);
        }
        // The cooldown is stamped only when some island took the credit, so activity with nothing
        // updating does not start it.
        if (any) last[kind.ordinal()] = now;
    }

    /**
     * Every online member is told and hears the sound; members who are offline get nothing here.
     */
    private static void ready(MinecraftServer server, IslandRegistry.Island isl) {
        for (ServerPlayer q : server.m_6846_().m_11314_())
            if (IslandAccess.isMember(q, isl) && isl.owner != null) {
                q.m_213846_(Component.m_237113_(
                        "§b[Suitcase] §7Software §fV" + isl.updateTo + " §7for island #"
                        + isl.id + " is ready. Type §finstall §7in its "
                        + "Computer Suitcase's console."));
                q.m_6330_(SoundEvents.f_12211_.m_203334_(), SoundSource.PLAYERS,
                        0.7f, 1.4f);
            }
    }

    // Ore mining and crop harvesting by breaking blocks.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent e) {
        // At lowest priority this runs after other handlers; a break cancelled by them is not
        // delivered here and credits nothing.
        if (!(e.getPlayer() instanceof ServerPlayer sp)) return;
        BlockState bs = e.getState();
        // Ore takes precedence, so a block counted as an ore is never also counted as a crop.
        if (bs.m_204336_(Tags.Blocks.ORES)) credit(sp, Activity.ORE);
        else if (isHarvest(e.getLevel(), e.getPos(), bs)) credit(sp, Activity.CROP);
    }

    /** Whether breaking this block is a harvest: a fully grown crop, a
     *  fruit block, or the upper part of a cane or bamboo column. */
    public static boolean isHarvest(LevelReader level, BlockPos pos, BlockState bs) {
        Block b = bs.m_60734_();
        // The specific plant types are judged first; the generic tag check further down only sees
        // what is left.
        if (b instanceof CropBlock c) return c.m_52307_(bs);
        // Nether wart counts at 3 and up, cocoa at 2 and up, berry bushes at 2 and up, the same
        // bush threshold onPick uses.
        if (b instanceof NetherWartBlock) return bs.m_61143_(NetherWartBlock.f_54967_) >= 3;
        if (b instanceof CocoaBlock) return bs.m_61143_(CocoaBlock.f_51736_) >= 2;
        if (b instanceof SweetBerryBushBlock)
            return bs.m_61143_(SweetBerryBushBlock.f_57244_) >= 2;
        // These two blocks count every time they are broken.
        if (bs.m_60713_(Blocks.f_50186_) || bs.m_60713_(Blocks.f_50133_)) return true;
        // Only upper pieces count: a piece counts when the block below is the same block, so the
        // bottom piece never does.
        if (b instanceof SugarCaneBlock || b instanceof BambooStalkBlock)
            return level.m_8055_(pos.m_7495_()).m_60713_(b);
        // Stems never count.
        if (b instanceof StemBlock || b instanceof AttachedStemBlock) return false;
        // Other bonemealable blocks in this tag count only when this check returns false;
        // everything else is not a harvest.
        if (bs.m_204336_(BlockTags.f_13073_) && b instanceof BonemealableBlock bm)
            return !bm.m_7370_(level, pos, bs, false);
        return false;
    }

    // Berry bushes and glow berries are picked with a right-click, without
    // a break event.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPick(PlayerInteractEvent.RightClickBlock e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Only the main hand is handled, so one right-click gives at most one credit.
        if (e.getHand() != InteractionHand.MAIN_HAND) return;
        // Using this item on the plant is not picking.
        if (sp.m_21205_().m_150930_(Items.f_42499_)) return;
        // The state is read as clicked, so ripeness is judged before anything is picked.
        BlockState bs = e.getLevel().m_8055_(e.getPos());
        boolean ripe =
                (bs.m_60734_() instanceof SweetBerryBushBlock
                 && bs.m_61143_(SweetBerryBushBlock.f_57244_) >= 2)
                || (bs.m_60734_() instanceof CaveVines && CaveVines.m_152951_(bs));
        if (ripe) credit(sp, Activity.CROP);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onKill(LivingDeathEvent e) {
        // Only Enemy deaths count, and only when the damage source names a ServerPlayer.
        if (!(e.getEntity() instanceof Enemy)) return;
        if (!(e.getSource().m_7639_() instanceof ServerPlayer sp)) return;
        credit(sp, Activity.MONSTER);
    }

    @SubscribeEvent
    public static void onBreed(BabyEntitySpawnEvent e) {
        // A birth with no causing player credits nobody.
        if (e.getCausedByPlayer() instanceof ServerPlayer sp)
            credit(sp, Activity.BREED);
    }

    @SubscribeEvent
    public static void onFish(ItemFishedEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) credit(sp, Activity.FISH);
    }

    @SubscribeEvent
    public static void onTrade(TradeWithVillagerEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) credit(sp, Activity.TRADE);
    }

    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) credit(sp, Activity.CRAFT);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Cooldowns last only for a session; a player who logs back in starts with none.
        LAST.remove(e.getEntity().m_20148_());
    }
}
