// Stand-in for the Bukkit API, not the real one: a YAML file read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private final Map<?, ?> root;

  public FileConfiguration(File file) {
    try (InputStream in = new FileInputStream(file)) {
      root = new Yaml().load(in);
    } catch (IOException e) {
      // Unlike Bukkit, a missing file throws here.
      throw new UncheckedIOException(e);
    }
  }

  /** The text at a path such as "message.usage", or null. */
  public String getString(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value == null ? null : value.toString();
  }
}
