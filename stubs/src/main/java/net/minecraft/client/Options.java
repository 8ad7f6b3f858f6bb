/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

public class Options {
    private final Path file;
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options(Path gameDirectory) { this.file = gameDirectory.resolve("options.txt"); }

    public OptionInstance<Boolean> ambientOcclusion() { return ambientOcclusion; }
    public OptionInstance<Double> gamma() { return gamma; }
    public OptionInstance<Integer> m_231837_() { return fov; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
    public void m_92157_(CameraType type) { setCameraType(type); }

    /**
     * Only the three options held here are written; the game's save writes every option it has to
     * options.txt.
     */
    public void save() {
        String text = "ao:" + ambientOcclusion.get() + "\ngamma:" + gamma.get() + "\nfov:" + fov.get() + "\n";
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
            Main.say("options saved: " + text.trim().replace('\n', ' '));
        } catch (IOException e) {
            Main.say("Failed to save options: " + e.getMessage());
        }
    }
}
