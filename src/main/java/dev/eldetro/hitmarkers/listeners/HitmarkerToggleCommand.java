package dev.eldetro.hitmarkers.listeners;

import dev.eldetro.hitmarkers.Hitmarkers;
import dev.eldetro.hitmarkers.utils.eldetro.MessageFeedback;
import dev.eldetro.hitmarkers.utils.eldetro.SoundFeedback;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Handles the toggle by catching chat commands before dispatch, so the command names come from
 * config.yml and need no registered command.
 */
public class HitmarkerToggleCommand implements Listener {

    private Hitmarkers main;

    public HitmarkerToggleCommand(Hitmarkers main) {
        this.main = main;
    }

    /**
     * The first token keeps its leading slash and is uppercased, so config entries must look like
     * "/HITMARKERS" to match.
     */
    @EventHandler
    public void onHitmarkerToggleCommand(PlayerCommandPreprocessEvent e) {

        // Grab the raw command
        String command = e.getMessage();

        // Split incoming command, allowing for command arguments to be checked
        String[] commandSplit = command.split("\\s+");

        // Get player
        Player p = e.getPlayer();

        // Return if the command is not in the config.yml toggleCommand.commands list
        if (!main.configFile.getStringList("toggleCommand.commands").contains(commandSplit[0].toUpperCase())) return;

        // If player does not have permission to toggle hitmarkers, send message
        if (!p.hasPermission("hitmarkers.toggle")) {
            // The empty string fills the message's single placeholder.
            MessageFeedback.sendMessage(main, p, "COMMAND_NOPERMISSION", "");
            SoundFeedback.playSound(main, p, "COMMAND_NOPERMISSION");
            // Cancelling stops the server from handling the command further.
            e.setCancelled(true);
            return;
        }

        // Being in toggled means hitmarkers are off for that player, and HitmarkerHit skips them;
        // each use flips that state.
        e.setCancelled(true);

        // If player has toggled off hitmarkers
        if (Hitmarkers.toggled.contains(p.getUniqueId())) {
            // Send enabled hitmarkers message to player
            MessageFeedback.sendMessage(main, p, "COMMAND_TOGGLE_DISABLE", "");
            // Send enabled hitmarkers sound to player
            SoundFeedback.playSound(main, p, "COMMAND_TOGGLE_DISABLE");
            // Remove player from toggled list
            Hitmarkers.toggled.remove(p.getUniqueId());
        } else {
            // Send disabled hitmarkers message to player
            MessageFeedback.sendMessage(main, p, "COMMAND_TOGGLE_ENABLE", "");
            // Send disabled hitmarkers sound to player
            SoundFeedback.playSound(main, p, "COMMAND_TOGGLE_ENABLE");
            // Add player to toggled list
            Hitmarkers.toggled.add(p.getUniqueId());
        }
    }
}
