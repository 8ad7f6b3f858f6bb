/*
 * Checks that exactly one mod, isnt_it_fun, loads and registers its sounds, entity types, block,
 * dimension effects and four dimensions. It then sends one packet over each network channel. The
 * server's overlay packet and fog trigger must reach the client, opening the jumpscare screen and
 * setting the post effect. The client's Yes answer to the alpha question must reach the server,
 * which moves the player into the alpha dimension.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("isnt_it_fun", path);
    }

    @Test
    void theModLoadsWithItsRegistriesDimensionsAndCommands() throws Exception {
        // substring(11) strips the 11 characters of "loaded mod ", so the list must be exactly one
        // id.
        assertEquals(List.of("isnt_it_fun"), List.copyOf(Main.SAID.stream().filter(l -> l.startsWith("loaded mod ")).map(l -> l.substring(11)).toList()));
        for (String sound : new String[] {"fifteen", "fourteen", "thirteen", "purgatorysound", "one", "eleven"})
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(id(sound)), sound);
        for (String type : new String[] {"dontlook", "woodtaker", "imaginarychaser"})
            assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id(type)).create(Main.server.overworld()), type);
        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("nostalgic_block")));
        // The effects registered under ALPHA_EFFECTS_ID must be the mod's AlphaDimensionEffects.
        assertInstanceOf(AlphaDimensionEffects.class, DimensionSpecialEffects.forType(AlphaQuestionSystem.ALPHA_EFFECTS_ID));
        for (String dim : new String[] {"alphadimension", "thenostalgichouse", "the_maze", "the_woodland"})
            assertNotNull(Main.server.getLevel(ResourceKey.create(Registries.DIMENSION, id(dim))), dim);

        // A packet of each channel crosses the loopback: the server's I need you overlay and fog
        // reach the client, the client's answer reaches the server.
        INeedYouSystem.PACKET_HANDLER.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> Main.player),
                new INeedYouSystem.OverlayStatePacket(true));
        // After one tick, the overlay packet has opened the jumpscare screen and the fog trigger
        // has set the horror_sat post shader.
        PurgatoryFogNetwork.trigger(Main.player, 5);
        Main.tick(1);
        assertInstanceOf(INeedYouSystem.JumpscareScreen.class, Main.client.screen);
        assertEquals("isnt_it_fun:shaders/post/horror_sat.json", Main.client.gameRenderer.currentEffect().getName());
        // The command opens the question. Pressing Yes and ticking twice closes the screen and
        // moves the player into alphadimension.
        Main.handle("/isnt_it_fun run alpha question");
        Main.tick(1);
        Main.handle("press Yes");
        Main.tick(2);
        assertNull(Main.client.screen);
        assertEquals("isnt_it_fun:alphadimension", Main.player.serverLevel().dimension().location().toString());
    }
}
