/*
 * Handles /r <message>, sending it to the partner that MSGCommand last stored for the sender. It
 * checks for a player sender, permission and at least one argument, and fails with the no-player
 * message when no partner is stored. The map is left unchanged, so the recipient can reply back
 * the same way.
 */
package net.galrevik.msg.bungee.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.galrevik.msg.bungee.MSGSystem;

public class RCommand extends Command {

	public RCommand(String name) {
		super(name);
	}
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage(MSGSystem.getInstance().prefix + "§cDas darf nur ein Spieler!");
			return;
		}
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		if(!player.hasPermission(MSGSystem.getInstance().msgpermission)) {
			player.sendMessage(MSGSystem.getInstance().noperms);
			return;
		}
		
		if(args.length < 1) {
			player.sendMessage(MSGSystem.getInstance().usage);
			return;
		}
		
		String msg = "";
		
		// Starts at index 0 because /r has no target argument; every word gets a leading space, as
		// in /msg.
		for(int i = 0; i < args.length; i++) {
			msg = msg + " " + args[i];
		}
		
		if(!MSGSystem.getInstance().msg.containsKey(player)) {
			player.sendMessage(MSGSystem.getInstance().noplayer);
			return;
		}
		
		// The value is non-null because MSGCommand only stores players it has already
		// null-checked.
		ProxiedPlayer target = MSGSystem.getInstance().msg.get(player);
		
		// The map keeps player references after a disconnect, so the stored partner may no longer
		// be online.
		if(!target.isConnected()) {
			player.sendMessage(MSGSystem.getInstance().isoffline);
			return;
		}
		
		player.sendMessage(MSGSystem.getInstance().senderformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
		target.sendMessage(MSGSystem.getInstance().receiverformat.replace("%player%", player.getName()).replace("%target%", target.getName()).replace("%message%", msg));
	}
	
}
