// Stand-in for the Spigot server, not the real one: it loads the plugin jar in plugins/ by its
// plugin.yml, enables it, runs the lines of standard input and disables the plugin at their end.
package host;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class SpigotServer implements Server {
  private final CommandSender console = (CommandSender) StandIn.console(CommandSender.class);

  public static void main(String[] args) throws Exception {
    SpigotServer server = new SpigotServer();
    Bukkit.setServer(server);
    File jar = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))[0];
    ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, SpigotServer.class.getClassLoader());
    Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
    plugin.onEnable();
    StandIn.run(server.console, Player.class, (sender, words) -> {
      PluginCommand command = plugin.getCommand(words[0]);
      if (command != null) {
        command.getExecutor().onCommand((CommandSender) sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
      }
    });
    plugin.onDisable();
  }

  @Override
  public CommandSender getConsoleSender() {
    return console;
  }

  @Override
  public Player getPlayer(String name) {
    // This matches exact names only, ignoring case. Bukkit's getPlayer also matches a name prefix.
    return (Player) StandIn.players.get(name);
  }
}
