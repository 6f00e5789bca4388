/*
 * Bootstraps the plugin: on enable it stores itself in a static field, loads the configured
 * messages with colour codes and the prefix filled in, prints a console banner, runs the update
 * check and then binds the r and msg command executors. Other classes read the message strings as
 * public fields through getInstance(), so those fields are set only after onEnable has run. On
 * disable it prints the banner again with a stop notice.
 */
package net.galrevik.msg.spigot;

import java.util.HashMap;

import net.galrevik.msg.spigot.command.MSGCommand;
import net.galrevik.msg.spigot.command.RCommand;
import net.galrevik.msg.spigot.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MSGSystem
  extends JavaPlugin
{
  /**
   * Default prefix, used only as the text put in for %prefix% inside the configured prefix during
   * enable; after that it is overwritten.
   */
  public String prefix = "§8» §aSystem §8× §7";
  public String noperms;
  public String msgpermission;
  public String receiverformat;
  public String senderformat;
  public String usage;
  public String isoffline;
  public String noplayer;
  public static MSGSystem instance;


  /**
   * Returns the object stored at the start of onEnable, and null before onEnable runs.
   */
  public static MSGSystem getInstance() {
    return instance;
  }


    /**
     * UpdateChecker looks for this value as a substring of the remote response rather than parsing
     * it.
     */
    public String version = "1.4";
    public HashMap<Player, Player> msg = new HashMap<Player, Player>();

  public void onEnable() {
    // This is set before anything else so that UpdateChecker, called from init, can reach this
    // object through getInstance().
    instance = this;
    saveDefaultConfig();
    // The prefix is resolved first so every later message puts in the configured prefix rather
    // than the default, and & becomes the section sign so codes like &a render as colours. If a
    // key is absent, getString yields null and replace throws, so onEnable stops before init.
    this.prefix = getConfig().getString("prefix").replace("&", "§").replaceAll("%prefix%", this.prefix);
    msgpermission = getConfig().getString("use-permissions").replace("&", "§").replaceAll("%prefix%", this.prefix);
    noperms = getConfig().getString("message.no-permission").replace("&", "§").replaceAll("%prefix%", this.prefix);
    senderformat = getConfig().getString("message.sender-format").replace("&", "§").replaceAll("%prefix%", this.prefix);
    receiverformat = getConfig().getString("message.receiver-format").replace("&", "§").replaceAll("%prefix%", this.prefix);
    usage = getConfig().getString("message.usage").replace("&", "§").replaceAll("%prefix%", this.prefix);
    isoffline = getConfig().getString("message.player-offline").replace("&", "§").replaceAll("%prefix%", this.prefix);
    noplayer = getConfig().getString("message.no-player").replace("&", "§").replaceAll("%prefix%", this.prefix);
    init();

  }

  private void init() {
    Bukkit.getConsoleSender().sendMessage("");
    Bukkit.getConsoleSender().sendMessage("§l                   _ _   _ _   _ _ _    _ _ _ ");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |     |  |     |");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |     |  |     |      \\\\");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      | _ _ |  | _ _ |   ====\\\\  MSG");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |  \\\\    |     |   ====// System");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |   \\\\   |     |      //");
    Bukkit.getConsoleSender().sendMessage("§l| _ _ _ |   | _ _ _    |      |    \\\\  |     |");
    Bukkit.getConsoleSender().sendMessage("v" + version);
    Bukkit.getConsoleSender().sendMessage(this.prefix + "Starte System...");
    // Both steps share one try block. If the version check throws, for example when the request
    // fails, registerCommands is skipped, the commands get no executors, and only the error text
    // is logged.
    try {
      Bukkit.getConsoleSender().sendMessage(this.prefix + "Checke Version...");
      UpdateChecker.checkVersion();
      Bukkit.getConsoleSender().sendMessage(this.prefix + "Lade config.yml...");
      registerCommands();
    }
    catch (Exception ex) {
      Bukkit.getConsoleSender().sendMessage("Ein Fehler ist augetreten! Fehlercode: 101");
      Bukkit.getConsoleSender().sendMessage("Wenn du hilfe brauchst melde dich hier:");
      Bukkit.getConsoleSender().sendMessage("https://support.example/discord");
    }
  }
  private void registerCommands() {
    getCommand("r").setExecutor(new RCommand());
    getCommand("msg").setExecutor(new MSGCommand());
  }

  public void onDisable() {
    Bukkit.getConsoleSender().sendMessage("");
    Bukkit.getConsoleSender().sendMessage("§l                   _ _   _ _   _ _ _    _ _ _ ");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |     |  |     |");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |     |  |     |      \\\\");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      | _ _ |  | _ _ |   ====\\\\  MSG");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |  \\\\    |     |   ====// System");
    Bukkit.getConsoleSender().sendMessage("§l|       |   |          |      |   \\\\   |     |      //");
    Bukkit.getConsoleSender().sendMessage("§l| _ _ _ |   | _ _ _    |      |    \\\\  |     |");
    Bukkit.getConsoleSender().sendMessage("v" + version);
    Bukkit.getConsoleSender().sendMessage(this.prefix + "Stoppe System...");
  }
}
