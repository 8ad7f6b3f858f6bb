/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.server.level;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerGamePacketListenerImpl f_8906_ = connection;
    private final MinecraftServer server;
    /**
     * Every player starts with permission level 4, full operator rights; in the game the level
     * comes from the server's operator list.
     */
    public int permissionLevel = 4;
    /** The forward input the client sent for this tick. */
    public float forwardImpulse;
    /** Set by a teleport so the client takes the server's rotation. */
    public boolean rotationChanged;
    private int sleepTicks = -1;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public ServerLevel m_284548_() { return serverLevel(); }
    @Override protected int getPermissionLevel() { return permissionLevel; }

    public void teleportTo(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        boolean moved = target != level || distanceToSqr(x, y, z) >= 4.0;
        if (target != level) {
            serverLevel().removePlayer(this);
            level = target;
            target.addPlayer(this);
        }
        moveTo(x, y, z, yaw, pitch);
        rotationChanged = true;
        if (moved) Main.say(String.format("teleport: %s %.1f %.1f %.1f", target.dimension().location(), x, y, z));
    }
    public void m_8999_(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        teleportTo(target, x, y, z, yaw, pitch);
    }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        connection.send(() -> Main.say((actionBar ? "action bar: " : "chat: ") + message.getString()));
    }

    @Override public boolean addEffect(MobEffectInstance instance) {
        Main.say("effect: " + instance.getEffect() + " for " + instance.getDuration() + " ticks");
        return super.addEffect(instance);
    }

    @Override protected void onEffectRemoved(MobEffectInstance instance) { Main.say("effect ended: " + instance.getEffect()); }

    public void startSleeping() {
        sleepTicks = 0;
        Main.say("sleeping");
    }

    /** Wakes the player; a full sleep is one that ran its course. */
    public void stopSleeping(boolean wakeImmediately) {
        sleepTicks = -1;
        Main.say("woke up");
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, !wakeImmediately));
    }

    @Override public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (forwardImpulse != 0) {
            Vec3 look = getLookAngle();
            Vec3 walk = new Vec3(look.x, 0, look.z).normalize().scale(forwardImpulse * getAttributeValue(Attributes.MOVEMENT_SPEED) * 2.16);
            setDeltaMovement(walk.x, getDeltaMovement().y, walk.z);
        }
        super.tick();
        // A lone sleeper wakes after 100 ticks and the overworld jumps to the next multiple of
        // 24000, for example from 13000 to 24000. The game waits until enough players are asleep.
        if (sleepTicks >= 0 && ++sleepTicks >= 100) {
            ServerLevel overworld = server.overworld();
            overworld.setDayTime((overworld.getDayTime() / 24000L + 1) * 24000L);
            stopSleeping(false);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
