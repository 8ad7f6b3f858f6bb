/*
 * Holds the mod's deferred block register under the isnt_it_fun namespace, with a single block,
 * nostalgic_block, built from default block properties.
 */
package net.mcreator.isntitfun.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class IsntItFunModBlocks {
	/**
	 * Entries exist only after IsntItFunMod attaches this register to the mod bus; calling get()
	 * on a RegistryObject before that fails.
	 */
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "isnt_it_fun");
	/**
	 * AlphaQuestionSystem.GrassReplacer puts this block in place of grass in the alpha dimension.
	 */
	public static final RegistryObject<Block> NOSTALGIC_BLOCK = REGISTRY.register("nostalgic_block", () -> new Block(BlockBehaviour.Properties.of()));
}
