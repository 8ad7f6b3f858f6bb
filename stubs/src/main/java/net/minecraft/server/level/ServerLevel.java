/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;

/** A server level: flat-layer chunks made on demand, its entities and players, its day time. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private final List<BlockState> layers;
    private final boolean plants;
    private final ResourceLocation effects;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private long dayTime;

    /** layers lists the blocks from min_y upward; plants scatters grass on the surface as the overworld's generator does. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height,
                       List<BlockState> layers, boolean plants, ResourceLocation effects) {
        this.server = server;
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
        this.layers = layers;
        this.plants = plants;
        this.effects = effects;
    }

    public MinecraftServer getServer() { return server; }
    public ResourceLocation effects() { return effects; }
    @Override public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return false; }
    public int getMinBuildHeight() { return minY; }
    public int m_141937_() { return minY; }
    public RandomSource m_213780_() { return random; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) {
        dayTime = time;
        Main.say("time of day in " + dimension.location() + ": " + time);
    }
    public void m_8615_(long time) { setDayTime(time); }

    public LevelChunk getChunk(int cx, int cz) {
        // Chunks are made at once on first request, kept in this map for good and never saved or
        // unloaded, unlike the game, which loads them off-thread and unloads them. ChunkEvent.Load
        // fires only on that first request.
        long key = ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = generate(new ChunkPos(cx, cz));
            chunks.put(key, chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }
    public LevelChunk m_6325_(int cx, int cz) { return getChunk(cx, cz); }
    public ChunkAccess getChunk(int cx, int cz, ChunkStatus status, boolean load) { return getChunk(cx, cz); }
    public ChunkAccess m_6522_(int cx, int cz, ChunkStatus status, boolean load) { return getChunk(cx, cz); }

    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(this, pos, minY, height);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int i = 0; i < layers.size(); i++) chunk.setBlockState(p.set(x, minY + i, z), layers.get(i), false);
                int wx = pos.getMinBlockX() + x, wz = pos.getMinBlockZ() + z;
                // Plants come from a fixed hash of the world column instead of the game's random
                // feature placement. A column gets grass when the hash is below 6 and tall grass
                // when it is 0, the same on every run.
                int hash = Math.floorMod(wx * 73428767 ^ wz * 912931, 97);
                if (plants && hash < 6) {
                    int top = minY + layers.size();
                    boolean tall = hash == 0;
                    chunk.setBlockState(p.set(x, top, z), (tall ? Blocks.TALL_GRASS : Blocks.GRASS).defaultBlockState(), false);
                    if (tall) chunk.setBlockState(p.set(x, top + 1, z), Blocks.TALL_GRASS.defaultBlockState(), false);
                }
            }
        }
        return chunk;
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (pos.getY() < minY || pos.getY() >= minY + height) return Blocks.AIR.defaultBlockState();
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    /**
     * The flags are ignored here: there are no neighbour updates and nothing is sent to clients,
     * unlike the game, where flag bits 1 and 2 ask for those.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < minY || pos.getY() >= minY + height) return false;
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, false);
        return true;
    }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean m_46597_(BlockPos pos, BlockState state) { return setBlockAndUpdate(pos, state); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15);
    }
    public int m_6924_(Heightmap.Types type, int x, int z) { return getHeight(type, x, z); }

    /**
     * Spawn is always column 0, 0 on top of the heightmap; the game keeps the spawn point in its
     * saved level data.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
    public BlockPos m_220360_() { return getSharedSpawnPos(); }

    @Override public List<ServerPlayer> players() { return players; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    public List<Entity> getEntities() { return entities; }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        ServerPlayer nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (ServerPlayer p : players) {
            double d = p.distanceToSqr(from);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    public Entity m_8791_(UUID id) { return getEntity(id); }

    /** Forge asks EntityJoinLevelEvent first; a cancelled join never enters the level. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            Main.say("entity refused: " + entity);
            return false;
        }
        entities.add(entity);
        Main.say("entity added: " + entity + " in " + dimension.location());
        return true;
    }
    public boolean m_7967_(Entity entity) { return addFreshEntity(entity); }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) Main.say("entity removed: " + entity);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
    }
    public void removePlayer(ServerPlayer player) { players.remove(player); }

    /** Each player's client hears the sound, as the sound packet carries it. */
    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Every player in the level except the one passed as except hears it, at any distance,
        // whereas the game sends the packet only to players within the sound's range.
        for (ServerPlayer p : players) {
            if (p != except) p.connection.send(() -> net.minecraft.client.Minecraft.getInstance().playServerSound(sound, source, volume, pitch, x, y, z));
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        // Time advances every tick here; the game skips this when the doDaylightCycle rule is off.
        dayTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
