/*
 * Strips vanilla content. On each server-side full chunk load it clears plant blocks near the
 * surface, it cancels any mob of the "minecraft" namespace joining a level, and on the client it
 * silences vanilla music. The handlers are separate static subscribers with no shared state.
 */
package net.mcreator.isntitfun;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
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

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WorldPurgeSystem {

  public WorldPurgeSystem() {
    MinecraftForge.EVENT_BUS.register(this);
  }
  // --- Chunk Plant Removal ---

  @SubscribeEvent
  public static void onChunkLoad(ChunkEvent.Load event) {
    // Skips client levels and chunks that are not full LevelChunk instances.
    if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
    ChunkAccess chunk = event.getChunk();
    if (!(chunk instanceof LevelChunk levelChunk)) return;

    ChunkPos pos = chunk.m_7697_();
    // Block coordinates of the chunk's corner; the loops add local offsets 0 to 15.
    int startX = pos.m_45604_();
    int startZ = pos.m_45605_();

    BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

    for (int x = 0; x < 16; x++) {
      for (int z = 0; z < 16; z++) {
        // The heightmap is read with local column coordinates, one lookup per column.
        int surfaceY = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z);

        // Vertical scan range: from 6 above to 4 below the surface
        int maxY = surfaceY + 6;
        // A surface at 64 scans from 70 down to 60, 11 blocks per column.
        int minY = surfaceY - 4;

        for (int y = maxY; y >= minY; y--) {
          mutablePos.m_122178_(startX + x, y, startZ + z);
          BlockState state = levelChunk.m_8055_(mutablePos);

          // Remove plants
          if (isPlantToRemove(state)) {
            // Each matching block is replaced in place with the default state of Blocks.f_50016_;
            // the scan goes on down the same column.
            levelChunk.m_6978_(mutablePos, Blocks.f_50016_.m_49966_(), false);
          }


        }
      }
    }

  }

  /**
   * Cheapest checks first: an m_60795_ state is rejected, then three block tags, then plant block
   * classes, then a fixed list of blocks.
   */
  private static boolean isPlantToRemove(BlockState state) {
    if (state.m_60795_()) return false;

    // Use block tags for broad coverage of plant-like blocks in vanilla
    if (state.m_204336_(BlockTags.f_13041_)
            || state.m_204336_(BlockTags.f_13073_)
            || state.m_204336_(BlockTags.f_13104_)) return true;

    Block block = state.m_60734_();
    if (block instanceof BushBlock || block instanceof DoublePlantBlock) return true;

    // Common specific blocks that may not be tagged
    return block == Blocks.f_50034_
            || block == Blocks.f_50359_
            || block == Blocks.f_50035_
            || block == Blocks.f_50360_
            || block == Blocks.f_50036_
            || block == Blocks.f_50191_
            || block == Blocks.f_152475_
            || block == Blocks.f_152540_
            || block == Blocks.f_50196_
            || block == Blocks.f_50130_
            || block == Blocks.f_50571_
            || block == Blocks.f_50570_
            || block == Blocks.f_152545_
            || block == Blocks.f_152546_
            || block == Blocks.f_152547_
            || block == Blocks.f_152548_
            || block == Blocks.f_220831_
            || block == Blocks.f_50694_
            || block == Blocks.f_50654_
            || block == Blocks.f_50693_
            || block == Blocks.f_50702_
            || block == Blocks.f_50703_
            || block == Blocks.f_50704_
            || block == Blocks.f_50653_
            || block == Blocks.f_152538_
            || block == Blocks.f_152539_;

  }

  // --- Entity & Mob Removal ---

  @SubscribeEvent
  public static void onEntityJoin(EntityJoinLevelEvent event) {
    // Only Mob entities are checked; items, players and other entities always pass.
    if (event.getEntity() instanceof Mob mob) {
      ResourceLocation res = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
      // A type with no registry key is left alone; mobs from other namespaces, such as this mod's,
      // are allowed.
      if (res != null) {
        String namespace = res.m_135827_();
        if (namespace.equals("minecraft")) {
          event.setCanceled(true);
        }
      }
    }
  }



  // --- Client Sound Purge ---

  @Mod.EventBusSubscriber(modid = "isnt_it_fun", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
  public static class ClientSoundPurge {
    /**
     * Subscribed on the client distribution only, so vanilla music is muted per client.
     */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
      // Both the sound and its location are checked for null before the location is read.
      if (event.getSound() == null || event.getSound().m_7904_() == null) return;
      ResourceLocation loc = event.getSound().m_7904_();
      // A path like "music.game" matches, while "ambient.cave" does not. Setting the sound to null
      // means it is not played.
      if (loc.m_135827_().equals("minecraft") && loc.m_135815_().startsWith("music")) {
        event.setSound(null);
      }
    }
  }
}
