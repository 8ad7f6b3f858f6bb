/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;

/** Hands its storage on to adventure-nbt's compound. */
public class CompoundTag {
    private CompoundBinaryTag tag = CompoundBinaryTag.empty();

    public boolean contains(String key) { return tag.get(key) != null; }
    public void putDouble(String key, double v) { tag = tag.putDouble(key, v); }
    public double getDouble(String key) { return tag.getDouble(key); }
    public void putInt(String key, int v) { tag = tag.putInt(key, v); }
    public int getInt(String key) { return tag.getInt(key); }
    public void putBoolean(String key, boolean v) { tag = tag.putBoolean(key, v); }
    public boolean getBoolean(String key) { return tag.getBoolean(key); }
}
