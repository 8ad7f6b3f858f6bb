/*
 * Declares the imaginarychaser monster, which adds no goals of its own and gets the standard
 * monster attributes plus a movement speed of 0.3.
 */
package net.mcreator.isntitfun.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Moved by NostalgicHouseSystem, which drives it toward the player during the chase.
 */
public class ImaginarychaserEntity extends Monster {
	public ImaginarychaserEntity(EntityType<ImaginarychaserEntity> type, Level world) {
		super(type, world);
	}

	/**
	 * IsntItFunModEntities.registerAttributes builds this and registers it for the imaginarychaser
	 * type.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.3);
	}
}
