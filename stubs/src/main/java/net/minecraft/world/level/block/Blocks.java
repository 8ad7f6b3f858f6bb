/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod, its data and the host's world use. */
public class Blocks {
    /**
     * AIR is a plain Block here, where the game uses AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block f_50016_ = AIR;
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block f_50440_ = GRASS_BLOCK;
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block f_50493_ = DIRT;
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of()));
    public static final Block f_50652_ = COBBLESTONE;
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.of()));
    public static final Block JIGSAW = register("jigsaw", new Block(Properties.of()));
    public static final Block f_50678_ = JIGSAW;
    /**
     * In the game this is a TallGrassBlock.
     */
    public static final Block GRASS = register("grass", new BushBlock(Properties.of().noCollission().replaceable()));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().noCollission().replaceable()));

    static {
        // Tags are filled by hand here, unlike the game, which loads them from data packs, so LOGS
        // holds only oak log.
        BlockTags.LOGS.add(OAK_LOG);
        BlockTags.PLANKS.add(OAK_PLANKS);
        Tags.Blocks.GLASS.add(GLASS);
        Tags.Blocks.GLASS_PANES.add(GLASS_PANE);
    }

    private static Block register(String name, Block block) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
    }
}
