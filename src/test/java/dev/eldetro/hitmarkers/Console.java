package dev.eldetro.hitmarkers;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandInServer;

/** The built jar in the stand-in server, in this JVM. The update address is the file latest.txt. */
class Console {
	static final Path DATA = Paths.get("plugins/Hitmarkers"), LATEST = Paths.get("latest.txt");
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	final StandInServer server;

	/** Starts with no files in plugins/Hitmarkers but those given as name, text. */
	static Console fresh(String[] files, String... plugins) throws Exception {
		if (Files.exists(DATA)) Files.walk(DATA).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		Files.createDirectories(DATA);
		for (int i = 0; i < files.length; i += 2) Files.write(DATA.resolve(files[i]), files[i + 1].getBytes());
		return new Console(plugins);
	}

	Console(String... plugins) throws Exception {
		System.setProperty("hitmarkers.updateUrl", LATEST.toUri().toString());
		List<String> args = new ArrayList<>(Arrays.asList(plugins));
		args.add(0, "../Hitmarkers.jar");
		server = new StandInServer(new PrintStream(printed, true, "UTF-8"), args.toArray(new String[0]));
	}

	/** Runs the lines, then stops the server; returns what it printed, without colour codes. */
	String run(String... lines) throws IOException {
		server.run(new LinkedBlockingQueue<>(Arrays.asList(String.join("\n", lines).concat("\nstop").split("\n"))));
		return printed.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	/** Replaces a text in a file of plugins/Hitmarkers; the plug-in sees it at its next reload. */
	Console edit(String name, String from, String to) throws IOException {
		Files.write(DATA.resolve(name), file(name).replace(from, to).getBytes());
		return this;
	}

	static String file(String name) throws IOException { return new String(Files.readAllBytes(DATA.resolve(name))); }
}
