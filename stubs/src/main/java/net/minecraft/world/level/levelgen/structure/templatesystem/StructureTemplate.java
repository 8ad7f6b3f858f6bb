/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    public record StructureBlockInfo(BlockPos pos, BlockState state) {}

    private final ResourceLocation id;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(ResourceLocation id, List<StructureBlockInfo> blocks) {
        this.id = id;
        this.blocks = blocks;
    }

    /** Each block turned about the template origin by the settings' rotation, then set at pos plus it. */
    public boolean placeInWorld(ServerLevel level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Unlike the game, the offset and random arguments are ignored, and no mirror, processors,
        // block entities or entities apply, so blocks are only turned by the rotation.
        for (StructureBlockInfo info : blocks) {
            BlockPos p = settings.getRotation().rotate(info.pos());
            level.setBlock(pos.offset(p.getX(), p.getY(), p.getZ()), info.state(), flags);
        }
        // The game prints no such line.
        Main.say("structure placed: " + id + " at " + pos + " in " + level.dimension().location()
                + (settings.getRotation() == net.minecraft.world.level.block.Rotation.NONE ? "" : ", " + settings.getRotation().name().toLowerCase()));
        return true;
    }
    public boolean m_230328_(ServerLevel level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
        return placeInWorld(level, offset, pos, settings, random, flags);
    }
}
