/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The integrated server: the overworld plus one level per data/<ns>/dimension/*.json, its tasks and its tick. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();

    /** dataRoots are the folders or jar roots that hold the mods' data/. */
    public MinecraftServer(List<Path> dataRoots) throws IOException {
        List<BlockState> ground = new ArrayList<>(Collections.nCopies(128, Blocks.STONE.defaultBlockState()));
        ground.set(0, Blocks.BEDROCK.defaultBlockState());
        for (int i = 124; i < 127; i++) ground.set(i, Blocks.DIRT.defaultBlockState());
        ground.set(127, Blocks.GRASS_BLOCK.defaultBlockState());
        // The overworld here is a flat column of 128 layers from y -64: bedrock at -64, stone,
        // dirt at 60 to 62 and grass at 63, instead of the game's generated terrain. With plants
        // set true, grass is added at y 64.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 384, ground, true, new ResourceLocation("overworld")));
        for (Path root : dataRoots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(f -> f.getParent().getFileName().toString().equals("dimension") && f.toString().endsWith(".json")).sorted().toList()) {
                    loadDimension(root, file);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    private void loadDimension(Path root, Path file) throws IOException {
        String ns = file.getParent().getParent().getFileName().toString();
        String name = file.getFileName().toString().replace(".json", "");
        JsonObject dimension = read(file);
        ResourceLocation typeId = new ResourceLocation(dimension.get("type").getAsString());
        // The dimension type is read only from the same root as the dimension file, and only flat
        // layers from generator.settings.layers are used. The game resolves types through its
        // registry, vanilla ones included, and supports other generators.
        JsonObject type = read(root.resolve("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json"));
        List<BlockState> layers = new ArrayList<>();
        for (JsonElement layer : dimension.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            BlockState state = net.minecraftforge.registries.ForgeRegistries.BLOCKS
                    .getValue(new ResourceLocation(layer.getAsJsonObject().get("block").getAsString())).defaultBlockState();
            layers.addAll(Collections.nCopies(layer.getAsJsonObject().get("height").getAsInt(), state));
        }
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, new ResourceLocation(ns, name));
        levels.put(key, new ServerLevel(this, key, type.get("min_y").getAsInt(), type.get("height").getAsInt(),
                layers, false, new ResourceLocation(type.get("effects").getAsString())));
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return getLevel(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129783_() { return overworld(); }
    public StructureTemplateManager m_236738_() { return structureManager; }
    public Commands getCommands() { return commands; }

    /** The task runs at the start of the next server tick, on the server thread. */
    public void execute(Runnable task) { tasks.add(task); }

    public void login(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayer(player);
        players.remove(player);
    }

    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        for (ServerPlayer player : List.copyOf(players)) {
            player.tick();
            int cx = player.blockPosition().getX() >> 4, cz = player.blockPosition().getZ() >> 4;
            // Each tick makes a 5 by 5 square of chunks around every player, with no view distance
            // setting and no unloading, unlike the game's chunk tracking.
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) player.serverLevel().getChunk(cx + dx, cz + dz);
        }
    }
}
