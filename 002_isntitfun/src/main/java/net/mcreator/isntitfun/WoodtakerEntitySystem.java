/*
 * Handles the woodtaker mob in three ways. Its spawns are refused inside the woodland dimension.
 * Breaking blocks of two tags anywhere else has a small chance to spawn one at the broken block.
 * When one attacks a server player, the hit is cancelled, a sound plays, the mob is removed and
 * the player is queued for the woodland.
 */
package net.mcreator.isntitfun;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WoodtakerEntitySystem {

    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";
    private static final ResourceLocation WOODTAKER_ID = new ResourceLocation(MODID, "woodtaker");
    private static final ResourceLocation SOUND_FOURTEEN = new ResourceLocation(MODID, "fourteen");

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        // Only joins in the woodland dimension are refused; elsewhere the woodtaker joins
        // normally.
        if (event.getEntity().m_6095_().equals(ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID))) {
            if (event.getLevel().m_46472_().m_135782_().equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel world)) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Breaks inside the woodland never spawn a woodtaker.
        if (world.m_46472_().m_135782_().equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY)) return;

        BlockState brokenBlock = event.getState();
        if (!brokenBlock.m_204336_(BlockTags.f_13106_) && !brokenBlock.m_204336_(BlockTags.f_13090_)) return;

        // 0.0005 is 1 chance in 2000 qualifying breaks.
        if (RANDOM.nextFloat() < 0.0005f) {
            spawnWoodtaker(world, player, event.getPos());
        }
    }

    private static void spawnWoodtaker(ServerLevel world, ServerPlayer player, BlockPos pos) {
        EntityType<?> woodtakerType = ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID);
        // Spawning is skipped if the id is not registered or the created entity is not a Mob.
        if (woodtakerType == null) return;
        Entity entity = woodtakerType.m_20615_(world);
        if (!(entity instanceof Mob mob)) return;

        // Centres the mob on the broken block and turns it 180 degrees from the player's yaw, so
        // it faces back toward the player.
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_146908_() + 180f, 0f);

        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        // Sets the base movement value to 0.48 on this spawned instance only.
        if (speed != null) speed.m_22100_(0.48);

        mob.m_6710_(player);
        world.m_7967_(mob);
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Applies only when a server player is hit and the damage source resolves to a woodtaker
        // Mob.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getSource().m_7639_() instanceof Mob attacker)) return;
        if (!isWoodtaker(attacker)) return;

        event.setCanceled(true);

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(SOUND_FOURTEEN);
        if (sound != null) {
            player.m_9236_().m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    sound, SoundSource.HOSTILE, 1.0f, 1.0f);
        }

        // The attacker is removed after its hit is cancelled, so it cannot strike again.
        attacker.m_146870_();

        // Gives 60 to 180 seconds at 20 ticks per second, so 1200 to 3600 ticks. If nextInt
        // returns 0, the duration is 1200.
        int durationTicks = (60 + RANDOM.nextInt(121)) * 20;
        WoodlandDimensionSystem.scheduleEnterWoodland(player, durationTicks);
    }

    private static boolean isWoodtaker(Mob mob) {
        return mob.m_6095_().equals(ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID));
    }
}
