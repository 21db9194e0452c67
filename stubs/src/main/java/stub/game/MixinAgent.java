// Stand-in for Fabric Loader's mixin set-up: a java agent that hands the mixin configs named by the
// fabric.mod.json files on the class path to the real Mixin, and weaves the target classes as they load.
package stub.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : modDescriptors()) {
            // Each mixins entry is read as a string, so entries are added for every side;
            // fabric.mod.json also allows an object with config and environment fields, which
            // Fabric Loader accepts, while getAsString here throws on it.
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // The side is always CLIENT here, whereas Fabric Loader sets it from whether it runs as
        // client or server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = (IMixinTransformer) MixinService.factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> cls, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
                        || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("com/google/")) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] woven = transformer.transformClassBytes(dotted, dotted, bytes);
                    return woven == bytes ? null : woven;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> modDescriptors() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }
}
