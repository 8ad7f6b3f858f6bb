/*
 * Occasionally drops a small pattern of raw-meat item entities ahead of a player who is moving.
 * Forge calls onPlayerTick for each player tick. Once the phase, m_5776_, motion and 1-in-10000
 * checks pass, spawnFoodPattern picks a distance and one of three layouts. spawnMeat then places
 * one randomly chosen item at each position whose block state passes m_60795_. The shared Random
 * is the only state.
 */
package net.mcreator.isntitfun;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FoodTrailSystem {

    private static final Random RANDOM = new Random();

    // Food pool (raw only)
    private static ItemStack randomRawMeat() {
        // nextInt(5) yields 0 to 4, and 4 falls to default, so each of the five items has a 1 in 5
        // chance.
        return switch (RANDOM.nextInt(5)) {
            case 0 -> new ItemStack(Items.f_42485_);
            case 1 -> new ItemStack(Items.f_42579_);
            case 2 -> new ItemStack(Items.f_42581_);
            case 3 -> new ItemStack(Items.f_42658_);
            default -> new ItemStack(Items.f_42697_);
        };
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Tick events fire in both START and END phases, so filtering to END makes the roll happen
        // once per player tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // When m_5776_ is true the tick is skipped; the ServerLevel cast below relies on this
        // early return.
        if (player.m_9236_().m_5776_()) return;

        // Only while walking / running
        if (player.m_20184_().m_165925_() < 0.003) return;

        // Very rare
        if (RANDOM.nextInt(10000) != 0) return;

        // Reached on 1 in 10000 qualifying ticks, which at 20 ticks per second is about 500
        // seconds of movement on average.
        spawnFoodPattern((ServerLevel) player.m_9236_(), player);
    }

    private static void spawnFoodPattern(ServerLevel level, Player player) {
        // The Direction from the m_146908_ angle is the trail axis, and the one from m_122427_ is
        // the lateral axis used by the zigzag and cross layouts.
        Direction forward = Direction.m_122364_(player.m_146908_());
        Direction side = forward.m_122427_();

        // nextInt(15) gives 0 to 14, so the pattern centre lies 8 to 22 blocks along forward from
        // the player's block.
        int distance = 8 + RANDOM.nextInt(15);
        BlockPos center = player.m_20183_().m_5484_(forward, distance);

        // Each of the three layouts has a 1 in 3 chance.
        int pattern = RANDOM.nextInt(3);

        switch (pattern) {

            case 0 -> {
                // Straight line
                int length = 5 + RANDOM.nextInt(5);
                // length is 5 to 9, covering offsets 0 through length-1 from the centre along
                // forward.
                for (int i = 0; i < length; i++) {
                    spawnMeat(level, center.m_5484_(forward, i));
                }
            }

            case 1 -> {
                // Zig zag trail
                int length = 7;
                // On even i the position shifts one step toward side, on odd i toward
                // side.m_122424_, so i=0 and i=1 land on opposite sides.
                for (int i = 0; i < length; i++) {
                    BlockPos pos = center.m_5484_(forward, i);
                    if (i % 2 == 0) {
                        pos = pos.m_121945_(side);
                    } else {
                        pos = pos.m_121945_(side.m_122424_());
                    }
                    spawnMeat(level, pos);
                }
            }

            case 2 -> {
                // Small cross-shaped cluster
                spawnMeat(level, center);
                // The centre plus two steps each way on both axes gives 9 positions, 1 + 2 × 4.
                for (int i = 1; i <= 2; i++) {
                    spawnMeat(level, center.m_5484_(forward, i));
                    spawnMeat(level, center.m_5484_(forward, -i));
                    spawnMeat(level, center.m_5484_(side, i));
                    spawnMeat(level, center.m_5484_(side, -i));
                }
            }
        }
    }

    private static void spawnMeat(ServerLevel level, BlockPos pos) {
        // Positions whose block state fails m_60795_ get no item, so a layout can place fewer
        // items than it has positions.
        if (!level.m_8055_(pos).m_60795_()) return;

        // The item sits at the middle of the block in x and z (+0.5) and 0.2 above its base y.
        ItemEntity item = new ItemEntity(level,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.2,
                pos.m_123343_() + 0.5,
                randomRawMeat()
        );

        item.m_32060_();
        level.m_7967_(item);
    }
}
