/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The stand-in keeps the registry as one class: ids to values, kept in registration order. */
public class IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public IForgeRegistry(ResourceLocation name) { this.name = name; }

    public T getValue(ResourceLocation id) { return values.get(id); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
    public Collection<T> getValues() { return values.values(); }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        values.put(id, value);
        keys.put(value, id);
        return value;
    }
}
