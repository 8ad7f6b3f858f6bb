package net.mcreator.isntitfun;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

/** Test helper: the host booted once per test JVM, what it prints, and the mod's private state. */
final class Host {
    private Host() {}

    static void boot() throws Exception {
        Main.boot();
    }

    /** Plays the lines as a player types them and returns what was printed meanwhile. */
    static List<String> play(String... lines) throws Exception {
        int from = Main.SAID.size();
        for (String line : lines) Main.handle(line);
        return List.copyOf(Main.SAID.subList(from, Main.SAID.size()));
    }

    static ServerLevel level(String path) {
        return Main.server.getLevel(ResourceKey.create(Registries.DIMENSION, new ResourceLocation("isnt_it_fun", path)));
    }

    static Object get(Class<?> owner, String field) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    static void set(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Makes the class's own RANDOM draw the same sequence as new Random(seed). */
    static void seed(Class<?> owner, long seed) throws ReflectiveOperationException {
        ((Random) get(owner, "RANDOM")).setSeed(seed);
    }
}
