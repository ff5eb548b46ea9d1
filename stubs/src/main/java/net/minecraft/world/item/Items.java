// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers some of the game's items under their vanilla names but with fewer kinds: several that
 * place blocks or are eaten in the game are plain items here.
 */
public class Items {
    public static final Item f_41837_ = register("oak_log", new BlockItem(Blocks.f_49999_, new Item.Properties()));
    /**
     * Registered after the oak log here; the game registers air first.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * Cobblestone, bookshelf, torch, glass, comparator, command block, barrier, redstone, oak
     * planks and lectern are plain items here, so used on a block they place nothing and the
     * block-to-item map holds no entry for them.
     */
    public static final Item f_41904_ = register("cobblestone", new Item(new Item.Properties()));
    public static final Item f_41960_ = register("crafting_table", new BlockItem(Blocks.f_50091_, new Item.Properties()));
    public static final Item f_41962_ = register("furnace", new BlockItem(Blocks.f_50094_, new Item.Properties()));
    public static final Item f_41997_ = register("bookshelf", new Item(new Item.Properties()));
    public static final Item f_42000_ = register("torch", new Item(new Item.Properties()));
    public static final Item f_42009_ = register("chest", new BlockItem(Blocks.f_50087_, new Item.Properties()));
    public static final Item f_42116_ = register("command_block", new Item(new Item.Properties()));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42276_ = register("grass_block", new BlockItem(Blocks.f_50440_, new Item.Properties()));
    public static final Item f_42329_ = register("glass", new Item(new Item.Properties()));
    public static final Item f_42351_ = register("comparator", new Item(new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties()));
    /**
     * Stacks to one but never wears, where the game's flint and steel breaks after 64 uses.
     */
    public static final Item f_42409_ = register("flint_and_steel", new FlintAndSteelItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new BucketItem(Blocks.f_50016_, new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new BucketItem(Blocks.f_49990_, new Item.Properties().m_41487_(1)));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42493_ = register("purple_dye", new DyeItem(DyeColor.PURPLE, new Item.Properties()));
    public static final Item f_42494_ = register("blue_dye", new DyeItem(DyeColor.BLUE, new Item.Properties()));
    public static final Item f_42497_ = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42524_ = register("clock", new Item(new Item.Properties()));
    /**
     * No durability here either; the game's rod has 64.
     */
    public static final Item f_42523_ = register("fishing_rod", new FishingRodItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42594_ = register("magma_cream", new Item(new Item.Properties()));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42647_ = register("oak_planks", new Item(new Item.Properties()));
    public static final Item f_42655_ = register("lead", new Item(new Item.Properties()));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42774_ = register("lectern", new Item(new Item.Properties()));
    public static final Item f_42775_ = register("smithing_table", new BlockItem(Blocks.f_50625_, new Item.Properties()));
    public static final Item f_42778_ = register("lantern", new BlockItem(Blocks.f_50681_, new Item.Properties()));
    public static final Item f_151049_ = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties()));
    public static final Item f_265914_ = register("netherite_upgrade_smithing_template", new SmithingTemplateItem(new Item.Properties()));

    static {
        // items the mod never names, only the stand-in's vanilla recipes
        for (String name : new String[] {"nether_star", "beacon"}) {
            register(name, new Item(new Item.Properties()));
        }
        // nor these, the items of the vanilla blocks a player places on the island
        for (Block block : new Block[] {Blocks.f_50080_, Blocks.f_50618_, Blocks.f_50201_, Blocks.f_50255_,
                Blocks.f_50111_, Blocks.f_50112_, Blocks.f_50113_, Blocks.f_50114_, Blocks.f_50115_, Blocks.f_50116_,
                Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_, Blocks.f_50120_, Blocks.f_50121_, Blocks.f_50071_}) {
            register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
        }
        register("wheat_seeds", new ItemNameBlockItem(Blocks.f_50092_, new Item.Properties()));
        register("sweet_berries", new ItemNameBlockItem(Blocks.f_50685_, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", name), item);
    }
}
