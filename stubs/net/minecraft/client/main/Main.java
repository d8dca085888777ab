// Stand-in for Minecraft's start class, which also plays NeoForge's mod loader: it reads the mod id
// from META-INF/neoforge.mods.toml, constructs the @Mod class, registers every @EventBusSubscriber
// class found among the mod's compiled classes on the one event bus, and posts RegisterKeyMappingsEvent.
package net.minecraft.client.main;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    public static void main(String[] args) throws Exception {
        start().run();
    }

    /** Opens the client and loads the mod found on the class path. */
    public static Minecraft start() throws Exception {
        Minecraft minecraft = new Minecraft();
        ClassLoader loader = Main.class.getClassLoader();
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) throw new IllegalStateException("no " + MODS_TOML + " on the class path");
        Matcher id = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes()));
        if (!id.find()) throw new IllegalStateException("no modId in " + MODS_TOML);
        String modId = id.group(1);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(path -> root.relativize(path).toString()).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).sorted().toList();
        }
        for (String name : names) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public no-argument constructor works here; NeoForge can also hand the
                // constructor the mod's event bus, container or Dist.
                type.getConstructor().newInstance();
                System.out.println("[loader] constructed " + name + " for mod " + modId);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)
                    && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                NeoForge.EVENT_BUS.register(type);
                System.out.println("[loader] registered subscriber " + name);
            }
        }
        // Posted on the one game bus; NeoForge posts this event on the mod's own event bus.
        NeoForge.EVENT_BUS.post(new RegisterKeyMappingsEvent(minecraft.options));
        for (KeyMapping key : minecraft.options.keyMappings) System.out.println("[loader] registered key " + key.getName());
        return minecraft;
    }
}
