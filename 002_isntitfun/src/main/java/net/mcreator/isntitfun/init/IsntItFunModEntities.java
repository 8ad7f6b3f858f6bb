/*
 * Registers the three monster entity types under the isnt_it_fun namespace and supplies each with
 * its attribute map. The deferred register builds the types lazily once IsntItFunMod attaches it
 * to the mod bus. Then the mod-bus attribute event gives every type its attributes, which a living
 * entity type needs before any instance can be created.
 */
package net.mcreator.isntitfun.init;

import net.mcreator.isntitfun.entity.DontlookEntity;
import net.mcreator.isntitfun.entity.ImaginarychaserEntity;
import net.mcreator.isntitfun.entity.WoodtakerEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The systems look these types up by id: DontlookEntitySystem, WoodtakerEntitySystem and
 * NostalgicHouseSystem.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class IsntItFunModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "isnt_it_fun");
	/**
	 * Every type uses a 0.6 by 1.8 hitbox and the MONSTER category, and the string passed to build
	 * matches its registry path.
	 */
	public static final RegistryObject<EntityType<DontlookEntity>> DONTLOOK = REGISTRY.register("dontlook",
			() -> EntityType.Builder.<DontlookEntity>of(DontlookEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f).build("dontlook"));
	public static final RegistryObject<EntityType<WoodtakerEntity>> WOODTAKER = REGISTRY.register("woodtaker",
			() -> EntityType.Builder.<WoodtakerEntity>of(WoodtakerEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f).build("woodtaker"));
	public static final RegistryObject<EntityType<ImaginarychaserEntity>> IMAGINARYCHASER = REGISTRY.register("imaginarychaser",
			() -> EntityType.Builder.<ImaginarychaserEntity>of(ImaginarychaserEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f).build("imaginarychaser"));

	/**
	 * This runs on the mod bus, as the class annotation sets. The get() calls below work because
	 * this event fires after entity types have been registered.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Each put pairs a type with its own class's attribute builder, so a new entity type needs
		// a matching line here.
		event.put(DONTLOOK.get(), DontlookEntity.createAttributes().build());
		event.put(WOODTAKER.get(), WoodtakerEntity.createAttributes().build());
		event.put(IMAGINARYCHASER.get(), ImaginarychaserEntity.createAttributes().build());
	}
}
