/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item PORKCHOP = register("porkchop");
    public static final Item f_42485_ = PORKCHOP;
    public static final Item BEEF = register("beef");
    public static final Item f_42579_ = BEEF;
    public static final Item CHICKEN = register("chicken");
    public static final Item f_42581_ = CHICKEN;
    public static final Item MUTTON = register("mutton");
    public static final Item f_42658_ = MUTTON;
    public static final Item RABBIT = register("rabbit");
    public static final Item f_42697_ = RABBIT;

    private static Item register(String name) {
        // Each stub item is a bare Item, while the game's items carry properties such as stack
        // size and food data.
        return ForgeRegistries.ITEMS.register(new ResourceLocation(name), new Item());
    }
}
