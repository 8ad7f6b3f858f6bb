package net.mcreator.isntitfun;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Sky and fog of the alpha dimension, registered as "isnt_it_fun:alpha_effects". The fog colour
 * and distance themselves are set by AlphaQuestionSystem.ClientAlphaSystem.
 */
@OnlyIn(Dist.CLIENT)
public class AlphaDimensionEffects extends DimensionSpecialEffects {
    public AlphaDimensionEffects() {
        super(Float.NaN, true, DimensionSpecialEffects.SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        return fogColor;
    }

    @Override
    public boolean m_5781_(int x, int y) {
        return false;
    }
}
