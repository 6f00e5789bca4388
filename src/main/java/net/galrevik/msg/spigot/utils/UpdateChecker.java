/*
 * Fetches the latest published version string, compares it with the running plugin's version, logs
 * the result to the console and records it in a static flag.
 */
package net.galrevik.msg.spigot.utils;

import net.galrevik.msg.spigot.MSGSystem;

import org.bukkit.Bukkit;

public class UpdateChecker
{
  public static boolean UpdateVerfügbar;
  public static void checkVersion() {
    String check = URLUtils.ReadURL("https://api.spigotmc.org/legacy/update.php?resource=72131");
    
    // This is a plain contains test, so for version 1.4 a response of 1.4.1 also counts as
    // current.
    if (check.contains(MSGSystem.getInstance().version)) {
      Bukkit.getConsoleSender().sendMessage(MSGSystem.getInstance().prefix + "§8Es sind keine neuen Updates verfügbar!");
      UpdateVerfügbar = false;
    }
    else {
      Bukkit.getConsoleSender().sendMessage(MSGSystem.getInstance().prefix + "§cDas BungeeSystem ist veraltet lade dir hier die neue Version runter:");
      Bukkit.getConsoleSender().sendMessage(MSGSystem.getInstance().prefix + "§chttps://www.spigotmc.org/resources/72131");
      UpdateVerfügbar = true;
    }
  }
}
