/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** The stand-in's tags hold their members themselves; the host fills the vanilla ones. */
public class TagKey<T> {
    private final ResourceLocation location;
    private final Set<T> members = new HashSet<>();

    public TagKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }
    public boolean contains(T value) { return members.contains(value); }
    public void add(T value) { members.add(value); }
}
