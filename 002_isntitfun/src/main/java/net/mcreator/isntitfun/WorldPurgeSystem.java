package net.mcreator.isntitfun;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * This annotation binds the static handlers; the nested client class carries its own annotation.
 */
@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WorldPurgeSystem {

    public WorldPurgeSystem() {
        // Register this instance on the normal Forge event bus
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only server levels are purged; chunk loads on the client leave blocks untouched.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // This runs on every load, so a chunk is scanned again each time it reloads, not only
            // when it is first generated.
            ChunkAccess chunk = event.getChunk();

            if (chunk instanceof LevelChunk levelChunk) {
                // These are the chunk corner's block coordinates. Local x and z (0–15) are added
                // to them to get absolute positions.
                int minX = chunk.m_7697_().m_45604_();
                int minZ = chunk.m_7697_().m_45605_();

                BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

                // Traverse the 16x16 block footprint of the chunk
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // Get the top Y coordinate of the world surface at this column
                        int surfaceY = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z);

                        // Scan from 5 blocks above the surface down to 4 blocks below it
                        for (int y = surfaceY + 5; y >= surfaceY - 4; y--) {
                            // Each column covers 10 y values (surfaceY+5 down to surfaceY-4), so a
                            // chunk takes 2,560 block reads.
                            mutablePos.m_122178_(minX + x, y, minZ + z);
                            BlockState state = levelChunk.m_8055_(mutablePos);

                            if (state != null) {
                                // Verify if the block is a standard small plant or a bush
                                if (state.m_60734_() instanceof BushBlock || state.m_60734_() instanceof DoublePlantBlock) {
                                    // Replace the plant with air
                                    levelChunk.m_6978_(mutablePos, Blocks.f_50016_.m_49966_(), false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // If the joining entity is a Mob (like Pigs, Wolves, or Zombies)
        if (event.getEntity() instanceof Mob mob) {
            // Get the mob's entity type ID (e.g. "minecraft:villager")
            ResourceLocation res = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());

            // A mob whose type has no registry key is let through.
            if (res != null) {
                String namespace = res.m_135827_();

                // If the mob's ID is not from this mod, cancel its joining the level
                if (!namespace.equals("isnt_it_fun")) {
                    // Any Mob outside this mod's namespace is refused, whether from vanilla or
                    // another mod. Entities that are not Mobs, such as players, are not checked.
                    event.setCanceled(true);
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientSoundPurge {

        /**
         * Registered only on the client distribution, through value = Dist.CLIENT on this class.
         */
        @SubscribeEvent
        public static void onPlaySound(PlaySoundEvent event) {
            if (event.getSound() != null && event.getSound().m_7904_() != null) {
                // The prefix test matches any vanilla sound path starting with "music", not only
                // background tracks. This mod's tracks use their own namespace and still play.
                ResourceLocation loc = event.getSound().m_7904_();

                // Verify if it's coming from standard Minecraft and starts with "music"
                if (loc.m_135827_().equals("minecraft") && loc.m_135815_().startsWith("music")) {
                    // Stop the audio from playing by clearing the sound
                    event.setSound(null);
                }
            }
        }
    }
}
