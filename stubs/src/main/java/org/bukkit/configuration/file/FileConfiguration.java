// Stand-in for the Bukkit API (see README): only what the plug-in calls.
// SnakeYAML reads and writes the files; a path with dots names nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
  private final Map<String, Object> root;
  private FileConfiguration defaults;
  private boolean copyDefaults;

  protected FileConfiguration(Map<String, Object> root) {
    this.root = root;
  }

  public FileConfiguration options() {
    return this;
  }

  /** With true, save writes the defaults too, under the values that are set. */
  public FileConfiguration copyDefaults(boolean copyDefaults) {
    this.copyDefaults = copyDefaults;
    return this;
  }

  /** A read of a missing path falls back to the defaults. */
  public void setDefaults(FileConfiguration defaults) {
    this.defaults = defaults;
  }

  private Object get(String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return node == null && defaults != null ? defaults.get(path) : node;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    // A numeric string gives 0 here, where Bukkit's getInt parses it.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public List<Integer> getIntegerList(String path) {
    List<Integer> list = new ArrayList<>();
    Object value = get(path);
    if (value instanceof List) {
      for (Object item : (List<?>) value) {
        // String items are dropped here, where Bukkit's getIntegerList parses them.
        if (item instanceof Number) list.add(((Number) item).intValue());
      }
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    Map<String, Object> section = root;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
      section = (Map<String, Object>) section.get(keys[i]);
    }
    // Setting null stores a null entry here, where Bukkit removes the key.
    section.put(keys[keys.length - 1], value);
  }

  public void save(File file) throws IOException {
    file.getAbsoluteFile().getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(copyDefaults && defaults != null ? merge(root, defaults.root) : root, writer);
    }
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
    Map<String, Object> merged = new LinkedHashMap<>(defaults);
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      Object fallback = defaults.get(entry.getKey());
      merged.put(entry.getKey(), entry.getValue() instanceof Map && fallback instanceof Map
          ? merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) fallback) : entry.getValue());
    }
    return merged;
  }
}
