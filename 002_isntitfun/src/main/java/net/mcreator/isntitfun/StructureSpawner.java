/*
 * Server-side timer that, every 10 to 30 minutes, tries to build a four-block cross from one of
 * two block types at a random spot 20 to 60 blocks from a random player. The spot must be outside
 * that player's view and have clear space. onWorldTick owns the countdown and picks the player,
 * trySpawnCross chooses and checks the spot, and buildCross places the blocks. A successful build
 * starts a phrase through CustomAudioSystem, and a spawn is skipped while that system reports
 * active audio.
 */
package net.mcreator.isntitfun;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StructureSpawner {
    private static final Random RANDOM = new Random();

    private static final String[] CROSS_PHRASES = {
            "over there",
            "god is coming",
            "hahaha",
            "cross your finger"
    };

    /**
     * Static, so it is shared by every server level: each level that has players decrements it
     * once per tick. Starts at 12000 to 36000 ticks, since nextInt(24001) returns 0 to 24000.
     */
    private static int structureTimerTicks = 12000 + RANDOM.nextInt(24001);

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (event.level instanceof ServerLevel world) {
                // Levels with no players neither count down nor spawn.
                if (world.m_6907_().isEmpty())
                    return;

                structureTimerTicks--;

                if (structureTimerTicks <= 0) {
                    Player randomPlayer = world.m_6907_().get(RANDOM.nextInt(world.m_6907_().size()));
                    if (randomPlayer instanceof ServerPlayer targetPlayer) {
                        boolean success = trySpawnCross(world, targetPlayer);

                        if (success) {
                            structureTimerTicks = 12000 + RANDOM.nextInt(24001);
                        } else {
                            // A failed attempt retries after 1200 to 2400 ticks instead of waiting
                            // the full interval.
                            structureTimerTicks = 1200 + RANDOM.nextInt(1201);
                        }
                    } else {
                        structureTimerTicks = 1200;
                    }
                }
            }
        }
    }

    private static boolean trySpawnCross(ServerLevel world, ServerPlayer player) {
        if (CustomAudioSystem.isAudioActive()) {
            return false;
        }

        BlockPos playerPos = player.m_20183_();

        double minDistance = 20.0;
        double maxDistance = 60.0;

        // The distance is uniform between 20 and 60 and the angle uniform over a full turn. The
        // int casts truncate toward zero, so a 20.7-block offset becomes 20.
        double distance = minDistance + (maxDistance - minDistance) * RANDOM.nextDouble();
        double angle = RANDOM.nextDouble() * 2 * Math.PI;

        int offsetX = (int) (distance * Math.cos(angle));
        int offsetZ = (int) (distance * Math.sin(angle));

        BlockPos targetXZ = playerPos.m_7918_(offsetX, 0, offsetZ);

        // The height is taken at the offset column, not the player's, so the cross sits on
        // whatever surface is there. About 40% of crosses float 3 to 6 blocks above it.
        int spawnY = world.m_6924_(Heightmap.Types.WORLD_SURFACE, targetXZ.m_123341_(), targetXZ.m_123343_());

        boolean isAirSpawn = RANDOM.nextDouble() < 0.4;
        if (isAirSpawn) {
            spawnY += (3 + RANDOM.nextInt(4));
        }

        BlockPos spawnBase = new BlockPos(targetXZ.m_123341_(), spawnY, targetXZ.m_123343_());

        // Returns false so the caller retries soon rather than building where the player is
        // looking.
        if (isPosInPlayerFOV(player, spawnBase))
            return false;
        if (!isSpaceClear(world, spawnBase))
            return false;

        BlockState material = RANDOM.nextBoolean() ? Blocks.f_50652_.m_49966_()
                : Blocks.f_50493_.m_49966_();

        buildCross(world, spawnBase, material);

        String selectedPhrase = CROSS_PHRASES[RANDOM.nextInt(CROSS_PHRASES.length)];
        // The phrase and audio start only after the blocks are placed, so a rejected spot never
        // triggers audio.
        CustomAudioSystem.triggerCustomAmbientMusic(world, player, selectedPhrase);
        CustomAudioSystem.resetTimer();

        return true;
    }

    /**
     * Compares the unit look vector with the unit vector from the player's eyes to the block. A
     * dot product above 0.4 means the angle is under about 66 degrees, which counts as in view.
     */
    private static boolean isPosInPlayerFOV(ServerPlayer player, BlockPos targetPos) {
        Vec3 playerLookVec = player.m_20154_().m_82541_();

        Vec3 toTargetVec = new Vec3(
                targetPos.m_123341_() - player.m_20185_(),
                targetPos.m_123342_() - player.m_20188_(),
                targetPos.m_123343_() - player.m_20189_()).m_82541_();

        double dotProduct = playerLookVec.m_82526_(toTargetVec);

        return dotProduct > 0.4;
    }

    private static boolean isSpaceClear(ServerLevel world, BlockPos base) {
        // Checks the base and the three blocks above it, the full height of the cross; each must
        // pass either of the two state checks.
        for (int i = 0; i < 4; i++) {
            BlockPos checkPos = base.m_6630_(i);
            if (!world.m_8055_(checkPos).m_60795_() && !world.m_8055_(checkPos).m_247087_())
                return false;
        }
        return true;
    }

    private static void buildCross(ServerLevel world, BlockPos base, BlockState block) {
        // Builds a vertical post four blocks high with two arm blocks at height 2, placed along
        // one horizontal axis picked at random.
        boolean eastWest = RANDOM.nextBoolean();
        world.m_46597_(base, block);
        world.m_46597_(base.m_7494_(), block);
        world.m_46597_(base.m_6630_(2), block);
        world.m_46597_(base.m_6630_(3), block);
        if (eastWest) {
            world.m_46597_(base.m_6630_(2).m_122029_(), block);
            world.m_46597_(base.m_6630_(2).m_122024_(), block);
        } else {
            world.m_46597_(base.m_6630_(2).m_122012_(), block);
            world.m_46597_(base.m_6630_(2).m_122019_(), block);
        }
    }
}
