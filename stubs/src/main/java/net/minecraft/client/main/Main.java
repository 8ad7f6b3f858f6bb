/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The short example that plays the host's part: it starts the game with the mods on the classpath
 * and one player in the overworld, then takes one line at a time from standard input; when the
 * input ends, the player leaves the game.
 */
public class Main {
    /** Every line printed, in order, so a test can read what a player would have noticed. */
    public static final List<String> SAID = new ArrayList<>();
    public static MinecraftServer server;
    public static Minecraft client;
    public static ServerPlayer player;

    public static void say(String line) {
        SAID.add(line);
        System.out.println(line);
    }

    /** Starts the host once per process. */
    public static synchronized void boot() throws Exception {
        if (server != null) return;
        List.of(Blocks.AIR, Items.BEEF, SoundEvents.MUSIC_GAME, EntityType.PLAYER, DefaultAttributes.class);
        ModLoader loader = new ModLoader();
        loader.load();
        for (String modId : loader.modIds()) {
            say(modId + ": " + count(ForgeRegistries.SOUND_EVENTS, modId) + " sounds, " + count(ForgeRegistries.ENTITY_TYPES, modId)
                    + " entity types, " + count(ForgeRegistries.BLOCKS, modId) + " blocks registered");
        }
        client = new Minecraft(Path.of("run"));
        server = new MinecraftServer(loader.roots());
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(client.clientCommands));
        String refused = NetworkRegistry.checkVersions();
        if (refused != null) throw new IllegalStateException("Connection refused: channel " + refused + " has another version");
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld);
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        server.login(player);
        client.joinWorld(player);
        say("player joined " + overworld.dimension().location() + " at " + player.blockPosition());
    }

    private static int count(IForgeRegistry<?> registry, String modId) {
        return (int) registry.getValues().stream().filter(v -> castKey(registry, v).getNamespace().equals(modId)).count();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceLocation castKey(IForgeRegistry<T> registry, Object value) { return registry.getKey((T) value); }

    /** One game tick: the integrated server's, then the client's with its frame. */
    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer();
            client.tick();
        }
    }

    /** A typed command goes to the client's commands when it matches there, else to the server. */
    public static void command(String text) throws CommandSyntaxException {
        String input = text.startsWith("/") ? text.substring(1) : text;
        ParseResults<CommandSourceStack> parse = client.clientCommands.parse(input, new CommandSourceStack(client.player, player.permissionLevel));
        if (parse.getCommand() != null) {
            client.clientCommands.execute(parse);
            return;
        }
        server.getCommands().performPrefixedCommand(new CommandSourceStack(player, player.permissionLevel), input);
    }

    public static void handle(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        ServerLevel level = player.serverLevel();
        switch (w[0]) {
            case "" -> { }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "walk" -> client.walking = true;
            case "stop" -> client.walking = false;
            case "move" -> player.teleportTo(level, d(w[1]), d(w[2]), d(w[3]), player.getYRot(), player.getXRot());
            case "turn" -> {
                client.player.setYRot((float) d(w[1]));
                client.player.setXRot((float) d(w[2]));
                client.player.sendToServer();
            }
            case "sleep" -> player.startSleeping();
            case "place" -> {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[4]));
                level.setBlock(pos(w), block.defaultBlockState(), 3);
                say("placed " + w[4] + " at " + pos(w));
            }
            case "break" -> {
                BlockPos pos = pos(w);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player))) {
                    say("broke " + level.getBlockState(pos) + " at " + pos);
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
            case "press" -> {
                String label = line.trim().substring("press".length()).trim();
                Button button = client.screen == null ? null : client.screen.buttons().stream()
                        .filter(b -> b.getMessage().getString().equals(label)).findFirst().orElse(null);
                if (button == null) say("no button " + label);
                else button.onPress();
            }
            case "summon" -> {
                Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1])).create(level);
                Vec3 at = player.position().add(player.getLookAngle().scale(3));
                entity.moveTo(at.x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(at.x), (int) Math.floor(at.z)), at.z, 0, 0);
                level.addFreshEntity(entity);
            }
            case "block" -> say("block at " + pos(w) + ": " + level.getBlockState(pos(w)));
            case "player" -> say(String.format("player in %s at %.1f %.1f %.1f, yaw %.0f pitch %.0f, health %.0f, speed %.3f, effects %s",
                    level.dimension().location(), player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot(),
                    player.getHealth(), player.getAttributeValue(Attributes.MOVEMENT_SPEED), player.getActiveEffectsMap().keySet()));
            default -> {
                if (line.trim().startsWith("/")) command(line.trim());
                else say("unknown action: " + w[0]);
            }
        }
    }

    private static double d(String s) { return Double.parseDouble(s); }
    private static BlockPos pos(String[] w) { return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); }

    /**
     * The args are ignored here, while the game's Main parses them as launch options.
     */
    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line);
            } catch (Exception e) {
                say("error: " + e);
            }
        }
        server.logout(player);
    }
}
