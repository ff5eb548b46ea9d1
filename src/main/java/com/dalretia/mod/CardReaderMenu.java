/*
 * Provides the card reader screen's menu for a computer suitcase: one card slot plus the player's
 * 36 inventory slots, and button ids the client sends to read, eject or upgrade cards. On the
 * server, open builds a live ContainerData that recomputes 33 values from the block entity, the
 * island's control data and the island registry on every read. On the client, the menu starts from
 * a blank data array and the block position read from the buffer. Button presses arrive at
 * m_6366_, which decodes the id and dispatches to eject, upgrade, the notes flag or read; read
 * handles Software Update Cards, then Master Cards, then rule cards, and rule cards reach install
 * only through an open reader. The installing flag is shared by these paths and the card slot's
 * callback, so creative auto-install stays out while the menu writes the slot itself.
 */
package com.dalretia.mod;

import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.SoftwareUpdateCardItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * The computer suitcase's card reader: one card slot that reads Master Cards,
 * Software Update Cards and rule cards, plus buttons to take out or upgrade
 * the rule cards already installed.
 */
public class CardReaderMenu extends AbstractContainerMenu {

    /**
     * Deferred register for this mod's menu types under the dimension_suitcase namespace; register
     * must hand it to the mod event bus before CARD_READER.get() is called, which the constructor
     * does for every menu built.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dimension_suitcase");
    /**
     * Client and server menus both use this type; IForgeMenuType.create wires it to the
     * buffer-reading constructor, so the client rebuilds the menu from the position that open
     * writes.
     */
    public static final RegistryObject<MenuType<CardReaderMenu>> CARD_READER =
            MENUS.register("card_reader", () -> IForgeMenuType.create(CardReaderMenu::new));

    public static final int W = 194;
    /**
     * Panel height; the hotbar row is placed at H - 22, i.e. y 194.
     */
    public static final int H = 216;
    /**
     * The card slot sits at (28, 46); the inventory grid starts at (INV_X, INV_Y) and steps 18
     * pixels per slot.
     */
    public static final int CARD_X = 28;
    public static final int CARD_Y = 46;
    public static final int INV_X = 8;
    public static final int INV_Y = 136;

    /** Button 0 reads the card in the slot. */
    public static final int BUTTON_READ = 0;
    /** Button 150+g takes group g's installed card out of the rules. */
    public static final int BUTTON_EJECT = 150;
    /** Button 200+group*64+levels pours levels from the player into a card. */
    public static final int BUTTON_UPGRADE = 200;
    /** Button 7 marks the software notes seen. */
    public static final int BUTTON_SEEN_NOTES = 7;

    /** Number of data slots the screen reads. */
    private static final int DATA = 33;

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    /** The button that pours {@code levels} into the card installed in {@code group}. */
    public static int upgradeButton(int group, int levels) {
        // Example: group 2 with 10 levels gives 200 + 128 + 10 = 338, which m_6366_ decodes as
        // (338 - 200) / 64 = 2 and 138 % 64 = 10. Only 1 to 50 levels are accepted there, so
        // levels never spill into the next group's 64-wide range.
        return BUTTON_UPGRADE + group * 64 + levels;
    }

    // Data slot layout. Groups 0-3 come first, groups 4-7 after the
    // software version and the first card levels.
    private static int sealIndex(int g)  { return g < 4 ? 4 + g : 17 + (g - 4); }
    /**
     * The 33 data values: 0 unlocked, 1 box count, 2 box cap, 3 software box ceiling, 4-7 seals,
     * 8-11 power and 13-16 card levels for groups 0-3, 12 software version, then 17-20, 21-24 and
     * 25-28 the same three for groups 4-7, and 29-32 install fields. Example: group 5 maps to seal
     * 18, power 22 and card level 26; only groups 0 to 7 have a place.
     */
    private static int powerIndex(int g) { return g < 4 ? 8 + g : 21 + (g - 4); }
    private static int cardIndex(int g)  { return g < 4 ? 13 + g : 25 + (g - 4); }
    private final BlockPos pos;
    private final Player player;

    /**
     * The reader's single-slot container; install and eject put returned cards into it when it is
     * empty, and its card goes back to the player when the menu closes.
     */
    private final SimpleContainer card = new SimpleContainer(1);
    /**
     * On the server this is the live view built in open; on the client it is a SimpleContainerData
     * that the menu's data sync fills.
     */
    private final ContainerData data;
    /** Raised while the menu writes the card slot itself, so creativeInstall stays out. */
    private boolean installing;

    /** Client side: built from the position the server sends across. */
    public CardReaderMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        // The server writes only the block position into the buffer, so the client starts with a
        // blank array of DATA values until sync arrives.
        this(containerId, inventory, buf.m_130135_(), new SimpleContainerData(DATA));
    }

    private CardReaderMenu(int containerId, Inventory inventory, BlockPos pos, ContainerData data) {
        super(CARD_READER.get(), containerId);
        this.pos = pos;
        this.player = inventory.f_35978_;
        this.data = data;

        // Slot 0 is the card slot; m_7648_ relies on it being first and on the 36 player slots
        // following as indices 1 to 36.
        m_38897_(new Slot(card, 0, CARD_X, CARD_Y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Only Master Cards, Software Update Cards and the eight rule cards pass
                // isReadable.
                return isReadable(stack);
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                // In creative, a rule card installs as soon as it lands in the slot.
                creativeInstall();
            }
        });

        // Main inventory rows use container indices 9 to 35; e.g. row 1, column 2 is index 9 + 2 +
        // 9 = 20, drawn at (44, 154).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, 9 + col + row * 9,
                        INV_X + col * 18, INV_Y + row * 18));
            }
        }
        // Hotbar indices 0 to 8 sit in a single row at y H - 22, below the main inventory.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, INV_X + col * 18, H - 22));
        }
        // Attaches all DATA values so the client copy follows the server's live one.
        m_38884_(data);
    }

    // ---- the display, read from the data slots ----------------------------

    public BlockPos pos() {
        return pos;
    }

    public boolean unlocked() {
        // These accessors return whatever the last sync delivered; on the client they change only
        // after the server's values arrive.
        return data.m_6413_(0) == 1;
    }

    public int boxes() {
        return data.m_6413_(1);
    }

    public int boxCap() {
        return data.m_6413_(2);
    }

    public int maxCap() {
        return data.m_6413_(3);
    }

    public boolean unsealed(int group) {
        return data.m_6413_(sealIndex(group)) == 1;
    }

    public int power(int group) {
        // Cast to short so the value reads as a signed 16-bit number; -1 here means the server
        // found no island rules.
        return (short) data.m_6413_(powerIndex(group));
    }

    public int software() {
        return data.m_6413_(12);
    }

    public int installedLevel(int group) {
        return (short) data.m_6413_(cardIndex(group));
    }

    public int installTo() {
        // Install fields: 29 the version being installed, 30 seconds left rounded up from ticks,
        // 31 unseen notes; all read 0 when the position is in no registered island.
        return data.m_6413_(29);
    }

    public int installSeconds() {
        return data.m_6413_(30);
    }

    public int notesUnseen() {
        return data.m_6413_(31);
    }

    public int installTotal() {
        // Never below 1, even when the config reports 0 seconds.
        return Math.max(1, data.m_6413_(32));
    }

    /**
     * In creative, installs a rule card placed in the slot right away, as long
     * as its group is still sealed. Writes the menu makes to the slot itself
     * are told apart by {@code installing}.
     */
    private void creativeInstall() {
        // Only a server player acts; on the client this callback does nothing.
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        if (installing || !sp.m_150110_().f_35937_) {
            // Skipped while the menu itself is filling the slot and for non-creative players, who
            // must press the read button instead.
            return;
        }
        ItemStack held = card.m_8020_(0);
        int group = held.m_41619_() ? -1 : ruleGroup(held.m_41720_());
        // The block at pos must still be a computer suitcase, and the slot must hold one of the
        // eight rule cards.
        if (group < 0 || !(sp.m_9236_().m_7702_(pos) instanceof ComputerSuitcaseBlockEntity be)) {
            return;
        }
        IslandControlData rules = rulesFor(sp);
        // A group that already has a card is left alone here, so dropping a second card of that
        // group does not swap it in; the read button does that through install.
        if (rules == null || rules.isUnsealed(group)) {
            return;
        }
        // While the flag is up, any slot callback fired by install's own writes returns at once;
        // passing quiet as true suppresses the permission message.
        installing = true;
        try {
            install(sp, be, held, true);
        } finally {
            installing = false;
        }
    }

    // ---- actions -----------------------------------------------------------

    @Nullable
    private IslandControlData rulesFor(ServerPlayer sp) {
        // Rules live in the island dimension, keyed by this reader's position; null when the
        // server returns no island level.
        var island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        return island == null ? null : IslandControlData.at(island, pos);
    }

    /**
     * Installs one card from held into its group and returns false, with nothing changed, if any
     * check fails. The checks repeat what read tests because creativeInstall calls this directly;
     * only a permission failure sends a message, and only when quiet is false.
     */
    private boolean install(ServerPlayer sp, ComputerSuitcaseBlockEntity be, ItemStack held, boolean quiet) {
        int group = ruleGroup(held.m_41720_());
        // Installing a card changes the rules, so it needs RULES.
        var where = IslandRegistry.at(sp.m_9236_(), pos);
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.RULES)) {
            if (!quiet) {
                IslandAccess.deny(sp, where, IslandRegistry.Perm.RULES);
            }
            return false;
        }
        if (!be.isUnlocked()) {
            return false;
        }
        if (!Software.cards(Software.at(be.m_58904_(), pos))) {
            return false;
        }
        IslandControlData rules = rulesFor(sp);
        if (rules == null) {
            return false;
        }
        boolean was = rules.isUnsealed(group);
        ItemStack old = rules.installed(group);

        // Splitting off one item shrinks held, so a stack of one leaves the slot empty and the
        // replaced card can go straight back into it.
        ItemStack one = held.m_41620_(1);
        rules.install(group, one);
        tellRegistry(sp, group, LevelledCardItem.level(one));

        if (!old.m_41619_()) {
            // The card this one replaces goes back to the reader, or to the player.
            if (card.m_8020_(0).m_41619_()) {
                card.m_6836_(0, old);
            } else {
                ItemHandlerHelper.giveItemToPlayer(sp, old);
            }
        }
        // Marks the reader container changed after the slot may have been rewritten.
        card.m_6596_();

        int lv = LevelledCardItem.level(one);
        Milestones.award(sp, Milestones.UNSEAL_RULE);
        ServerLevel level = sp.m_284548_();
        SuitcaseFx.send(level, SuitcaseFx.CARD, Vec3.m_82512_(pos), 1f);
        // was tells whether the group was already unsealed, i.e. whether a card was replaced, and
        // picks the message ending.
        sp.m_213846_(Component.m_237113_("§b[Suitcase] §7" + one.m_41786_().getString()
                + " §7installed at level §f" + lv + (was
                        ? "§7; the one it replaced is back in the reader."
                        : "§7: its rules are yours to change now.")));
        // Pushes the updated slot and data values to the client.
        m_38946_();
        return true;
    }

    /** Tells the island registry the level of the card now in {@code group} (-1 for none). */
    private void tellRegistry(ServerPlayer sp, int group, int level) {
        IslandRegistry.Island where = IslandRegistry.at(sp.m_9236_(), pos);
        // Positions outside any registered island skip the registry update.
        if (where != null) {
            IslandRegistry.get(sp.f_8924_).setCard(where, group, level);
        }
    }

    /**
     * Takes a group's card out of the rules; unlike install it needs neither an unlocked computer
     * nor card software, only RULES permission. It returns false, with no message, if the group
     * held nothing.
     */
    private boolean eject(ServerPlayer sp, int group) {
        var where = IslandRegistry.at(sp.m_9236_(), pos);
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.RULES)) {
            IslandAccess.deny(sp, where, IslandRegistry.Perm.RULES);
            return false;
        }
        IslandControlData rules = rulesFor(sp);
        if (rules == null) {
            return false;
        }
        ItemStack out = rules.eject(group);
        if (out.m_41619_()) {
            return false;
        }
        // The group holds no card any more.
        tellRegistry(sp, group, -1);
        // Taking out the biome card changes the island's biomes back.
        var island = IslandRegistry.at(sp.m_9236_(), pos);
        // Only the biome group triggers a refresh, and only when the reader is in a registered
        // island on a server level.
        if (group == CardPower.BIOME && island != null
                && sp.m_9236_() instanceof ServerLevel level) {
            IslandBiomes.refresh(level, island, rules);
        }
        // The card goes back to the reader, or to the player if the slot is taken.
        installing = true;
        try {
            if (card.m_8020_(0).m_41619_()) {
                card.m_6836_(0, out);
            } else {
                ItemHandlerHelper.giveItemToPlayer(sp, out);
            }
        } finally {
            installing = false;
        }
        sp.m_9236_().m_5594_(null, pos, SoundEvents.f_12016_,
                SoundSource.BLOCKS, 0.8f, 1.2f);
        sp.m_213846_(Component.m_237113_("§b[Suitcase] §7" + out.m_41786_().getString()
                + " §7taken out: its rules are back as they began, and sealed."));
        m_38946_();
        return true;
    }

    /**
     * Pours up to levels from the player into the installed card; got is how many were taken, and
     * zero or less ends with false and nothing stored.
     */
    private boolean upgrade(ServerPlayer sp, int group, int levels) {
        var where = IslandRegistry.at(sp.m_9236_(), pos);
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.RULES)) {
            IslandAccess.deny(sp, where, IslandRegistry.Perm.RULES);
            return false;
        }
        IslandControlData rules = rulesFor(sp);
        if (rules == null) {
            return false;
        }
        // This local card is the installed stack from the rules and hides the reader's container
        // field of the same name for the rest of the method.
        ItemStack card = rules.installed(group);
        if (card.m_41619_()) {
            return false;
        }
        int got = LevelledCardItem.pour(sp, card, levels);
        if (got <= 0) {
            return false;
        }
        // Store the upgraded card back in the rules.
        rules.install(group, card);
        // The registry gets the new level, and the effect's strength is that level as a fraction
        // of CardPower.MAX.
        tellRegistry(sp, group, LevelledCardItem.level(card));
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.CARD_LEVEL,
                Vec3.m_82512_(pos).m_82520_(0.0, 0.4, 0.0),
                LevelledCardItem.level(card) / (float) CardPower.MAX);
        m_38946_();
        return true;
    }

    public ItemStack card() {
        return card.m_8020_(0);
    }

    public static boolean isReadable(ItemStack stack) {
        // Also used by the card slot and by shift-click, so it decides what may enter the reader.
        return stack.m_150930_(DalreTiaMod.SUITCASE_MASTER_CARD.get())
                || stack.m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get())
                || ruleGroup(stack.m_41720_()) >= 0;
    }

    /** The group index a rule card installs into, or -1 if it is no rule card. */
    public static int ruleGroup(Item item) {
        // Each of the eight rule cards maps to its CardPower group constant; any other item,
        // Master and Software Update Cards included, gives -1.
        if (item == DalreTiaMod.WEATHER_CHANGING_CARD.get()) return CardPower.WEATHER;
        if (item == DalreTiaMod.CHRONOKINESIS_CARD.get()) return CardPower.TIME;
        if (item == DalreTiaMod.ORGANISM_CARD.get()) return CardPower.LIFE;
        if (item == DalreTiaMod.UNDEAD_CONTROL_CARD.get()) return CardPower.MONSTERS;
        if (item == DalreTiaMod.ENERGY_CARD.get()) return CardPower.ENERGY;
        if (item == DalreTiaMod.GRAVITY_CARD.get()) return CardPower.GRAVITY;
        if (item == DalreTiaMod.EXPANSION_CARD.get()) return CardPower.EXPANSION;
        if (item == DalreTiaMod.BIOME_CARD.get()) return CardPower.BIOME;
        return -1;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Ids are checked in order: eject 150 to 150 + GROUPS - 1, upgrade above 200, seen-notes
        // 7, then read 0. Every action needs a server player, so on the client each branch ends in
        // false.
        int groups = CardPower.GROUPS;
        if (id >= BUTTON_EJECT && id < BUTTON_EJECT + groups && player instanceof ServerPlayer sp) {
            return eject(sp, id - BUTTON_EJECT);
        }
        // id must be strictly above 200, which rules out group 0 with zero levels; zero levels in
        // other groups, or more than 50, fail the check below.
        if (id > BUTTON_UPGRADE && id < BUTTON_UPGRADE + groups * 64 && player instanceof ServerPlayer sp) {
            int group = (id - BUTTON_UPGRADE) / 64;
            int levels = (id - BUTTON_UPGRADE) % 64;
            return levels > 0 && levels <= 50 && upgrade(sp, group, levels);
        }
        if (id == BUTTON_SEEN_NOTES && player instanceof ServerPlayer seer) {
            // The player has seen the software notes.
            SoftwareUpdateCardItem.notesSeen(seer,
                    IslandRegistry.at(seer.m_9236_(), pos));
            return true;
        }
        if (id != BUTTON_READ) {
            return false;
        }
        if (!(player instanceof ServerPlayer sp)) {
            return false;
        }
        if (!(sp.m_9236_().m_7702_(pos) instanceof ComputerSuitcaseBlockEntity be)) {
            return false;
        }
        // Permission is checked before the slot, so a denied player gets the message even with an
        // empty reader.
        var where = IslandRegistry.at(sp.m_9236_(), pos);
        // Reading any card is a use of the island's controls.
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.RULES)) {
            IslandAccess.deny(sp, where, IslandRegistry.Perm.RULES);
            return false;
        }
        ItemStack held = card.m_8020_(0);
        if (held.m_41619_()) {
            return false;
        }
        // The button counts as handled even if read refuses the card; the container is marked
        // changed only when the card was used.
        if (read(sp, be, held)) {
            card.m_6596_();
        }
        m_38946_();
        return true;
    }

    /**
     * Reads a card against a computer suitcase. Returns whether the card was
     * used.
     */
    public static boolean read(ServerPlayer sp, ComputerSuitcaseBlockEntity be, ItemStack held) {
        // Public so a card can be read against a suitcase without this menu, but rule cards then
        // do nothing unless the player's open menu is a reader holding this exact stack.
        ServerLevel level = sp.m_284548_();
        BlockPos pos = be.m_58899_();
        Vec3 at = Vec3.m_82512_(pos);
        IslandRegistry.Island where = IslandRegistry.at(level, pos);
        int version = Software.at(level, pos);

        // --- Software Update Cards --------------------------------------------
        if (held.m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get())) {
            // Software Update Cards come first and skip the software check below, so a computer
            // whose software cannot read cards can still be updated.
            return SoftwareUpdateCardItem.read(
                    sp, be, where, held);
        }

        // --- every other card needs card-reading software ----------------------
        if (be.isUnlocked() && !Software.cards(version)) {
            // A locked computer skips this check, so a Master Card can unlock it whatever its
            // software; the refusal leaves the card unspent.
            sp.m_213846_(Component.m_237113_("§e[Suitcase] §7Reading cards needs software " +
                    "§fV2§7; this computer runs §fV" + version + "§7. Type §fupdate §7in its console."));
            return false;
        }
        // --- Master Cards: unlock, or raise the box capacity ------------------
        if (held.m_150930_(DalreTiaMod.SUITCASE_MASTER_CARD.get())) {
            // An unlocked computer already at this version's ceiling refuses the card before
            // anything is spent.
            int ceiling = Software.boxCeiling(version);
            if (be.isUnlocked() && be.getBoxCap() >= ceiling) {
                // A higher software raises the ceiling, so the refusal says so.
                sp.m_213846_(Component.m_237113_("§e[Suitcase] §7Software §fV" + version
                        + " §7holds up to §f" + ceiling + " §7boxes"
                        + (version < Software.MAX
                                ? ". Update it to raise the limit further." : ", the most there is.")));
                return false;
            }
            if (!be.isUnlocked()) {
                // The first Master Card only unlocks; it does not raise capacity.
                be.unlock();
                Milestones.award(sp, Milestones.UNLOCK_COMPUTER);
                BlockState state = level.m_8055_(pos);
                // The state property is set only on blocks that have it; flag 3 updates the block
                // and sends the change to clients.
                if (state.m_61138_(BlockStateProperties.f_61446_)) {
                    level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, true), 3);
                }
                level.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.3f);
                SuitcaseFx.send(level, SuitcaseFx.UNLOCK, at, 1f);
                sp.m_213846_(Component.m_237115_(
                        "message.dimension_suitcase.computer_suitcase.unlocked"));
            } else {
                // A card's level can never grant more than its software allows.
                int grant = Math.min(LevelledCardItem.level(held),
                        Software.cardCeiling(version));
                // The capacity never goes past the software's ceiling.
                int target = Math.min(be.getBoxCap() + CardPower.boxes(grant), ceiling);
                // Example: cap 10, ceiling 16 and a grant worth 8 boxes give target min(18, 16) =
                // 16, so addCap is asked for 6. The earlier check leaves cap below ceiling, so the
                // delta is positive unless the grant is worth no boxes. A false from addCap is
                // reported against the config maximum, a limit separate from the software ceiling.
                if (!be.addCap(target - be.getBoxCap())) {
                    sp.m_213846_(Component.m_237113_(
                            "§b[Suitcase] §7Box capacity is already at the maximum §e("
                                    + SuitcaseConfig.maxBoxCap() + ")§7."));
                    return false;
                }
                SuitcaseFx.send(level, SuitcaseFx.CAPACITY, at, 1f);
                sp.m_213846_(Component.m_237113_("§b[Suitcase] §7A level "
                        + LevelledCardItem.level(held) + " Master Card: box capacity raised to §e"
                        + be.getBoxCap() + "§7."));
            }
            // Both Master Card branches end here and spend one card.
            spend(sp, held);
            return true;
        }

        // --- rule cards --------------------------------------------------------
        int group = ruleGroup(held.m_41720_());
        if (group < 0) {
            // reached only for held items that are no card
            return false;
        }
        if (!be.isUnlocked()) {
            sp.m_213846_(
                    Component.m_237113_("§c[Suitcase] §7Unlock the computer with a §fMaster Card §7first."));
            return false;
        }
        // Rule cards install only through an open reader holding this very stack.
        if (sp.f_36096_ instanceof CardReaderMenu menu && menu.card.m_8020_(0) == held) {
            // The menu's flag lets install write a replaced card back into the slot without
            // creativeInstall firing; the check above compares the stack by identity, not by
            // contents.
            menu.installing = true;
            try {
                return menu.install(sp, be, held, false);
            } finally {
                menu.installing = false;
            }
        }
        // With no open reader or a different stack, the rule card is left untouched and no message
        // is sent.
        return false;
    }

    private static void spend(ServerPlayer sp, ItemStack held) {
        // Creative players keep the card.
        if (!sp.m_150110_().f_35937_) {
            // Shrinks the stack in place, so the slot holding it loses the card too.
            held.m_41774_(1);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Index 0 is the card slot and 1 to 36 the player's inventory, in the order the
        // constructor added them.
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index == 0) {
            // Card slot to inventory: merge into slots 1 to 36, trying the highest index, the
            // hotbar's last slot, first.
            if (!m_38903_(stack, 1, 37, true)) {
                return ItemStack.f_41583_;
            }
        } else if (isReadable(stack)) {
            // Inventory to card slot: only readable stacks move, and only into slot 0; anything
            // else stays put, since no move between main inventory and hotbar is offered.
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared, otherwise marked changed so the leftover count syncs;
        // the pre-move copy is returned to signal that something moved.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid only while the suitcase is still there and the player is within 8
        // blocks of its centre, 64 being a squared distance.
        return player.m_9236_().m_7702_(pos)
                instanceof ComputerSuitcaseBlockEntity
                && player.m_20238_(Vec3.m_82512_(pos)) <= 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The card belongs to the player, not the screen.
        m_150411_(player, card);
    }

    public static void open(ServerPlayer player, ComputerSuitcaseBlockEntity be) {
        BlockPos pos = be.m_58899_();
        // Each read looks up the island level and rules afresh, so the screen reflects changes
        // made elsewhere without this menu storing them.
        ContainerData live = new ContainerData() {
            @Override
            public int m_6413_(int i) {
                // Without a server the rules are null, and the rule fields then read 0 or -1.
                ServerLevel island = player.m_20194_() == null ? null
                        : player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
                IslandControlData rules = island == null ? null
                        : IslandControlData.at(island, pos);
                return switch (i) {
                    case 0 -> be.isUnlocked() ? 1 : 0;
                    case 1 -> be.getBoxCount();
                    case 2 -> be.getBoxCap();
                    // The most boxes this computer's software allows.
                    case 3 -> Software.boxCeiling(
                            Software.at(be.m_58904_(), pos));
                    case 4, 5, 6, 7 -> rules != null && rules.isUnsealed(i - 4) ? 1 : 0;
                    case 8, 9, 10, 11 -> rules == null ? -1 : rules.power(i - 8);
                    case 12 -> Software.at(be.m_58904_(), pos);
                    // The levels of the installed cards.
                    case 13, 14, 15, 16 -> rules == null ? -1 : rules.rawPower(i - 13);
                    // Groups 4 to 7: i - 13 maps index 17 to group 4, matching sealIndex; the next
                    // two cases use the same shift.
                    case 17, 18, 19, 20 -> rules != null && rules.isUnsealed(i - 13) ? 1 : 0;
                    case 21, 22, 23, 24 -> rules == null ? -1 : rules.power(i - 17);
                    case 25, 26, 27, 28 -> rules == null ? -1 : rules.rawPower(i - 21);
                    case 29, 30, 31 -> {
                        var where = IslandRegistry.at(be.m_58904_(), pos);
                        // Ticks left become whole seconds rounded up: 41 ticks give (41 + 19) / 20
                        // = 3, and 40 give 2.
                        yield where == null ? 0
                                : i == 29 ? where.installTo
                                : i == 30 ? (where.installLeft + 19) / 20
                                : SoftwareUpdateCardItem
                                        .unseenNotes(player, where);
                    }
                    case 32 -> SuitcaseConfig.installSeconds();
                    default -> 0;
                };
            }

            // Writes are ignored, since every value is derived from world state rather than stored
            // here.
            @Override
            public void m_8050_(int i, int v) {
            }

            @Override
            public int m_6499_() {
                return DATA;
            }
        };
        // The client menu is built from the buffer, which carries only pos; the server menu gets
        // the live data directly.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inventory, p) -> new CardReaderMenu(id, inventory, pos, live),
                Component.m_237113_("Card Reader")), buf -> buf.m_130064_(pos));
        player.m_9236_().m_5594_(null, pos, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, 0.5f, 1.4f);
    }
}
