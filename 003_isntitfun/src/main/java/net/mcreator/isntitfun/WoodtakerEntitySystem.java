/*
 * Makes a mob appear rarely when a player breaks blocks with either of two tags outside the
 * woodland dimension, and stops that mob type from joining the woodland. When the mob attacks a
 * player, the damage is cancelled, a registered sound plays at the player, the mob is removed and
 * WoodlandDimensionSystem.scheduleEnterWoodland is called with a random duration. That class then
 * handles the darkness, the delay and the return.
 */
package net.mcreator.isntitfun;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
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
    /**
     * Looked up in the Forge entity registry on each use; the lookup gives null if the id is
     * unregistered.
     */
    private static final ResourceLocation WOODTAKER_ID = new ResourceLocation(MODID, "woodtaker");
    private static final ResourceLocation SOUND_FOURTEEN = new ResourceLocation(MODID,"fourteen");

    // =====================================================
    // Prevent spawning in the Woodland dimension
    // =====================================================

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {

        if (event.getLevel().m_5776_()) return;

        // Entities of any other type return here untouched.
        if (!event.getEntity().m_6095_().equals(
                ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID)))
            return;

        // Cancels the join whatever caused it, so this type never enters the woodland level.
        if (event.getLevel()
                .m_46472_()
                .m_135782_()
                .equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY)) {

            event.setCanceled(true);
        }
    }

    // =====================================================
    // Spawn chance when breaking tagged blocks
    // =====================================================

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event){

        if(!(event.getLevel() instanceof ServerLevel world)) return;
        if(!(event.getPlayer() instanceof ServerPlayer player)) return;

        // No spawns inside the woodland itself.
        if(world.m_46472_()
                .m_135782_()
                .equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY))
            return;

        BlockState brokenBlock = event.getState();

        if(brokenBlock.m_204336_(BlockTags.f_13106_) ||
                brokenBlock.m_204336_(BlockTags.f_13090_)){

            // 0.0005 is one chance in 2000 for each matching block broken.
            if(RANDOM.nextFloat() < 0.0005f){
                spawnWoodtaker(world,player,event.getPos());
            }
        }
    }

    /**
     * Returns without spawning if the type is unregistered; an entity that is not a Mob is created
     * but never added.
     */
    private static void spawnWoodtaker(ServerLevel world,ServerPlayer player,BlockPos pos){

        EntityType<?> woodtakerType =
                ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID);

        if(woodtakerType == null) return;

        var entity = woodtakerType.m_20615_(world);

        if(entity instanceof Mob mob){

            // Centred on the broken block. Yaw is the player's plus 180, so a player at yaw 30
            // gives 210, turning the mob back along the player's view.
            mob.m_7678_(pos.m_123341_()+0.5,
                    pos.m_123342_(),
                    pos.m_123343_()+0.5,
                    player.m_146908_()+180,
                    0);

            var speed = mob.m_21051_(Attributes.f_22279_);
            // The speed attribute is set to 0.48 only if the mob has it.
            if(speed != null) speed.m_22100_(0.48);

            mob.m_6710_(player);

            // Added to the level only after position, speed and the player link are set.
            world.m_7967_(mob);
        }
    }

    // =====================================================
    // Woodtaker attack handling
    // =====================================================

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event){

        // Only hits on server players whose source entity is a Mob go on to the type check.
        if(!(event.getEntity() instanceof ServerPlayer player)) return;
        if(!(event.getSource().m_7639_() instanceof Mob attacker)) return;

        // Past this check the hit is fully replaced. The duration is (60 + 0 to 120) × 20, so 1200
        // to 3600 ticks.
        if(!isWoodtaker(attacker)) return;

        // Cancel the damage completely
        event.setCanceled(true);

        // Play the "fourteen" sound
        var sound = ForgeRegistries.SOUND_EVENTS.getValue(SOUND_FOURTEEN);

        // A missing sound registration skips only the sound; removal and scheduling still happen.
        if(sound != null){
            player.m_9236_().m_6263_(null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    sound,
                    SoundSource.HOSTILE,
                    1f,
                    1f);
        }

        // Remove Woodtaker immediately
        attacker.m_146870_();

        // Woodland duration (1 min – 3 min)
        int durationTicks = (60 + RANDOM.nextInt(121)) * 20;

        // Schedule entry with darkness applied immediately (by WoodlandDimensionSystem)
        WoodlandDimensionSystem.scheduleEnterWoodland(player, durationTicks);
    }

    /**
     * Same registry comparison as onEntityJoin; an unregistered id matches nothing.
     */
    private static boolean isWoodtaker(Mob mob){
        return mob.m_6095_().equals(
                ForgeRegistries.ENTITY_TYPES.getValue(WOODTAKER_ID)
        );
    }
}
