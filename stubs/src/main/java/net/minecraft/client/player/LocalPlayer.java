/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Follows its server player's level, position and effects; its own rotation goes back. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final Input input = new Input();
    private final ServerPlayer serverPlayer;
    private float sentYaw, sentPitch;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        this.serverPlayer = serverPlayer;
        syncFromServer(level);
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }
    @Override protected int getPermissionLevel() { return serverPlayer.permissionLevel; }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        Main.say((actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    public void syncFromServer(ClientLevel clientLevel) {
        level = clientLevel;
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setDeltaMovement(serverPlayer.getDeltaMovement());
        if (serverPlayer.rotationChanged) {
            serverPlayer.rotationChanged = false;
            setYRot(serverPlayer.getYRot());
            setXRot(serverPlayer.getXRot());
            sentYaw = getYRot();
            sentPitch = getXRot();
        }
        effects.clear();
        effects.putAll(serverPlayer.getActiveEffectsMap());
    }

    /** The movement packet: the rotation the client turned to, and the input of this tick. */
    public void sendToServer() {
        if (getYRot() != sentYaw || getXRot() != sentPitch) {
            sentYaw = getYRot();
            sentPitch = getXRot();
            serverPlayer.setYRot(sentYaw);
            serverPlayer.setXRot(sentPitch);
        }
        serverPlayer.forwardImpulse = input.f_108567_;
    }

    @Override public void tick() {}
}
