// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(props()));
    public static final Block f_50069_ = register("stone", new Block(props()));
    /**
     * Plain Block here; Minecraft's grass block is its own class that spreads and decays.
     */
    public static final Block f_50440_ = register("grass_block", new Block(props()));
    public static final Block f_50493_ = register("dirt", new Block(props()));
    public static final Block f_50546_ = register("coarse_dirt", new Block(props()));
    public static final Block f_50599_ = register("podzol", new Block(props()));
    public static final Block f_50752_ = register("bedrock", new Block(props()));
    /**
     * A plain Block here, unlike Minecraft's liquid block that flows.
     */
    public static final Block f_49990_ = register("water", new Block(props()));
    /**
     * Sand and gravel are not falling blocks here, unlike in Minecraft.
     */
    public static final Block f_49992_ = register("sand", new Block(props()));
    public static final Block f_49994_ = register("gravel", new Block(props()));
    public static final Block f_49995_ = register("gold_ore", new Block(props()));
    public static final Block f_152467_ = register("deepslate_gold_ore", new Block(props()));
    public static final Block f_49996_ = register("iron_ore", new Block(props()));
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(props()));
    /**
     * Plain Block here, where Minecraft's coal ore drops experience when mined.
     */
    public static final Block f_49997_ = register("coal_ore", new Block(props()));
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(props()));
    public static final Block f_49999_ = register("oak_log", new RotatedPillarBlock(props()));
    public static final Block f_50002_ = register("jungle_log", new RotatedPillarBlock(props()));
    public static final Block f_220832_ = register("mangrove_log", new RotatedPillarBlock(props()));
    public static final Block f_220833_ = register("mangrove_roots", new Block(props()));
    public static final Block f_50005_ = register("stripped_spruce_log", new RotatedPillarBlock(props()));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(props()));
    public static final Block f_50053_ = register("jungle_leaves", new LeavesBlock(props()));
    public static final Block f_220838_ = register("mangrove_leaves", new LeavesBlock(props()));
    public static final Block f_50059_ = register("lapis_ore", new Block(props()));
    public static final Block f_152472_ = register("deepslate_lapis_ore", new Block(props()));
    public static final Block f_50062_ = register("sandstone", new Block(props()));
    /**
     * Grass and fern are plain bushes here, where Minecraft makes them tall-grass blocks that
     * bonemeal grows.
     */
    public static final Block f_50034_ = register("grass", new BushBlock(props()));
    public static final Block f_50035_ = register("fern", new BushBlock(props()));
    /**
     * A bush here, so it needs dirt or farmland below, where Minecraft's seagrass needs water and
     * a solid floor.
     */
    public static final Block f_50037_ = register("seagrass", new BushBlock(props()));
    public static final Block f_50087_ = register("chest", new ChestBlock(props()));
    public static final Block f_50089_ = register("diamond_ore", new Block(props()));
    public static final Block f_152474_ = register("deepslate_diamond_ore", new Block(props()));
    public static final Block f_50091_ = register("crafting_table", new CraftingTableBlock(props()));
    public static final Block f_50092_ = register("wheat", new CropBlock(props()));
    public static final Block f_50093_ = register("farmland", new FarmBlock(props()));
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(props()));
    public static final Block f_50083_ = register("fire", new FireBlock(props()));
    public static final Block f_50111_ = register("dandelion", new FlowerBlock(props()));
    public static final Block f_50112_ = register("poppy", new FlowerBlock(props()));
    public static final Block f_50113_ = register("blue_orchid", new FlowerBlock(props()));
    public static final Block f_50114_ = register("allium", new FlowerBlock(props()));
    public static final Block f_50115_ = register("azure_bluet", new FlowerBlock(props()));
    public static final Block f_50116_ = register("red_tulip", new FlowerBlock(props()));
    public static final Block f_50117_ = register("orange_tulip", new FlowerBlock(props()));
    public static final Block f_50118_ = register("white_tulip", new FlowerBlock(props()));
    public static final Block f_50119_ = register("pink_tulip", new FlowerBlock(props()));
    public static final Block f_50120_ = register("oxeye_daisy", new FlowerBlock(props()));
    public static final Block f_50121_ = register("cornflower", new FlowerBlock(props()));
    public static final Block f_50071_ = register("lily_of_the_valley", new FlowerBlock(props()));
    public static final Block f_50129_ = register("clay", new Block(props()));
    public static final Block f_50130_ = register("sugar_cane", new SugarCaneBlock(props()));
    public static final Block f_50133_ = register("pumpkin", new Block(props()));
    public static final Block f_50173_ = register("redstone_ore", new Block(props()));
    public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(props()));
    public static final Block f_50186_ = register("melon", new Block(props()));
    public static final Block f_50191_ = register("vine", new VineBlock(props()));
    public static final Block f_50200_ = register("nether_wart", new NetherWartBlock(props()));
    public static final Block f_50201_ = register("enchanting_table", new EnchantmentTableBlock(props()));
    public static final Block f_50255_ = register("brewing_stand", new BrewingStandBlock(props()));
    public static final Block f_50322_ = register("anvil", new AnvilBlock(props()));
    public static final Block f_50323_ = register("chipped_anvil", new AnvilBlock(props()));
    public static final Block f_50355_ = register("sunflower", new TallFlowerBlock(props()));
    public static final Block f_50356_ = register("lilac", new TallFlowerBlock(props()));
    public static final Block f_50357_ = register("rose_bush", new TallFlowerBlock(props()));
    public static final Block f_50358_ = register("peony", new TallFlowerBlock(props()));
    public static final Block f_50360_ = register("large_fern", new DoublePlantBlock(props()));
    /**
     * Plain Block here, with no container, unlike Minecraft's shulker box.
     */
    public static final Block f_50479_ = register("white_shulker_box", new Block(props()));
    public static final Block f_50571_ = register("bamboo", new BambooStalkBlock(props()));
    public static final Block f_50618_ = register("barrel", new BarrelBlock(props()));
    public static final Block f_50619_ = register("smoker", new SmokerBlock(props()));
    public static final Block f_50622_ = register("fletching_table", new FletchingTableBlock(props()));
    public static final Block f_50625_ = register("smithing_table", new SmithingTableBlock(props()));
    public static final Block f_50679_ = register("stonecutter", new StonecutterBlock(props()));
    public static final Block f_50681_ = register("lantern", new LanternBlock(props()));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(props()));
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(props()));
    public static final Block f_152481_ = register("dirt_path", new Block(props()));
    public static final Block f_152505_ = register("copper_ore", new Block(props()));
    public static final Block f_152506_ = register("deepslate_copper_ore", new Block(props()));
    public static final Block f_152543_ = register("moss_carpet", new CarpetBlock(props()));
    public static final Block f_152544_ = register("moss_block", new Block(props()));
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(props()));
    public static final Block f_50080_ = register("obsidian", new Block(props()));
    public static final Block f_50134_ = register("netherrack", new Block(props()));
    public static final Block f_50142_ = register("nether_portal", new NetherPortalBlock(props()));

    private Blocks() {
    }

    private static BlockBehaviour.Properties props() {
        // Every block gets the same default properties here, unlike Minecraft, which gives each
        // its own strength, sound, light and other settings.
        return BlockBehaviour.Properties.m_284310_();
    }

    private static Block register(String name, Block block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", name), block);
    }
}
