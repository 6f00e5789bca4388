// Stand-in for the Bukkit API, not the real one: the server behind Bukkit's static methods.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface Server {
  CommandSender getConsoleSender();

  /** The online player of that name, or null. */
  Player getPlayer(String name);
}
