// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Items.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41837_ = new Item(new Item.Properties());
    public static final Item f_41852_ = new Item(new Item.Properties()); // AIR
    public static final Item f_41904_ = new Item(new Item.Properties());
    public static final Item f_41960_ = new Item(new Item.Properties());
    public static final Item f_41962_ = new Item(new Item.Properties());
    public static final Item f_41997_ = new Item(new Item.Properties());
    public static final Item f_42000_ = new Item(new Item.Properties());
    public static final Item f_42009_ = new Item(new Item.Properties());
    public static final Item f_42116_ = new Item(new Item.Properties());
    public static final Item f_42127_ = new Item(new Item.Properties());
    public static final Item f_42276_ = new Item(new Item.Properties());
    public static final Item f_42329_ = new Item(new Item.Properties());
    public static final Item f_42351_ = new Item(new Item.Properties());
    public static final Item f_42406_ = new Item(new Item.Properties());
    public static final Item f_42409_ = new Item(new Item.Properties()); // FLINT_AND_STEEL
    public static final Item f_42410_ = new Item(new Item.Properties());
    public static final Item f_42413_ = new Item(new Item.Properties()); // COAL
    public static final Item f_42414_ = new Item(new Item.Properties()); // CHARCOAL
    public static final Item f_42415_ = new Item(new Item.Properties()); // DIAMOND
    public static final Item f_42416_ = new Item(new Item.Properties()); // IRON_INGOT
    public static final Item f_42417_ = new Item(new Item.Properties()); // GOLD_INGOT
    public static final Item f_42447_ = new Item(new Item.Properties());
    public static final Item f_42451_ = new Item(new Item.Properties());
    public static final Item f_42493_ = new DyeItem(DyeColor.PURPLE, new Item.Properties()); // PURPLE_DYE
    public static final Item f_42494_ = new DyeItem(DyeColor.BLUE, new Item.Properties()); // BLUE_DYE
    public static final Item f_42497_ = new DyeItem(DyeColor.RED, new Item.Properties()); // RED_DYE
    public static final Item f_42499_ = new Item(new Item.Properties());
    public static final Item f_42516_ = new Item(new Item.Properties());
    public static final Item f_42517_ = new Item(new Item.Properties());
    public static final Item f_42524_ = new Item(new Item.Properties());
    public static final Item f_42534_ = new Item(new Item.Properties()); // LAPIS_LAZULI
    public static final Item f_42585_ = new Item(new Item.Properties()); // BLAZE_ROD
    public static final Item f_42593_ = new Item(new Item.Properties()); // BLAZE_POWDER
    public static final Item f_42594_ = new Item(new Item.Properties());
    public static final Item f_42613_ = new Item(new Item.Properties()); // FIRE_CHARGE
    public static final Item f_42616_ = new Item(new Item.Properties());
    public static final Item f_42647_ = new Item(new Item.Properties());
    public static final Item f_42655_ = new Item(new Item.Properties());
    public static final Item f_42656_ = new Item(new Item.Properties());
    public static final Item f_42774_ = new Item(new Item.Properties());
    public static final Item f_42775_ = new Item(new Item.Properties());
    public static final Item f_42778_ = new Item(new Item.Properties());
    public static final Item f_151049_ = new Item(new Item.Properties());
    public static final Item f_151050_ = new Item(new Item.Properties());
    public static final Item f_265914_ = new SmithingTemplateItem(new Item.Properties()); // NETHERITE_UPGRADE_SMITHING_TEMPLATE
}
