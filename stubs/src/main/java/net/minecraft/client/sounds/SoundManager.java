/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Resolves sound ids (vanilla ones, a mod's through its sounds.json) and keeps what plays. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<String, Set<String>> soundsJson = new HashMap<>();

    public List<SoundInstance> playing() { return playing; }

    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null) return;
        if (!isKnown(sound.getLocation())) {
            Main.say("Unable to play unknown soundEvent: " + sound.getLocation());
            return;
        }
        playing.add(sound);
        Main.say("sound started: " + sound.getLocation() + " (" + sound.getSource().name().toLowerCase() + (sound.isLooping() ? ", looping)" : ")"));
    }
    public void m_120367_(SoundInstance sound) { play(sound); }

    /** Stops every sound of this id, within this category unless the category is MASTER. */
    public void stop(ResourceLocation id, SoundSource source) {
        for (SoundInstance s : List.copyOf(playing)) {
            if ((id == null || s.getLocation().equals(id)) && (source == null || source == SoundSource.MASTER || s.getSource() == source)) {
                stop(s);
            }
        }
    }
    public void m_120386_(ResourceLocation id, SoundSource source) { stop(id, source); }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) Main.say("sound stopped: " + sound.getLocation());
    }
    public void m_120399_(SoundInstance sound) { stop(sound); }

    /**
     * Only tickable sounds that report isStopped leave playing, so a one-shot sound stays until
     * stopped, while the game drops it once its audio ends.
     */
    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (!(s instanceof TickableSoundInstance t)) continue;
            t.m_7788_();
            if (t.isStopped()) stop(s);
        }
    }

    private boolean isKnown(ResourceLocation id) {
        if (id.getNamespace().equals("minecraft")) return ForgeRegistries.SOUND_EVENTS.containsKey(id);
        // Each namespace's sounds.json is read once, and only the first copy on the classpath
        // counts, while the game merges the file from every resource pack.
        return soundsJson.computeIfAbsent(id.getNamespace(), ns -> {
            try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + ns + "/sounds.json")) {
                return in == null ? Set.of() : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().keySet();
            } catch (IOException e) {
                return Set.of();
            }
        }).contains(id.getPath());
    }
}
