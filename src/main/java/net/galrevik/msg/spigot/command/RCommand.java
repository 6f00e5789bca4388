/*
 * Handles /r with the same player and permission checks as /msg. It joins every argument into the
 * message and sends it, in the same sender and receiver formats, to the partner stored for the
 * sender in the plugin's msg map. It never changes the map, so a reply only works after some /msg
 * involved the sender.
 */
package net.galrevik.msg.spigot.command;

import net.galrevik.msg.spigot.MSGSystem;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RCommand
  implements CommandExecutor
{
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if (!(sender instanceof Player)) {
      sender.sendMessage(MSGSystem.getInstance().prefix + "§cDas darf nur ein Spieler!");
      return true;
    }
    Player player = (Player)sender;

    if (!player.hasPermission(MSGSystem.getInstance().msgpermission)) {
      player.sendMessage(MSGSystem.getInstance().noperms);
      return true;
    }

    // There is no target name here, so one word is enough and the loop below starts at index 0.
    if (args.length < 1) {
      player.sendMessage(MSGSystem.getInstance().usage);
      return true;
    }

    String msg = "";

    for (int i = 0; i < args.length; i++) {
      msg = msg + " " + args[i];
    }

    // With no entry, the player was never part of a /msg exchange and gets the noplayer text.
    if (!MSGSystem.getInstance().msg.containsKey(player)) {
      player.sendMessage(MSGSystem.getInstance().noplayer);
      return true;
    }

    Player target = MSGSystem.getInstance().msg.get(player);

    // The stored partner may have left since; the entry stays in the map, and the offline text is
    // sent instead.
    if (!target.isOnline()) {
      player.sendMessage(MSGSystem.getInstance().isoffline);
      return true;
    }

    player.sendMessage(MSGSystem.getInstance().senderformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
    target.sendMessage(MSGSystem.getInstance().receiverformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
    return true;
  }
}
