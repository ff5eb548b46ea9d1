/*
 * Sets up the mod's content and registration at load time. Static DeferredRegister fields collect
 * lazy suppliers for blocks, items, a creative tab and a chunk-generator codec, and each supplier
 * runs only when its registry fires. The constructor attaches these registers, and the helper
 * classes' registers, to the mod event bus, then sets up networking and a common config. On the
 * client only, it also hooks up the config screen. Items that place blocks look up their block
 * through RegistryObject.get(), so they rely on block registration having already happened.
 */
package com.dalretia.mod;

import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.block.SuitcaseSpawnPlateBlock;
import com.dalretia.mod.block.entity.ModBlockEntities;
import com.dalretia.mod.client.ModClientEvents;
import com.dalretia.mod.entity.ModEntities;
import com.dalretia.mod.fx.ModParticles;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.item.BiomeCardItem;
import com.dalretia.mod.item.ChronokinesisCardItem;
import com.dalretia.mod.item.ComputerSuitcaseItem;
import com.dalretia.mod.item.DimensionPortalBlockItem;
import com.dalretia.mod.item.EnergyCardItem;
import com.dalretia.mod.item.ExpansionCardItem;
import com.dalretia.mod.item.GravityCardItem;
import com.dalretia.mod.item.OrganismCardItem;
import com.dalretia.mod.item.SoftwareUpdateCardItem;
import com.dalretia.mod.item.SuitcaseCompassItem;
import com.dalretia.mod.item.SuitcaseDyeRecipe;
import com.dalretia.mod.item.SuitcaseExitDoorItem;
import com.dalretia.mod.item.SuitcaseHandbookItem;
import com.dalretia.mod.item.SuitcaseMasterCardItem;
import com.dalretia.mod.item.SuitcaseResetCardItem;
import com.dalretia.mod.item.SuitcaseSpawnPlateItem;
import com.dalretia.mod.item.SuitcaseTabletItem;
import com.dalretia.mod.item.UndeadControlCardItem;
import com.dalretia.mod.item.WeatherChangingCardItem;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;
import com.dalretia.mod.worldgen.SuitcaseCampStructure;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(DalreTiaMod.MOD_ID)
public class DalreTiaMod {

    /**
     * Namespace for every id registered below and for the creative tab's translation key. It
     * differs from the package name, so resource and language files must use this string.
     */
    public static final String MOD_ID = "dimension_suitcase";
    /**
     * Shared logger; the constructor uses it to report that loading finished.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    // ── Registries ────────────────────────────────────────────────────────────
    public static final DeferredRegister<Block>       BLOCKS      = DeferredRegister.create(ForgeRegistries.BLOCKS,
        MOD_ID);
    /**
     * Item register under the same namespace; entries exist only after the constructor has
     * attached it to the mod bus.
     */
    public static final DeferredRegister<Item>        ITEMS       = DeferredRegister.create(ForgeRegistries.ITEMS,
        MOD_ID);
    /**
     * Holds the single creative tab defined at the bottom of the class.
     */
    public static final DeferredRegister<CreativeModeTab> TABS   =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);
    /**
     * Register whose entries are codecs, not generator instances, so the game can decode a
     * generator of this type from data.
     */
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.f_256783_, MOD_ID);

    /**
     * Registers the existing static CODEC under the id generated_island; the supplier hands back
     * that same object rather than building a new one.
     */
    public static final RegistryObject<Codec<? extends ChunkGenerator>> GENERATED_ISLAND =
            CHUNK_GENERATORS.register("generated_island", () -> GeneratedIslandChunkGenerator.CODEC);

    // ── Items ─────────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> DIMENSION_PORTAL =
            BLOCKS.register("dimension_portal", () -> new DimensionPortalBlock(
                    BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283889_).m_60913_(0.5f, 3f)
                        .m_222994_().m_60955_()
            ));

    /**
     * Uses the same id as its block, which is allowed because blocks and items live in separate
     * registries. DIMENSION_PORTAL.get() is called inside the supplier, so it only works once
     * blocks have been registered, which Forge does before items.
     */
    public static final RegistryObject<Item> DIMENSION_PORTAL_ITEM =
            ITEMS.register("dimension_portal", () -> new DimensionPortalBlockItem(
                    DIMENSION_PORTAL.get(), new Item.Properties().m_41487_(1)));

    /**
     * Tablet, handbook and compass are plain items, each built from its own Item.Properties with
     * the argument 1.
     */
    public static final RegistryObject<Item> SUITCASE_TABLET =
            ITEMS.register("suitcase_tablet", () -> new SuitcaseTabletItem(
                    new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SUITCASE_HANDBOOK =
            ITEMS.register("suitcase_handbook", () -> new SuitcaseHandbookItem(
                    new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SUITCASE_COMPASS =
            ITEMS.register("suitcase_compass",  () -> new SuitcaseCompassItem(
                    new Item.Properties().m_41487_(1)));

    // ── Spawn Plate ───────────────────────────────────────────────────────────
    public static final RegistryObject<Block> SUITCASE_SPAWN_PLATE =
            BLOCKS.register("suitcase_spawn_plate", () -> new SuitcaseSpawnPlateBlock(
                    BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283889_).m_60913_(2f, 6f)
                        .m_60955_()
                        .m_60953_(s -> s.m_61143_(SuitcaseSpawnPlateBlock.ACTIVE) ? 8 : 0)
            ));
    /**
     * Item form of the spawn plate, bound to the block through SUITCASE_SPAWN_PLATE.get(). The
     * block above maps each state to 8 when its ACTIVE property is true and to 0 otherwise, so
     * that value changes with the plate's state.
     */
    public static final RegistryObject<Item> SUITCASE_SPAWN_PLATE_ITEM =
            ITEMS.register("suitcase_spawn_plate", () -> new SuitcaseSpawnPlateItem(
                    SUITCASE_SPAWN_PLATE.get(), new Item.Properties()));

    // ── Computer Suit-case ────────────────────────────────────────────────────
    public static final RegistryObject<Block> COMPUTER_SUITCASE =
            BLOCKS.register("computer_suitcase", () -> new ComputerSuitcaseBlock(
                    BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283784_).m_60913_(50f, 1200f)
                        .m_60999_().m_60955_()
            ));
    /**
     * Placeable form of the computer suitcase, resolved lazily from COMPUTER_SUITCASE like the
     * other block items.
     */
    public static final RegistryObject<Item> COMPUTER_SUITCASE_ITEM =
            ITEMS.register("computer_suitcase", () -> new ComputerSuitcaseItem(
                    COMPUTER_SUITCASE.get(), new Item.Properties()));

    /**
     * The card items below all pass 16 to their properties; they differ only in item class and,
     * for two of them, rarity.
     */
    public static final RegistryObject<Item> SUITCASE_MASTER_CARD =
            ITEMS.register("suitcase_master_card", () -> new SuitcaseMasterCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> SUITCASE_RESET_CARD =
            ITEMS.register("suitcase_reset_card", () -> new SuitcaseResetCardItem(
                    new Item.Properties().m_41487_(16)));

    /**
     * Marked Rarity.RARE; gravity is the only other card given a rarity here.
     */
    public static final RegistryObject<Item> SOFTWARE_UPDATE_CARD =
            ITEMS.register("software_update_card", () -> new SoftwareUpdateCardItem(
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> WEATHER_CHANGING_CARD =
            ITEMS.register("weather_changing_card", () -> new WeatherChangingCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> CHRONOKINESIS_CARD =
            ITEMS.register("chronokinesis_card", () -> new ChronokinesisCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ORGANISM_CARD =
            ITEMS.register("organism_card", () -> new OrganismCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> UNDEAD_CONTROL_CARD =
            ITEMS.register("undead_control_card", () -> new UndeadControlCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ENERGY_CARD =
            ITEMS.register("energy_card", () -> new EnergyCardItem(
                    new Item.Properties().m_41487_(16)));
    /**
     * Second card with Rarity.RARE.
     */
    public static final RegistryObject<Item> GRAVITY_CARD =
            ITEMS.register("gravity_card", () -> new GravityCardItem(
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> EXPANSION_CARD =
            ITEMS.register("expansion_card", () -> new ExpansionCardItem(
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> BIOME_CARD =
            ITEMS.register("biome_card", () -> new BiomeCardItem(
                    new Item.Properties().m_41487_(16)));

    // ── Suit-case Exit Door ───────────────────────────────────────────────────
    public static final RegistryObject<Block> SUITCASE_EXIT_DOOR =
            BLOCKS.register("suitcase_exit_door", () -> new SuitcaseExitDoorBlock(
                    BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283889_).m_60913_(3f, 9f)
                        .m_60955_()
                        .m_60953_(s -> 7)
            ));
    /**
     * Item for the exit door. Unlike the spawn plate, the door block above returns a constant 7
     * for every state, so that value never depends on state.
     */
    public static final RegistryObject<Item> SUITCASE_EXIT_DOOR_ITEM =
            ITEMS.register("suitcase_exit_door", () -> new SuitcaseExitDoorItem(
                    SUITCASE_EXIT_DOOR.get(), new Item.Properties()));

    // ── Creative Tab ──────────────────────────────────────────────────────────
    public static final RegistryObject<CreativeModeTab> TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + MOD_ID))
                    .m_257737_(() -> new ItemStack(DIMENSION_PORTAL_ITEM.get()))
                    .m_257501_((params, cat) -> {
                        // Adds each of the 18 items registered in this class, and the tab lists
                        // them in this call order. A new item needs its own line here or it will
                        // be left out of the tab. The tab's title key works out to
                        // itemGroup.dimension_suitcase, and its icon stack is built lazily from
                        // the portal item.
                        cat.m_246326_(SUITCASE_HANDBOOK.get());
                        cat.m_246326_(DIMENSION_PORTAL_ITEM.get());
                        cat.m_246326_(COMPUTER_SUITCASE_ITEM.get());
                        cat.m_246326_(SUITCASE_MASTER_CARD.get());
                        cat.m_246326_(SUITCASE_RESET_CARD.get());
                        cat.m_246326_(SOFTWARE_UPDATE_CARD.get());
                        cat.m_246326_(WEATHER_CHANGING_CARD.get());
                        cat.m_246326_(CHRONOKINESIS_CARD.get());
                        cat.m_246326_(ORGANISM_CARD.get());
                        cat.m_246326_(UNDEAD_CONTROL_CARD.get());
                        cat.m_246326_(ENERGY_CARD.get());
                        cat.m_246326_(GRAVITY_CARD.get());
                        cat.m_246326_(EXPANSION_CARD.get());
                        cat.m_246326_(BIOME_CARD.get());
                        cat.m_246326_(SUITCASE_EXIT_DOOR_ITEM.get());
                        cat.m_246326_(SUITCASE_SPAWN_PLATE_ITEM.get());
                        cat.m_246326_(SUITCASE_TABLET.get());
                        cat.m_246326_(SUITCASE_COMPASS.get());
                    }).m_257652_());

    /**
     * Runs once, when the mod is constructed. It must attach every DeferredRegister before the
     * registry events fire, or that register's entries are never created.
     */
    public DalreTiaMod() {
        // Mod-specific event bus. Registration events are posted here, not on the global game bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Blocks are attached before items. That matches the lookups the item suppliers perform,
        // though Forge's own registry ordering is what guarantees it.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TABS.register(bus);
        CHUNK_GENERATORS.register(bus);
        // Block entities, the three menu types, the camp structure, sounds, particles and entities
        // each register through their own helper on the same bus.
        ModBlockEntities.register(bus);
        ComputerSuitcaseMenu.register(bus);
        SuitcaseTabletMenu.register(bus);
        CardReaderMenu.register(bus);
        SuitcaseCampStructure.register(bus);
        // Takes no bus, unlike the helpers around it, so its setup runs here directly instead of
        // waiting for a registry event.
        ModNetwork.register();
        ModSounds.register(bus);
        ModParticles.register(bus);
        ModEntities.register(bus);
        // Recipe serializers for suitcase dyeing are exposed as a register field and attached like
        // the others.
        SuitcaseDyeRecipe.SERIALIZERS.register(bus);
        // Registers SuitcaseConfig.SPEC as a COMMON config, which is loaded on both client and
        // server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SuitcaseConfig.SPEC);
        // DistExecutor evaluates the supplier only on the client, so ModClientEvents is not loaded
        // on a dedicated server. The method reference is therefore wrapped in a lambda rather than
        // called directly.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ModClientEvents::registerConfigScreen);
        // Logged after all registration calls have returned. It shows that construction finished,
        // not that any registry event has fired yet.
        LOGGER.info("[DalreTia] Mod loaded!");
    }
}
