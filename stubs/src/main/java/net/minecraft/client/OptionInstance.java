/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }

    public T get() { return value; }
    public T m_231551_() { return value; }
    public void set(T value) { this.value = value; }
}
