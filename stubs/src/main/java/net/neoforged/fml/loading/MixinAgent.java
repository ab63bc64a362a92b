// Stand-in for the Mixin part of NeoForge's launcher: a Java agent that applies, with the real
// Mixin library, every mixin config named under [[mixins]] in each META-INF/neoforge.mods.toml
// on the class path.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] EXCLUDED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/", "net/neoforged/fml/loading/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name the service directly: ServiceLoader may otherwise pick sponge-mixin's own providers.
        System.setProperty("mixin.service", MixinHostService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (Config modsToml : ModLoader.modsTomls()) {
            List<Config> mixins = modsToml.getOrElse("mixins", List.of());
            for (Config mixin : mixins) Mixins.addConfiguration(mixin.get("config"));
        }
        MixinHostService service = (MixinHostService) MixinService.getService();
        service.createTransformer(); // registers itself as the environment's active transformer
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT); // without it no mixin is applied
        IMixinTransformer mixin = (IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (internalName == null || redefined != null || isExcluded(internalName)) return null;
                String name = internalName.replace('/', '.');
                try {
                    byte[] out = mixin.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // the JVM swallows exceptions thrown here: report and stop
                    System.err.println("[mixin-agent] mixin transformation of " + name + " failed:");
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static boolean isExcluded(String internalName) {
        for (String prefix : EXCLUDED) {
            if (internalName.startsWith(prefix)) return true;
        }
        return false;
    }
}
