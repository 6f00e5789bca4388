/*
 * Handles /msg: it checks that the sender is a player with the configured permission and finds the
 * named online target. It then joins the remaining words into the message and sends it in the
 * sender and receiver formats. It records the two players as each other's partner in the plugin's
 * shared msg map, which RCommand reads to route replies.
 */
package net.galrevik.msg.spigot.command;

import net.galrevik.msg.spigot.MSGSystem;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MSGCommand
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

    // A target name and at least one word are needed, so "/msg Bob" alone gets the usage text.
    if (args.length < 2) {
      player.sendMessage(MSGSystem.getInstance().usage);
      return true;
    }

    Player target = Bukkit.getPlayer(args[0]);

    // Bukkit.getPlayer returns null for an unknown name, so an unknown name and an offline player
    // both get the same offline message.
    if (target == null || !target.isOnline()) {
      player.sendMessage(MSGSystem.getInstance().isoffline);
      return true;
    }

    String msg = "";

    // Each word is prefixed by a space, so "hello there" becomes " hello there" and the formats
    // show the message after a leading space.
    for (int i = 1; i < args.length; i++) {
      msg = msg + " " + args[i];
    }

    // Old entries for both players are dropped, then each is mapped to the other, so whichever of
    // the two runs /r next reaches the other.
    if (MSGSystem.getInstance().msg.containsKey(player)) {
      MSGSystem.getInstance().msg.remove(player);
    }
    if (MSGSystem.getInstance().msg.containsKey(target)) {
      MSGSystem.getInstance().msg.remove(target);
    }
    MSGSystem.getInstance().msg.put(player, target);
    MSGSystem.getInstance().msg.put(target, player);

    player.sendMessage(MSGSystem.getInstance().senderformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
    target.sendMessage(MSGSystem.getInstance().receiverformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
    return true;
  }
}
