/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(String type, Entity attacker) {
        this.attacker = attacker;
    }

    public Entity getEntity() { return attacker; }
    public Entity m_7639_() { return getEntity(); }
}
