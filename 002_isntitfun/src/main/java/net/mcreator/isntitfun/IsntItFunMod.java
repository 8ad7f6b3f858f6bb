/*
 * Mod entry point: the constructor gets the mod event bus from the loading context and attaches
 * the sound, block and entity deferred registers to it, so their entries are created when the game
 * registers content.
 */
package net.mcreator.isntitfun;

import net.mcreator.isntitfun.init.IsntItFunModBlocks;
import net.mcreator.isntitfun.init.IsntItFunModEntities;
import net.mcreator.isntitfun.init.IsntItFunModSounds;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("isnt_it_fun")
public class IsntItFunMod {
	public IsntItFunMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		IsntItFunModSounds.REGISTRY.register(bus);
		IsntItFunModBlocks.REGISTRY.register(bus);
		IsntItFunModEntities.REGISTRY.register(bus);
	}
}
