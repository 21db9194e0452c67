// Stand-in for Fabric Loader's FabricLoader: the config dir is config/ under the working directory.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> {
            try {
                return Files.createDirectories(Path.of("config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    Path getConfigDir();
}
