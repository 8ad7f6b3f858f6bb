/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Reads data/<ns>/structures/<path>.nbt, the vanilla structure format, once per id. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) { return cache.computeIfAbsent(id, this::load); }
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) { return get(id); }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        // Looks only on the classpath, unlike the game, which reads structures from data packs
        // through its resource manager.
        String path = "data/" + id.getNamespace() + "/structures/" + id.getPath() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            CompoundBinaryTag root = BinaryTagIO.reader().read(in, BinaryTagIO.Compression.GZIP);
            List<BlockState> palette = new ArrayList<>();
            // Only the single palette list is read, not the palettes list the game also accepts.
            for (BinaryTag entry : root.getList("palette")) {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(((CompoundBinaryTag) entry).getString("Name")));
                if (block == null) throw new IOException("unknown block " + ((CompoundBinaryTag) entry).getString("Name"));
                // The entry's Properties are ignored, so each block takes its default state, where
                // the game applies them.
                palette.add(block.defaultBlockState());
            }
            List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
            for (BinaryTag entry : root.getList("blocks")) {
                CompoundBinaryTag b = (CompoundBinaryTag) entry;
                ListBinaryTag pos = b.getList("pos");
                blocks.add(new StructureTemplate.StructureBlockInfo(new BlockPos(((IntBinaryTag) pos.get(0)).value(),
                        ((IntBinaryTag) pos.get(1)).value(), ((IntBinaryTag) pos.get(2)).value()), palette.get(b.getInt("state"))));
            }
            return Optional.of(new StructureTemplate(id, blocks));
        } catch (IOException e) {
            // The game reports a failed load in its log, not through this output.
            net.minecraft.client.main.Main.say("Couldn't load structure " + id + ": " + e.getMessage());
            return Optional.empty();
        }
    }
}
