/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.gson.JsonParser;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

/** Loads a post effect from its json; a missing or broken one is reported and not applied. */
public class GameRenderer {
    private PostChain postEffect;

    public PostChain currentEffect() { return postEffect; }

    public void loadEffect(ResourceLocation id) {
        shutdownEffect();
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = GameRenderer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("not found");
            JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("passes").size();
            postEffect = new PostChain(id.toString());
            Main.say("post effect: " + id);
        } catch (IOException | RuntimeException e) {
            Main.say("Failed to load shader: " + id);
        }
    }

    public void shutdownEffect() {
        if (postEffect == null) return;
        postEffect = null;
        Main.say("post effect off");
    }
}
