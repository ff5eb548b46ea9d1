package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.RegistryObject;

/**
 * Per-island control state: the card installed in each of the eight groups, the rule toggles and the
 * scheduled or locked weather. One copy is saved per island; obtain it via {@link #at(ServerLevel, BlockPos)}
 * or {@link #get(ServerLevel, int)}.
 *
 * <p>Groups: 0 weather, 1 chrono, 2 organism, 3 undead, 4 energy, 5 gravity, 6 expansion, 7 biome.
 * A group is sealed until a card has been read or installed into it.
 */
public class IslandControlData extends SavedData {

    /**
     * Base name of the saved file; name(int) adds "_<id>" for every island above 0.
     */
    private static final String NAME = "dimension_suitcase_island_control";

    /**
     * Every default below is repeated in load() for missing keys and in eject() for the settings a
     * group controls, so a change here has to be made there too.
     */
    private boolean monsterSpawningEnabled = false;
    private boolean dimensionPortalLocked = false;

    private boolean keepInventory = false;
    private boolean mobGriefing = true;
    private boolean fallDamage = true;
    private boolean pvp = true;
    private boolean doDaylightCycle = true;
    private boolean doWeatherCycle = true;
    private boolean doMobSpawning = true;
    private boolean disableRaids = false;
    private boolean fireDamage = true;
    private boolean drownDamage = true;
    private int randomTickSpeed = 1;

    /** True once the Exit Door has been granted on this island. */
    private boolean exitDoorGranted = false;

    /** Unseal flags for groups 0 weather, 1 chrono, 2 organism, 3 undead. Groups 4..7 use {@link #extraUnsealed}. */
    private boolean weatherRulesUnlocked = false;
    private boolean chronoRulesUnlocked = false;
    private boolean organismRulesUnlocked = false;
    private boolean undeadRulesUnlocked = false;

    /** Each group's card power, -1 when no level was recorded. */
    private final int[] power = {-1, -1, -1, -1, -1, -1, -1, -1};

    /** Unseal flags for groups 4..7 (indexed [group - 4]). */
    private final boolean[] extraUnsealed = new boolean[4];

    /** Low gravity switch, only effective while the gravity group is unsealed. */
    private boolean lowGravity = false;

    /** The chosen biome id, or empty for none. Only effective while the biome group is unsealed. */
    private String biome = "";

    /** Scheduled and locked weather kinds (0 = none); a lock wins over a schedule. Expiry is a game time. */
    private int weatherSet = 0;
    private int weatherLock = 0;
    private long weatherSetUntil = 0L;

    /** Organism sub-toggles, separate from doMobSpawning. */
    private boolean animalSpawning = true;
    private boolean fishSpawning = true;

    /** The highest power any card can deliver here, set by {@link #get} from the island's software tier and never saved. */
    private transient int ceiling = CardPower.MAX;

    /** One card stack per group, empty when nothing is installed. */
    private final ItemStack[] cards = new ItemStack[CardPower.GROUPS];

    public IslandControlData() {
        // Slots are never null: save writes every slot and installed() calls a method on it.
        Arrays.fill(cards, ItemStack.f_41583_);
    }

    /**
     * The stored switch survives while the gravity group is sealed; it only takes effect once
     * group 5 is unsealed again.
     */
    public boolean isLowGravity() { return lowGravity && isUnsealed(CardPower.GRAVITY); }
    public void setLowGravity(boolean on) { this.lowGravity = on; m_77762_(); }

    /**
     * The stored id is kept but hidden while group 7 is sealed; setBiome turns null into "" so
     * save never writes null.
     */
    public String getBiome() { return isUnsealed(CardPower.BIOME) ? biome : ""; }
    public void setBiome(String biome) { this.biome = biome == null ? "" : biome; m_77762_(); }

    /** Whether this group currently holds a card. */
    public boolean isUnsealed(int group) {
        return switch (group) {
            case 0 -> weatherRulesUnlocked; case 1 -> chronoRulesUnlocked; case 2 -> organismRulesUnlocked;
            case 3 -> undeadRulesUnlocked;
            // Groups 4..7 read extraUnsealed[group - 4], and any group of 8 or more reports
            // sealed; the group must not be negative.
            default -> group < CardPower.GROUPS && extraUnsealed[group - 4];
        };
    }

    /** The group's card power clamped to this island's ceiling, or -1 when the group is sealed. */
    public int power(int group) {
        int p = rawPower(group);
        // Example: a card of raw power 80 on an island with ceiling 40 gives 40; a sealed group
        // gives -1 whatever the ceiling.
        return p < 0 ? -1 : Math.min(p, ceiling);
    }

    /** The group's card power without the ceiling, or -1 when the group is sealed. */
    public int rawPower(int group) {
        if (!isUnsealed(group)) return -1;
        // Groups opened through unlock*Rules() keep power -1, so they read as 30 here.
        int p = power[group];
        return p < 0 ? 30 : p; // unsealed without a recorded level
    }

    /** Weather can be locked only with a weather card of power 50 or more on an island whose ceiling is at least 40. */
    public boolean canLockWeather() {
        // Uses the raw power, so a 60 card on a ceiling-40 island can lock even though power(0) is
        // only 40.
        return rawPower(CardPower.WEATHER) >= CardPower.MAX && ceiling >= 40;
    }

    /** A fresh card of this group, carrying the given level when it is positive. */
    public static ItemStack newCard(int group, int power) {
        // Any group outside 0..6 falls through to the biome card.
        RegistryObject type = switch (group) {
            case 0 -> DalreTiaMod.WEATHER_CHANGING_CARD;
            case 1 -> DalreTiaMod.CHRONOKINESIS_CARD;
            case 2 -> DalreTiaMod.ORGANISM_CARD;
            case 3 -> DalreTiaMod.UNDEAD_CONTROL_CARD;
            case 4 -> DalreTiaMod.ENERGY_CARD;
            case 5 -> DalreTiaMod.GRAVITY_CARD;
            case 6 -> DalreTiaMod.EXPANSION_CARD;
            default -> DalreTiaMod.BIOME_CARD;
        };
        ItemStack card = new ItemStack((ItemLike) type.get());
        // A power of 0 or -1 leaves the new card without a level.
        if (power > 0) LevelledCardItem.setLevel(card, power);
        return card;
    }

    /** A copy of the card in this group's slot; a fresh card when unsealed without a stored stack, empty when sealed. */
    public ItemStack installed(int group) {
        if (!isUnsealed(group)) return ItemStack.f_41583_;
        // Returns a copy so callers cannot change the stored stack; a group unsealed without a
        // stack yields a new card at rawPower, 30 when no level was recorded.
        return cards[group].m_41619_() ? newCard(group, rawPower(group)) : cards[group].m_41777_();
    }

    /** Puts one of the given card into this group's slot and unseals it. */
    public void install(int group, ItemStack card) {
        // A card already in the slot is overwritten, not returned; eject first to keep it.
        setUnsealed(group, true);
        cards[group] = card.m_255036_(1);
        // The power comes from the card's own level, not from any earlier readCard value.
        power[group] = LevelledCardItem.level(card);
        m_77762_();
    }

    /** Takes this group's card out, seals the group and resets the settings it controlled to their defaults. */
    public ItemStack eject(int group) {
        ItemStack card = installed(group);
        // A sealed group returns empty here and nothing is reset or marked for saving.
        if (card.m_41619_()) return card;
        cards[group] = ItemStack.f_41583_;
        power[group] = -1;
        setUnsealed(group, false);
        // Each case restores the same defaults the field initialisers use; groups 4 and 6 only
        // lose their card and power.
        switch (group) {
            case 0 -> {
                doWeatherCycle = true;
                weatherSet = 0; weatherSetUntil = 0L; weatherLock = 0;
            }
            case 1 -> {
                doDaylightCycle = true;
                randomTickSpeed = 1;
            }
            case 2 -> {
                doMobSpawning = true; mobGriefing = true;
                animalSpawning = true; fishSpawning = true;
            }
            case 3 -> monsterSpawningEnabled = false;
            case 5 -> { lowGravity = false; fallDamage = true; }
            case 7 -> biome = "";
            default -> { }
        }
        m_77762_();
        return card;
    }

    private void setUnsealed(int group, boolean on) {
        switch (group) {
            case 0 -> weatherRulesUnlocked = on;
            case 1 -> chronoRulesUnlocked = on;
            case 2 -> organismRulesUnlocked = on;
            case 3 -> undeadRulesUnlocked = on;
            // Groups 4..7 only; the group must be in 0..7.
            default -> extraUnsealed[group - 4] = on;
        }
    }

    /**
     * Reads a data card into a group, unsealing it and storing its power. A card that is not stronger
     * than the current one changes nothing.
     *
     * @return 0 = nothing changed, 1 = fresh, 2 = upgrade.
     */
    public int readCard(int group, int cardPower) {
        boolean was = isUnsealed(group);
        // Compared against raw power, so a group open without a recorded level (read as 30) only
        // accepts cards above 30.
        if (was && cardPower <= rawPower(group)) return 0;
        switch (group) {
            case 0 -> weatherRulesUnlocked = true;
            case 1 -> chronoRulesUnlocked = true;
            case 2 -> organismRulesUnlocked = true;
            case 3 -> undeadRulesUnlocked = true;
            default -> extraUnsealed[group - 4] = true;
        }
        power[group] = cardPower;
        m_77762_();
        return was ? 2 : 1;
    }

    /** The random tick speed setting, limited by the chrono card's power when one is installed. */
    public int effectiveTickSpeed() {
        int p = power(CardPower.TIME);
        // The stored setting is kept; only its effect is limited, and without a chrono card it
        // applies in full.
        return p < 0 ? randomTickSpeed : Math.min(randomTickSpeed, CardPower.maxTickSpeed(p));
    }

    /** The locked weather kind, or 0 when weather cannot be locked. */
    public int getWeatherLock() {
        // The stored lock stays, so it takes effect again once the weather card's power and the
        // island's ceiling allow locking.
        return canLockWeather() ? weatherLock : 0;
    }

    /** Active scheduled weather kind at {@code gameTime}, or 0 if none or expired while the weather cycle runs. */
    public int getWeatherSet(long gameTime) {
        if (weatherSet <= 0) return 0;
        // With the weather cycle off a schedule never expires. Example: until 24000 at game time
        // 24000 with the cycle on gives 0.
        if (doWeatherCycle && gameTime >= weatherSetUntil) return 0;
        return weatherSet;
    }

    /** The weather kind to enforce: lock, then schedule, then 0 with the weather cycle on or 1 with it off. */
    public int weatherTarget(long gameTime) {
        int lock = getWeatherLock();
        if (lock > 0) return lock;
        int set = getWeatherSet(gameTime);
        if (set > 0) return set;
        // Nothing locked or scheduled: 1 with the cycle off, 0 to leave the weather to the game.
        return doWeatherCycle ? 0 : 1;
    }

    /**
     * Kind and expiry are stored as given; kind 0 clears the schedule.
     */
    public void setWeather(int kind, long until) { this.weatherSet = kind; this.weatherSetUntil = until; m_77762_(); }
    public void setWeatherLock(int kind) { this.weatherLock = kind; m_77762_(); }

    public boolean isAnimalSpawning() { return animalSpawning; }
    public boolean isFishSpawning() { return fishSpawning; }
    public void toggleAnimalSpawning() { animalSpawning = !animalSpawning; m_77762_(); }
    public void toggleFishSpawning() { fishSpawning = !fishSpawning; m_77762_(); }

    public boolean isExitDoorGranted() { return exitDoorGranted; }
    public boolean isWeatherRulesUnlocked() { return weatherRulesUnlocked; }
    public boolean isChronoRulesUnlocked() { return chronoRulesUnlocked; }
    public boolean isOrganismRulesUnlocked() { return organismRulesUnlocked; }
    public boolean isUndeadRulesUnlocked() { return undeadRulesUnlocked; }
    public void unlockWeatherRules() { weatherRulesUnlocked = true; m_77762_(); }
    public void unlockChronoRules() { chronoRulesUnlocked = true; m_77762_(); }
    public void unlockOrganismRules() { organismRulesUnlocked = true; m_77762_(); }
    public void unlockUndeadRules() { undeadRulesUnlocked = true; m_77762_(); }
    public void markExitDoorGranted() { exitDoorGranted = true; m_77762_(); }

    public boolean isMonsterSpawningEnabled() { return monsterSpawningEnabled; }
    public boolean isDimensionPortalLocked() { return dimensionPortalLocked; }

    public boolean isKeepInventory() { return keepInventory; }
    public boolean isMobGriefing() { return mobGriefing; }
    /** Effective fall damage: on when the toggle is on, or when the gravity card's power does not provide the fall damage switch. */
    public boolean isFallDamage() { return fallDamage || !CardPower.fallDamageSwitch(power(CardPower.GRAVITY)); }
    public boolean isPvp() { return pvp; }
    public boolean isDoDaylightCycle() { return doDaylightCycle; }
    public boolean isDoWeatherCycle() { return doWeatherCycle; }
    public boolean isDoMobSpawning() { return doMobSpawning; }
    public boolean isDisableRaids() { return disableRaids; }
    public boolean isFireDamage() { return fireDamage; }
    public boolean isDrownDamage() { return drownDamage; }
    public int getRandomTickSpeed() { return randomTickSpeed; }

    public void toggleMonsterSpawning() { monsterSpawningEnabled = !monsterSpawningEnabled; m_77762_(); }
    public void toggleDimensionPortalLocked() { dimensionPortalLocked = !dimensionPortalLocked; m_77762_(); }

    public void toggleKeepInventory() { keepInventory = !keepInventory; m_77762_(); }
    public void toggleMobGriefing() { mobGriefing = !mobGriefing; m_77762_(); }
    public void toggleFallDamage() { fallDamage = !fallDamage; m_77762_(); }
    public void togglePvp() { pvp = !pvp; m_77762_(); }
    public void toggleDoDaylightCycle() { doDaylightCycle = !doDaylightCycle; m_77762_(); }
    public void toggleDoWeatherCycle() { doWeatherCycle = !doWeatherCycle; m_77762_(); }
    public void toggleDoMobSpawning() { doMobSpawning = !doMobSpawning; m_77762_(); }
    public void toggleDisableRaids() { disableRaids = !disableRaids; m_77762_(); }
    public void toggleFireDamage() { fireDamage = !fireDamage; m_77762_(); }
    public void toggleDrownDamage() { drownDamage = !drownDamage; m_77762_(); }

    public void setRandomTickSpeed(int speed) {
        // Example: 5000 becomes 1000 and -3 becomes 0; an unchanged value does not mark the data
        // for saving.
        int clamped = Math.max(0, Math.min(1000, speed));
        if (clamped == randomTickSpeed) return;
        randomTickSpeed = clamped;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("monsterSpawningEnabled", monsterSpawningEnabled);
        tag.m_128379_("dimensionPortalLocked", dimensionPortalLocked);
        tag.m_128379_("keepInventory", keepInventory);
        tag.m_128379_("mobGriefing", mobGriefing);
        tag.m_128379_("fallDamage", fallDamage);
        tag.m_128379_("pvp", pvp);
        tag.m_128379_("doDaylightCycle", doDaylightCycle);
        tag.m_128379_("doWeatherCycle", doWeatherCycle);
        tag.m_128379_("doMobSpawning", doMobSpawning);
        tag.m_128379_("disableRaids", disableRaids);
        tag.m_128379_("fireDamage", fireDamage);
        tag.m_128379_("drownDamage", drownDamage);
        tag.m_128405_("randomTickSpeed", randomTickSpeed);
        tag.m_128379_("exitDoorGranted", exitDoorGranted);
        tag.m_128379_("weatherRulesUnlocked", weatherRulesUnlocked);
        tag.m_128379_("chronoRulesUnlocked", chronoRulesUnlocked);
        tag.m_128379_("organismRulesUnlocked", organismRulesUnlocked);
        tag.m_128379_("undeadRulesUnlocked", undeadRulesUnlocked);
        // Written as a whole array; load copies only as many entries as both arrays hold.
        tag.m_128385_("cardPower", power);
        ListTag cardsTag = new ListTag();
        // Always eight entries, including empty stacks, so list positions match group numbers.
        for (ItemStack c : cards) cardsTag.add(c.m_41739_(new CompoundTag()));
        tag.m_128365_("installedCards", cardsTag);
        // Stored as bytes, one per group 4..7, 1 for unsealed.
        byte[] ex = new byte[extraUnsealed.length];
        for (int i = 0; i < ex.length; i++) ex[i] = (byte) (extraUnsealed[i] ? 1 : 0);
        tag.m_128382_("extraUnsealed", ex);
        tag.m_128379_("lowGravity", lowGravity);
        tag.m_128359_("chosenBiome", biome);
        tag.m_128405_("weatherSet", weatherSet);
        tag.m_128356_("weatherSetUntil", weatherSetUntil);
        tag.m_128405_("weatherLock", weatherLock);
        tag.m_128379_("animalSpawning", animalSpawning);
        tag.m_128379_("fishSpawning", fishSpawning);
        return tag;
    }

    public static IslandControlData load(CompoundTag tag) {
        IslandControlData data = new IslandControlData();
        data.monsterSpawningEnabled = tag.m_128471_("monsterSpawningEnabled");
        data.dimensionPortalLocked = tag.m_128471_("dimensionPortalLocked");
        data.keepInventory = tag.m_128471_("keepInventory");
        // Rules that default to true stay true when their key is missing.
        data.mobGriefing = !tag.m_128441_("mobGriefing") || tag.m_128471_("mobGriefing");
        data.fallDamage = !tag.m_128441_("fallDamage") || tag.m_128471_("fallDamage");
        data.pvp = !tag.m_128441_("pvp") || tag.m_128471_("pvp");
        data.doDaylightCycle = !tag.m_128441_("doDaylightCycle") || tag.m_128471_("doDaylightCycle");
        data.doWeatherCycle = !tag.m_128441_("doWeatherCycle") || tag.m_128471_("doWeatherCycle");
        data.doMobSpawning = !tag.m_128441_("doMobSpawning") || tag.m_128471_("doMobSpawning");
        // disableRaids defaults to false, so a missing key reads correctly as false.
        data.disableRaids = tag.m_128471_("disableRaids");
        data.fireDamage = !tag.m_128441_("fireDamage") || tag.m_128471_("fireDamage");
        data.drownDamage = !tag.m_128441_("drownDamage") || tag.m_128471_("drownDamage");
        // Default 1 when the key is missing.
        data.randomTickSpeed = tag.m_128441_("randomTickSpeed") ? Math.max(0, tag.m_128451_("randomTickSpeed")) : 1;
        data.exitDoorGranted = tag.m_128471_("exitDoorGranted");
        data.weatherRulesUnlocked = tag.m_128471_("weatherRulesUnlocked");
        data.chronoRulesUnlocked = tag.m_128471_("chronoRulesUnlocked");
        data.organismRulesUnlocked = tag.m_128471_("organismRulesUnlocked");
        data.undeadRulesUnlocked = tag.m_128471_("undeadRulesUnlocked");
        int[] pw = tag.m_128465_("cardPower");
        // A missing or shorter array leaves the remaining groups at -1, and extra entries are
        // ignored.
        for (int i = 0; i < Math.min(pw.length, data.power.length); i++) data.power[i] = pw[i];
        // A shorter list is read whole; the remaining slots stay empty.
        ListTag ct = tag.m_128437_("installedCards", 10);
        for (int i = 0; i < Math.min(ct.size(), data.cards.length); i++)
            data.cards[i] = ItemStack.m_41712_(ct.m_128728_(i));
        byte[] ex = tag.m_128463_("extraUnsealed");
        for (int i = 0; i < Math.min(ex.length, data.extraUnsealed.length); i++) data.extraUnsealed[i] = ex[i] != 0;
        data.lowGravity = tag.m_128471_("lowGravity");
        data.biome = tag.m_128461_("chosenBiome");
        // Missing weather keys read as 0, which means no schedule and no lock.
        data.weatherSet = tag.m_128451_("weatherSet");
        data.weatherSetUntil = tag.m_128454_("weatherSetUntil");
        data.weatherLock = tag.m_128451_("weatherLock");
        data.animalSpawning = !tag.m_128441_("animalSpawning") || tag.m_128471_("animalSpawning");
        data.fishSpawning = !tag.m_128441_("fishSpawning") || tag.m_128471_("fishSpawning");
        return data;
    }

    /**
     * This island's control state. {@code ceiling} is recomputed from the island's current software tier
     * on every call and is never saved.
     */
    public static IslandControlData get(ServerLevel level, int islandId) {
        // Loads the saved file or creates a default copy; the same instance is returned on later
        // calls.
        IslandControlData d = level.m_8895_()
                .m_164861_(IslandControlData::load, IslandControlData::new, name(islandId));
        IslandRegistry.Island isl = IslandRegistry.get(level.m_7654_()).get(islandId);
        // Without an island record, the island dimension uses tier 3.
        d.ceiling = Software.cardCeiling(isl == null && level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM) ? Software.LEGACY
                : Software.of(isl));
        return d;
    }

    /** The control state of the island that {@code pos} lies in, or of island 0 when there is none. */
    public static IslandControlData at(ServerLevel level, BlockPos pos) {
        IslandRegistry.Island isl = IslandRegistry.at(level, pos);
        // Positions outside any island share island 0's state.
        return get(level, isl == null ? 0 : isl.id);
    }

    /** Resets one island's control state to the defaults, keeping the installed cards, their power and the chosen biome. */
    public static void reset(ServerLevel level, int islandId) {
        IslandControlData fresh = new IslandControlData();
        // Only reads an existing file and creates none; with no saved state, plain defaults are
        // stored.
        IslandControlData old = level.m_8895_().m_164858_(IslandControlData::load, name(islandId));
        if (old != null) {
            // Only unsealed groups keep their power and card; everything else, weather and the
            // exit door flag included, goes back to defaults.
            for (int g = 0; g < CardPower.GROUPS; g++)
                if (old.isUnsealed(g)) {
                    fresh.setUnsealed(g, true);
                    fresh.power[g] = old.power[g];
                    fresh.cards[g] = old.cards[g];
                }
            fresh.biome = old.biome;
        }
        // Marked for saving so the replacement is written even though nothing was toggled.
        fresh.m_77762_();
        level.m_8895_().m_164855_(name(islandId), fresh);
    }

    /** SavedData file name for an island. Island 0 uses the unsuffixed name. */
    private static String name(int islandId) {
        // Negative ids also map to island 0's file.
        return islandId <= 0 ? NAME : NAME + "_" + islandId;
    }

}
