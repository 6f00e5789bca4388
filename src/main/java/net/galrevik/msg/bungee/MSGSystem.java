/*
 * BungeeCord plugin entry point: on enable it writes a default YAML config if none exists, loads
 * its message strings into public fields, prints a console banner, runs the update check and
 * registers the /msg and /r commands. The command classes reach these strings and the shared reply
 * map through the static instance, so onEnable must have run before any command executes.
 */
package net.galrevik.msg.bungee;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.galrevik.msg.bungee.command.MSGCommand;
import net.galrevik.msg.bungee.command.RCommand;
import net.galrevik.msg.bungee.utils.UpdateChecker;

public class MSGSystem extends Plugin {

	/**
	 * Used as-is when loading the config throws IOException, because the assignment from the
	 * config is then skipped.
	 */
	public String prefix = "§8» §aSystem §8× §7";
	public String noperms;
	public String msgpermission;
	public String receiverformat;
	public String senderformat;
	public String usage;
	public String isoffline;
	public String noplayer;
	
	/**
	 * Set at the start of onEnable and null before it; every command and UpdateChecker read state
	 * through it.
	 */
	public static MSGSystem instance;
	
	public static MSGSystem getInstance() {
		return instance;
	}
	
	public String version = "1.4";
	
	// Last conversation partner of each player, used by /r
	public HashMap<ProxiedPlayer, ProxiedPlayer> msg = new HashMap<ProxiedPlayer, ProxiedPlayer>();
	
	@Override
	public void onEnable() {
		instance = this;
		
		// Both paths are relative, so they resolve against the proxy process's working directory.
		File file = new File("plugins//Ultra-MSGSystem//config.yml");
		File ordner = new File("plugins//Ultra-MSGSystem");
		
		// The folder has to exist first, otherwise createNewFile below throws IOException for a
		// missing parent directory.
		if(!ordner.exists()) {
			ordner.mkdirs();
		}
		// Defaults are written only when the file is absent, so an existing config is never
		// rewritten or given new keys.
		if(!file.exists()) {
			try {
				file.createNewFile();
				Configuration cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				// Defaults are stored with & colour codes; the translation to § happens once at
				// load time below.
				cfg.set("prefix", "&8» &aSystem &8× &7");
				cfg.set("use-permissions", "syste.msg.use");
				cfg.set("message.no-permission", "%prefix% &cDafür hast du keine Rechte!");
				cfg.set("message.player-offline", "%prefix% &cDieser Spieler ist offline!");
				cfg.set("message.no-player", "%prefix% &cDich hat kein Spieler angeschrieben!");
				cfg.set("message.sender-format", "%prefix% &aDU §7-> §a%target%: &7%message%");
				cfg.set("message.receiver-format", "%prefix% &a%player% §7-> §aDIR: &7%message%");
				cfg.set("message.usage", "%prefix% &cFalsch: &7/msg | /r <Spieler> <Nachricht>");
				// If anything in this block fails, the stack trace is printed and the load below
				// still runs against whatever file exists.
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The load runs in every case, so freshly written defaults and a user-edited file go
		// through the same path.
		try {
			Configuration cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			// The prefix is translated first because every later string substitutes it, e.g. "&8»
			// &aSystem &8× &7" becomes "§8» §aSystem §8× §7" and "%prefix% &cDafür…" becomes that
			// prefix followed by " §cDafür…".
			prefix = cfg.getString("prefix").replace("&", "§");
			 // The permission node goes through the same & and %prefix% replacement as the
			 // messages; the result is passed to hasPermission by both commands.
			 msgpermission = cfg.getString("use-permissions").replace("&", "§").replaceAll("%prefix%", prefix);
			 noperms = cfg.getString("message.no-permission").replace("&", "§").replaceAll("%prefix%", prefix); 
			 senderformat = cfg.getString("message.sender-format").replace("&", "§").replaceAll("%prefix%", prefix);
			 receiverformat = cfg.getString("message.receiver-format").replace("&", "§").replaceAll("%prefix%", prefix);
			 usage =  cfg.getString("message.usage").replace("&", "§").replaceAll("%prefix%", prefix);
			 isoffline = cfg.getString("message.player-offline").replace("&", "§").replaceAll("%prefix%", prefix);
			 noplayer = cfg.getString("message.no-player").replace("&", "§").replaceAll("%prefix%", prefix);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Runs even when loading failed, in which case the message fields may still be null.
		this.init();
	}
	
	private void init() {
		this.getProxy().getConsole().sendMessage("");
		this.getProxy().getConsole().sendMessage("§l                   _ _   _ _   _ _ _    _ _ _ ");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |     |  |     |");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |     |  |     |      \\\\");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      | _ _ |  | _ _ |   ====\\\\  MSG");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |  \\\\    |     |   ====// System");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |   \\\\   |     |      //");
		this.getProxy().getConsole().sendMessage("§l| _ _ _ |   | _ _ _    |      |    \\\\  |     |");
		this.getProxy().getConsole().sendMessage("v" + version);
		this.getProxy().getConsole().sendMessage(prefix + "Starte System...");
		// The update check runs before command registration inside the same try, so any exception
		// thrown by checkVersion skips registerCommands and leaves /msg and /r unregistered.
		try {
			this.getProxy().getConsole().sendMessage(prefix + "Checke Version...");
			UpdateChecker.checkVersion();
			this.getProxy().getConsole().sendMessage(prefix + "Lade config.yml...");
			this.registerCommands();
		} catch (Exception ex) {
			this.getProxy().getConsole().sendMessage("Ein Fehler ist augetreten! Fehlercode: 101");
			this.getProxy().getConsole().sendMessage("Wenn du hilfe brauchst melde dich hier:");
			this.getProxy().getConsole().sendMessage("https://support.example/msgsystem");
		}
	}
	
	/**
	 * No permission is given to the Command objects; each command checks msgpermission itself
	 * inside execute.
	 */
	private void registerCommands() {
		this.getProxy().getPluginManager().registerCommand(this, new MSGCommand("msg"));
		this.getProxy().getPluginManager().registerCommand(this, new RCommand("r"));
	}
	
	/**
	 * Only prints the banner; the reply map is not cleared here.
	 */
	@Override
	public void onDisable() {
		this.getProxy().getConsole().sendMessage("");
		this.getProxy().getConsole().sendMessage("§l                   _ _   _ _   _ _ _    _ _ _ ");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |     |  |     |");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |     |  |     |      \\\\");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      | _ _ |  | _ _ |   ====\\\\  MSG");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |  \\\\    |     |   ====// System");
		this.getProxy().getConsole().sendMessage("§l|       |   |          |      |   \\\\   |     |      //");
		this.getProxy().getConsole().sendMessage("§l| _ _ _ |   | _ _ _    |      |    \\\\  |     |");
		this.getProxy().getConsole().sendMessage("v" + version);
		this.getProxy().getConsole().sendMessage(prefix + "Stoppe System...");
		
	}
}
