/*
 * Checks the mod's food trail, its chunk-load purge and its entity and sound filters by driving
 * the booted host with typed lines and reading back printed lines, block states and event results.
 * Private members such as spawnMeat, RANDOM and the music timer are reached through reflection or
 * Host. Every test first moves the player to a fresh column 1000 blocks past the previous one, so
 * blocks and drops left by earlier tests lie far away. The static column offset is shared by all
 * tests in the class and relies on a single host per JVM.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FoodTrailPurgeTest {
    /**
     * X of the current test's column. It grows by 1000 before each test, so each column starts at
     * 1000, 2000, and so on.
     */
    private static int at;

    @BeforeAll
    static void boot() throws Exception {
        // Each test class calls this, and Host's own description has the host booted once per JVM.
        Host.boot();
    }

    @BeforeEach
    void reset() throws Exception {
        // Raised before the teleport so that every coordinate check below can subtract it to get a
        // position relative to the column.
        at += 1000;
        // Yaw 0 faces +z, which is the direction the walking test expects drops to appear in.
        Main.player.teleportTo(level(), at + 0.5, 64, 0.5, 0, 0);
        // Ends any walking left over from a previous test, and one tick lets the teleport take
        // effect before the test runs.
        Host.play("stop", "tick 1");
    }

    private static ServerLevel level() {
        return Main.server.overworld();
    }

    private static List<String> items(List<String> said) {
        // Each kept line is split on spaces by the first test: word 3 is the item id, word 5 is x
        // and word 7 is z.
        return said.stream().filter(l -> l.startsWith("entity added: item")).toList();
    }

    @Test
    void aWalkingPlayerFindsRawMeatAheadAndAStandingOneNever() throws Exception {
        // Finds the smallest seed whose first nextInt(10000) is 0. Host.seed then makes
        // FoodTrailSystem's RANDOM replay that sequence, so a first draw of nextInt(10000) there
        // returns 0.
        long s = 0;
        while (new Random(s).nextInt(10000) != 0) s++;
        Host.seed(FoodTrailSystem.class, s);
        // Forty ticks of standing must drop nothing, even with the roll seeded.
        assertTrue(items(Host.play("tick 40")).isEmpty());
        // Two ticks of walking must drop at least one item.
        List<String> items = items(Host.play("walk", "tick 2", "stop"));
        assertFalse(items.isEmpty());
        for (String item : items) {
            String[] w = item.split(" ");
            assertTrue(w[3].matches("minecraft:(porkchop|beef|chicken|mutton|rabbit)"), item);
            // X is taken relative to the column. For example, a drop printed at x = at + 1.2 and z
            // 15 passes both bounds: within 3 blocks sideways and between 6 and 32 blocks ahead of
            // z 0.5.
            double x = Double.parseDouble(w[5]) - at, z = Double.parseDouble(w[7]);
            assertTrue(Math.abs(x) < 3 && z > 6 && z < 32, item);
        }
    }

    @Test
    void meatLiesOnlyOnAir() throws Exception {
        // spawnMeat is private and static, so setAccessible is needed and invoke takes null as its
        // receiver.
        Method spawn = FoodTrailSystem.class.getDeclaredMethod("spawnMeat", ServerLevel.class, BlockPos.class);
        spawn.setAccessible(true);
        BlockPos pos = new BlockPos(at, 64, 10);
        for (Block block : new Block[] {Blocks.STONE, Blocks.GRASS, Blocks.AIR}) {
            // Flag 3 both notifies neighbours and sends the change to clients, so the block really
            // is in place when spawnMeat reads it.
            level().setBlock(pos, block.defaultBlockState(), 3);
            // Counting from the current size isolates the lines printed by this one call. Only air
            // may yield one item; stone and grass yield none.
            int from = Main.SAID.size();
            spawn.invoke(null, level(), pos);
            assertEquals(block == Blocks.AIR ? 1 : 0, items(Main.SAID.subList(from, Main.SAID.size())).size(), block.toString());
        }
    }

    @Test
    void loadedChunksLoseTheirPlantsVanillaMobsAreRefusedAndVanillaMusicIsMuted() throws Exception {
        // Every block in the 64 by 64 square around the column, at y 64 and 65, must be air.
        for (int x = at - 32; x < at + 32; x++)
            for (int z = -32; z < 32; z++)
                for (int y = 64; y < 66; y++) assertTrue(level().getBlockState(new BlockPos(x, y, z)).isAir(), x + " " + y + " " + z);
        // The very first printed line must be the refusal of the vanilla zombie.
        assertTrue(Host.play("summon minecraft:zombie").get(0).startsWith("entity refused: minecraft:zombie"));
        // The private music timer is set to 1 before 6000 ticks run. In that window at least one
        // isnt_it_fun sound must start, and no minecraft:music sound may.
        Host.set(CustomAudioSystem.class, "musicTimerTicks", 1);
        List<String> sounds = Host.play("tick 6000").stream().filter(l -> l.startsWith("sound started")).toList();
        assertTrue(sounds.stream().anyMatch(l -> l.startsWith("sound started: isnt_it_fun:")));
        assertTrue(sounds.stream().noneMatch(l -> l.startsWith("sound started: minecraft:music")), sounds.toString());
    }

    @Test
    void thePurgeTakesBushesAndDoublePlantsFrom4BelowTheSurfaceUp() throws Exception {
        // Builds a column from p upward: grass, grass, tall grass, dirt, stone.
        BlockPos p = new BlockPos(at + 3, 66, 3);
        level().setBlock(p, Blocks.GRASS.defaultBlockState(), 3);
        level().setBlock(p.above(1), Blocks.GRASS.defaultBlockState(), 3);
        level().setBlock(p.above(2), Blocks.TALL_GRASS.defaultBlockState(), 3);
        level().setBlock(p.above(3), Blocks.DIRT.defaultBlockState(), 3);
        level().setBlock(p.above(4), Blocks.STONE.defaultBlockState(), 3);
        // the surface is now p+5, so p is 5 below it
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level().getChunk(p.getX() >> 4, 0), level()));
        String column = "";
        for (int i = 0; i < 5; i++) column += level().getBlockState(p.above(i)) + " ";
        // The expected column is the worked case: grass 5 below the surface stays, grass 4 below
        // and the tall grass above it become air, and dirt and stone stay.
        assertEquals("minecraft:grass minecraft:air minecraft:air minecraft:dirt minecraft:stone ", column);
    }

    @Test
    void onlyMobsOutsideTheModsNamespaceAreRefused() throws Exception {
        // The ghoul type is built outside any registry, and it is given monster attributes so that
        // create can build a Zombie from it.
        EntityType<Zombie> ghoul = EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).build("ghoul");
        DefaultAttributes.put(ghoul, Monster.createMonsterAttributes().build());
        // Expects an unregistered mob, an item entity and the mod's three entity types all to be
        // accepted. Each one is discarded straight away so it does not linger in later checks.
        List<Entity> pass = new java.util.ArrayList<>(List.of(ghoul.create(level()), new ItemEntity(level(), at, 64, 0, new ItemStack(Items.BEEF))));
        for (String id : new String[] {"dontlook", "woodtaker", "imaginarychaser"})
            pass.add(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("isnt_it_fun", id)).create(level()));
        for (Entity e : pass) {
            assertTrue(level().addFreshEntity(e), e.toString());
            e.discard();
        }
        // Once the same type is registered under another namespace, it is refused just like the
        // vanilla zombie.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("othermod", "ghoul"), ghoul);
        assertFalse(level().addFreshEntity(ghoul.create(level())));
        assertFalse(level().addFreshEntity(EntityType.ZOMBIE.create(level())));
    }

    @Test
    void onlyMinecraftSoundsStartingWithMusicAreMuted() {
        // Only the two ids under minecraft:music get their sound set to null. The minecraft block
        // sound, and the mod's id whose path starts with music, keep the very same instance.
        for (String id : new String[] {"minecraft:music.game", "minecraft:music_disc.cat", "minecraft:block.wood.step", "isnt_it_fun:music.one"}) {
            SimpleSoundInstance sound = SimpleSoundInstance.forUI(SoundEvent.createVariableRangeEvent(new ResourceLocation(id)), 1, 1);
            PlaySoundEvent event = new PlaySoundEvent(sound);
            MinecraftForge.EVENT_BUS.post(event);
            if (id.startsWith("minecraft:music")) assertNull(event.getSound(), id);
            else assertSame(sound, event.getSound(), id);
        }
    }
}
