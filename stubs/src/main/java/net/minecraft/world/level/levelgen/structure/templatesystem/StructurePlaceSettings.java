/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings m_74379_(Rotation rotation) { return setRotation(rotation); }
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { return this; }
    public StructurePlaceSettings m_74392_(boolean ignore) { return setIgnoreEntities(ignore); }
    public Rotation getRotation() { return rotation; }
}
