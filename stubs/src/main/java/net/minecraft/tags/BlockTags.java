/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(new ResourceLocation("logs"));
    public static final TagKey<Block> f_13106_ = LOGS;
    public static final TagKey<Block> PLANKS = new TagKey<>(new ResourceLocation("planks"));
    public static final TagKey<Block> f_13090_ = PLANKS;
}
