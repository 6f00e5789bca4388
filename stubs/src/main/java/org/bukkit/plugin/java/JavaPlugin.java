// Stand-in for the Bukkit API, not the real one: a plugin described by the plugin.yml of its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
  private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final File configFile = new File("plugins/" + description.get("name"), "config.yml");
  private FileConfiguration config;

  public void onEnable() {
  }

  public void onDisable() {
  }

  /** Copies the jar's config.yml to the data folder when it is not there yet. */
  public void saveDefaultConfig() {
    if (!configFile.exists()) {
      try {
        configFile.getParentFile().mkdirs();
        Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile.toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      // Unlike Bukkit, no defaults come from the jar's config.yml.
      config = new FileConfiguration(configFile);
    }
    return config;
  }

  /** The command of that name that plugin.yml declares, or null. */
  public PluginCommand getCommand(String name) {
    Map<?, ?> declared = (Map<?, ?>) description.get("commands");
    return declared.containsKey(name) ? commands.computeIfAbsent(name, n -> new PluginCommand()) : null;
  }
}
