// Stand-in for NeoForge's mod loading: finds the @Mod class of the mod id in the mods.toml,
// constructs it with its ModContainer, then posts the setup events on its mod bus.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    static List<Config> modsTomls() throws IOException {
        List<Config> tomls = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(MODS_TOML))) tomls.add(parse(url));
        return tomls;
    }

    private static Config parse(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(reader);
        }
    }

    /** Loads the (one) mod on the class path, with its configs read from gameDir/config. */
    public static ModContainer load(Path gameDir) throws Exception {
        URL url = ClassLoader.getSystemResource(MODS_TOML);
        List<Config> mods = parse(url).get("mods");
        // Only the first mods entry of one mods.toml is loaded, whereas FML loads every mod it
        // finds.
        String modId = mods.get(0).get("modId");
        ModContainer container = new ModContainer(modId, gameDir);
        ModLoadingContext.get().setActiveContainer(container);
        // Only a constructor taking just a ModContainer is looked up, whereas FML also accepts
        // constructors taking IEventBus, Dist or no arguments.
        Class.forName(findModClass(Path.of(url.toURI()).getParent().getParent(), modId)).getConstructor(ModContainer.class).newInstance(container);
        container.getEventBus().post(new FMLCommonSetupEvent());
        // Client setup is always posted here, whereas FML posts it only on the client and posts
        // dedicated-server setup instead on a server.
        container.getEventBus().post(new FMLClientSetupEvent());
        return container;
    }

    /** Reads the class files' annotations without loading the classes, as FML's scan does. */
    private static String findModClass(Path root, String modId) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String[] found = new String[1];
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (!MOD_ANNOTATION.equals(descriptor)) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) {
                                    if (modId.equals(value)) found[0] = reader.getClassName().replace('/', '.');
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
                if (found[0] != null) return found[0];
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
    }
}
