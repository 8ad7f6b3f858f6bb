/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sounds the mod and the host play. */
public class SoundEvents {
    public static final SoundEvent METAL_BREAK = register("block.metal.break");
    public static final SoundEvent f_12062_ = METAL_BREAK;
    public static final SoundEvent METAL_HIT = register("block.metal.hit");
    public static final SoundEvent f_12064_ = METAL_HIT;
    public static final SoundEvent METAL_STEP = register("block.metal.step");
    public static final SoundEvent f_12068_ = METAL_STEP;
    public static final SoundEvent WOODEN_DOOR_CLOSE = register("block.wooden_door.close");
    public static final SoundEvent f_12626_ = WOODEN_DOOR_CLOSE;
    public static final SoundEvent WOODEN_DOOR_OPEN = register("block.wooden_door.open");
    public static final SoundEvent f_12627_ = WOODEN_DOOR_OPEN;
    public static final SoundEvent WOOD_STEP = register("block.wood.step");
    public static final SoundEvent f_12638_ = WOOD_STEP;
    /**
     * A plain SoundEvent here, whereas the game declares this one as a registry Holder reference.
     */
    public static final SoundEvent MUSIC_GAME = register("music.game");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return ForgeRegistries.SOUND_EVENTS.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
