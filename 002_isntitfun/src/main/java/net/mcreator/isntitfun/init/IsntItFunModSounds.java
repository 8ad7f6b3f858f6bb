/*
 * Declares the mod's sound events through one deferred registry under the "isnt_it_fun" namespace,
 * so the game creates them during its own registry phase rather than when the class loads. Each
 * field holds a handle that resolves once registration has run. CustomAudioSystem finds its tracks
 * by building the same namespace and path, so the string passed to register and the path inside
 * each ResourceLocation must stay identical.
 */
package net.mcreator.isntitfun.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class IsntItFunModSounds {
	/**
	 * Forge registers the entries only after REGISTRY is attached to the mod event bus; until
	 * then, reading a RegistryObject fails.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "isnt_it_fun");
	/**
	 * The lambda is a supplier that Forge calls during registration, so building the SoundEvent is
	 * deferred until then.
	 */
	public static final RegistryObject<SoundEvent> TWO = REGISTRY.register("two", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "two")));
	public static final RegistryObject<SoundEvent> THREE = REGISTRY.register("three", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "three")));
	public static final RegistryObject<SoundEvent> NINE = REGISTRY.register("nine", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "nine")));
	public static final RegistryObject<SoundEvent> TEN = REGISTRY.register("ten", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "ten")));
	public static final RegistryObject<SoundEvent> ELEVEN = REGISTRY.register("eleven", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "eleven")));
	public static final RegistryObject<SoundEvent> FIVE = REGISTRY.register("five", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "five")));
	/**
	 * These four names are outside MUSIC_POOL, so the random music trigger never selects them.
	 */
	public static final RegistryObject<SoundEvent> ENTITYSPAWNS = REGISTRY.register("entityspawns", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "entityspawns")));
	public static final RegistryObject<SoundEvent> ENTITYSPAWNS2 = REGISTRY.register("entityspawns2", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "entityspawns2")));
	public static final RegistryObject<SoundEvent> ENTITYSPAWNS3 = REGISTRY.register("entityspawns3", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "entityspawns3")));
	public static final RegistryObject<SoundEvent> ENTITYSPAWNS4 = REGISTRY.register("entityspawns4", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "entityspawns4")));
	public static final RegistryObject<SoundEvent> FOUR = REGISTRY.register("four", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "four")));
	public static final RegistryObject<SoundEvent> SIX = REGISTRY.register("six", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "six")));
	public static final RegistryObject<SoundEvent> SEVEN = REGISTRY.register("seven", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "seven")));
	public static final RegistryObject<SoundEvent> EIGHT = REGISTRY.register("eight", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "eight")));
	/**
	 * The order of declaration has no effect on lookups, which go by name; "one" through "eleven"
	 * are all present here, so every MUSIC_POOL lookup can succeed.
	 */
	public static final RegistryObject<SoundEvent> ONE = REGISTRY.register("one", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "one")));
	public static final RegistryObject<SoundEvent> THIRTEEN = REGISTRY.register("thirteen", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "thirteen")));
	public static final RegistryObject<SoundEvent> FOURTEEN = REGISTRY.register("fourteen", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "fourteen")));
	public static final RegistryObject<SoundEvent> FIFTEEN = REGISTRY.register("fifteen", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "fifteen")));
	public static final RegistryObject<SoundEvent> PURGATORYSOUND = REGISTRY.register("purgatorysound", () -> SoundEvent.m_262824_(new ResourceLocation("isnt_it_fun", "purgatorysound")));
}
