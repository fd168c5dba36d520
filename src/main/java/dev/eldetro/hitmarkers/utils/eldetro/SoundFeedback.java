/*
 * Plays the sound named under sounds.<key> at the player with its volume and pitch, unless enabled
 * is false or absent. A name not in the Sound enum makes Sound.valueOf throw.
 */
package dev.eldetro.hitmarkers.utils.eldetro;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundFeedback {
	
	public static void playSound(Hitmarkers main, Player p, String key) {
		String path = "sounds." + key;
		if (!main.soundsFile.getBoolean(path + ".enabled"))
			return;
		
		p.playSound(p.getLocation(), Sound.valueOf(main.soundsFile.getString(path + ".sound")),
				(float) main.soundsFile.getDouble(path + ".volume"), (float) main.soundsFile.getDouble(path + ".pitch"));
	}
}
