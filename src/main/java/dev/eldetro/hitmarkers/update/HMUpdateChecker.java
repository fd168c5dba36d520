/*
 * Reads the first line of the update address, by default Spigot's legacy update endpoint for
 * resourceID. It keeps that line, trimmed, for getLatestVersion and reports whether it differs
 * from the running version.
 */
package dev.eldetro.hitmarkers.update;

import dev.eldetro.hitmarkers.Hitmarkers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The system property hitmarkers.updateUrl sets another update address.
 */
public class HMUpdateChecker {
	
	private Hitmarkers main;
	private int resourceID;
	private String latestVersion;
	
	public HMUpdateChecker(Hitmarkers main, int resourceID) {
		this.main = main;
		this.resourceID = resourceID;
	}
	
	public boolean checkForUpdates() throws IOException {
		URLConnection connection = new URL(System.getProperty("hitmarkers.updateUrl",
				"https://api.spigotmc.org/legacy/update.php?resource=" + resourceID)).openConnection();
		// Allows five seconds each for connecting and reading; a timeout ends the check with an
		// IOException.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			latestVersion = reader.readLine().trim();
		}
		// This is plain string inequality, so an older '1.2' against a running '1.3' also returns
		// true.
		return !latestVersion.equals(main.version);
	}
	
	public String getLatestVersion() {
		return latestVersion;
	}
}
