/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** One state per block: the stand-in keeps no block properties. */
public class BlockState {
    private final Block block;
    private final BlockBehaviour.Properties properties;

    public BlockState(Block block, BlockBehaviour.Properties properties) {
        this.block = block;
        this.properties = properties;
    }

    public Block getBlock() { return block; }
    public Block m_60734_() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean m_60713_(Block other) { return is(other); }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean m_204336_(TagKey<Block> tag) { return is(tag); }
    public boolean isAir() { return properties.air; }
    public boolean m_60795_() { return isAir(); }
    public boolean canBeReplaced() { return properties.replaceable; }
    public boolean m_247087_() { return canBeReplaced(); }
    /** Whether the block stops movement: the host's collisions and MOTION_BLOCKING heightmap. */
    public boolean blocksMotion() { return properties.hasCollision; }

    @Override public String toString() { return block.toString(); }
}
