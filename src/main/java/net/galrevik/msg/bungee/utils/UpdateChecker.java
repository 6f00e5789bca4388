/*
 * Fetches the latest version text from the Spigot resource update endpoint and compares it with
 * MSGSystem.version, printing either an up-to-date or an outdated notice to the console.
 */
package net.galrevik.msg.bungee.utils;

import net.galrevik.msg.bungee.MSGSystem;

public class UpdateChecker {

	/**
	 * Records the outcome of the most recent checkVersion call.
	 */
	public static boolean UpdateVerfügbar;

	public static void checkVersion() {
		
		String check = URLUtils.ReadURL("https://api.spigotmc.org/legacy/update.php?resource=72131");
		// This is a substring test, not equality: a response of "1.5" counts as outdated, while
		// "1.4.2" contains "1.4" and is reported as up to date. Any exception thrown here
		// propagates to MSGSystem.init.
		if(check.contains(MSGSystem.getInstance().version)) {
			MSGSystem.getInstance().getProxy().getConsole().sendMessage(MSGSystem.getInstance().prefix + "§8Es sind keine neuen Updates verfügbar!");
			UpdateVerfügbar = false;
		} else {
			MSGSystem.getInstance().getProxy().getConsole().sendMessage(MSGSystem.getInstance().prefix + "§cDas BungeeSystem ist veraltet lade dir hier die neue Version runter:");
			MSGSystem.getInstance().getProxy().getConsole().sendMessage(MSGSystem.getInstance().prefix + "§chttps://www.spigotmc.org/resources/72131");
			UpdateVerfügbar = true;
		}
	}

}
