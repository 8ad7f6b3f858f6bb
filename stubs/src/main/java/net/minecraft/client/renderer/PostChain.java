/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.renderer;

public class PostChain {
    private final String name;

    public PostChain(String name) { this.name = name; }

    public String getName() { return name; }
}
