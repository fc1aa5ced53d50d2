// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
  private YamlConfiguration(Map<String, Object> root) {
    super(root == null ? new LinkedHashMap<>() : root);
  }

  /** A missing file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    if (!file.isFile()) return new YamlConfiguration(null);
    try (InputStream stream = Files.newInputStream(file.toPath())) {
      return loadConfiguration(stream);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  public static YamlConfiguration loadConfiguration(InputStream stream) {
    return new YamlConfiguration(new Yaml().load(stream));
  }
}
