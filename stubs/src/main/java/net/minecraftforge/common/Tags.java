/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        public static final TagKey<Block> GLASS = new TagKey<>(new ResourceLocation("forge", "glass"));
        public static final TagKey<Block> GLASS_PANES = new TagKey<>(new ResourceLocation("forge", "glass_panes"));
    }
}
