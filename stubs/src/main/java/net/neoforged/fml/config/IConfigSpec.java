// Stand-in for FML's IConfigSpec: a config's values, filled from a file or from their defaults.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the values from the file, or resets them to their defaults when file is null. */
    void load(Path file);
}
