/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The client: its tick, the screen, sounds, and one recorded frame a tick. */
public class Minecraft {
    private static Minecraft instance;
    /** Forge posts the overlay event after each HUD overlay; the stand-in's HUD has these few. */
    private static final int HUD_OVERLAYS = 3;

    /**
     * Each name pair below is two separate fields, kept equal only by the assignments in this
     * class, so a write to one leaves the other unchanged; in the game both names denote one
     * field.
     */
    public ClientLevel level;
    public ClientLevel f_91073_;
    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public Screen screen;
    public Screen f_91080_;
    public final Options options;
    public final Options f_91066_;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final SoundManager soundManager = new SoundManager();
    /**
     * The scaled size is fixed at 480 by 270 here; in the game it follows the window size and GUI
     * scale.
     */
    private final Window window = new Window(480, 270);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** The player holds the forward key. */
    public boolean walking;
    private long ticks;
    private GuiGraphics lastFrame;
    private Set<String> lastSummary = Set.of();
    private String lastFog = "";

    public Minecraft(Path gameDirectory) {
        instance = this;
        options = f_91066_ = new Options(gameDirectory);
    }

    public static Minecraft getInstance() { return instance; }
    public static Minecraft m_91087_() { return instance; }
    public SoundManager getSoundManager() { return soundManager; }
    public SoundManager m_91106_() { return soundManager; }
    public Window getWindow() { return window; }
    public GuiGraphics lastFrame() { return lastFrame; }
    public void execute(Runnable task) { tasks.add(task); }

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
            Main.say("screen closed: " + screen.getTitle().getString());
        }
        screen = f_91080_ = next;
        // A null screen only closes the current one here; in some states the game opens the title
        // or death screen instead.
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            Main.say("screen opened: " + next.getTitle().getString());
        }
    }
    public void m_91152_(Screen next) { setScreen(next); }

    /** Joining the world: the client level and player, then Forge's logging-in event. */
    public void joinWorld(ServerPlayer serverPlayer) {
        setLevel(new ClientLevel(serverPlayer.serverLevel()));
        player = f_91074_ = new LocalPlayer(level, serverPlayer);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    private void setLevel(ClientLevel next) { level = f_91073_ = next; }

    public void playServerSound(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y, double z) {
        soundManager.play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch, RandomSource.create(),
                false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (player != null) {
            ServerPlayer sp = player.serverPlayer();
            if (level.shown() != sp.serverLevel()) setLevel(new ClientLevel(sp.serverLevel()));
            player.syncFromServer(level);
            player.input.f_108567_ = walking ? 1.0F : 0.0F;
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        }
        if (screen != null) screen.m_86600_();
        soundManager.tick();
        // Game music plays at tick 600 and every 6000 ticks after; the game's music manager picks
        // its own delays.
        if (++ticks % 6000 == 600) soundManager.play(SimpleSoundInstance.forUI(SoundEvents.MUSIC_GAME, 1.0F, 1.0F));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (player != null) player.sendToServer();
        render();
    }

    /** One frame: the screen, the HUD events, then fog colour and distance; changes are printed. */
    private void render() {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) screen.m_88315_(graphics, 0, 0, 0.0F);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, 0.0F));
        for (int i = 0; i < HUD_OVERLAYS; i++) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, 0.0F));
        lastFrame = graphics;
        if (!graphics.summary().equals(lastSummary)) {
            lastSummary = Set.copyOf(graphics.summary());
            Main.say("frame: " + (graphics.summary().isEmpty() ? "(nothing drawn)" : String.join(", ", graphics.summary())));
        }
        if (level == null) return;
        // Fog starts from fixed values here, a pale blue and 144 to 192 blocks; the game derives
        // these from biome, time of day and render distance.
        Vec3 color = level.effects().m_5927_(new Vec3(0.75, 0.85, 1.0), 1.0F);
        ViewportEvent.ComputeFogColor fogColor = new ViewportEvent.ComputeFogColor((float) color.x, (float) color.y, (float) color.z);
        MinecraftForge.EVENT_BUS.post(fogColor);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(144.0F, 192.0F);
        boolean custom = MinecraftForge.EVENT_BUS.post(fog);
        String fogLine = String.format("fog colour %.2f %.2f %.2f, distance %.0f..%.0f",
                fogColor.getRed(), fogColor.getGreen(), fogColor.getBlue(),
                custom ? fog.getNearPlaneDistance() : 144.0F, custom ? fog.getFarPlaneDistance() : 192.0F);
        if (!fogLine.equals(lastFog)) Main.say(lastFog = fogLine);
    }
}
