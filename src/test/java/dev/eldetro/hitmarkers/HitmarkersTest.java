/*
 * Starts the built plug-in through Console, feeds it console lines (joins, shots, teleports,
 * waits, commands) and checks the colour-stripped output or the files under plugins/Hitmarkers.
 * Each test begins with Console.fresh so earlier files don't carry over. Only the toggle test
 * opens a second Console on the same files, to check what survives a restart.
 */
package dev.eldetro.hitmarkers;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.event.*;
import org.junit.jupiter.api.Test;

/** The plug-in's features, run from the stand-in server's console. */
class HitmarkersTest {
	static final String[] NO_FILES = {};
	/**
	 * Moving b to x 10 makes reports read 'from 10m'. VERSION is null unless the
	 * hitmarkers.version property is set.
	 */
	static final String PLAYERS = "join a\njoin b\ntp b 10 64 0", VERSION = System.getProperty("hitmarkers.version");

	@Test
	void startWritesAndCompletesTheFilesHooksLaterAndStopSavesToggles() throws Exception {
		Console console = Console.fresh(new String[] {"config.yml", "settings:\n  particles:\n    amount: 3\n"});
		// Read from printed itself, since run strips every § code and this checks an exact
		// start-up colour sequence.
		assertTrue(console.printed.toString("UTF-8").contains("\u00a7lH\u00a7x\u00a7f\u00a7f\u00a71\u00a72\u00a71\u00a72\u00a7li"));
		assertFalse(console.printed.toString().contains("Attempting hooks"));
		// The hook attempt appears only after the wait and, with no other plug-ins, finds nothing.
		assertTrue(console.run("join a", "say a /hmtoggle", "wait 61").contains("Attempting hooks...\n[Hitmarkers] Did not find any plugins to hook into!"));
		// The given amount 3 is kept and the absent notifications key is added.
		assertTrue(Console.file("config.yml").contains("amount: 3") && Console.file("config.yml").contains("notifications: true"));
		// Holds a's offline UUID, since a toggled before stop.
		assertTrue(Console.file("data.yml").contains(UUID.nameUUIDFromBytes("OfflinePlayer:a".getBytes()).toString()));
	}

	@Test
	void shooterIsToldOfHitsHeadshotsAndKills() throws Exception {
		// b's health reads 14, then 4, then b dies; the second shot's extra argument makes it a
		// headshot.
		String output = Console.fresh(NO_FILES).run(PLAYERS, "shoot a b", "wait 10", "shoot a b 1.6", "wait 10", "shoot a b", "shoot b a", "wait 10");
		assertTrue(output.contains("[a actionbar] Hit b from 10m (14 HP)\n[a sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0\n"
				+ "[a actionbar] Headshot! b from 10m (4 HP)\n[a sound] ENTITY_ARROW_HIT_PLAYER 1.0 1.0\n"
				+ "b died\n[a actionbar] Killed b from 10m\n[a sound] ENTITY_PLAYER_LEVELUP 1.0 1.0"));
	}

	@Test
	void noReportWithoutPermissionForSelfHitsOrInADisabledWorld() throws Exception {
		// No action-bar line may appear in any of three cases: c lacks hitmarkers.view, a shoots
		// itself, and c stands in world_disabled.
		assertFalse(Console.fresh(NO_FILES).run("join a", "join c -hitmarkers.view", "shoot c a", "wait 10", "shoot a a", "wait 10",
				"tp c 5 64 0 world_disabled", "shoot a c", "wait 10").contains("actionbar"));
	}

	@Test
	void onlyListedMobsAreReportedAndNeverAsHeadshots() throws Exception {
		// Only COW is listed. The zombie zed is never named, and the cow's shot with the headshot
		// argument still reads 'Hit'.
		String output = Console.fresh(new String[] {"config.yml", "settings:\n  mobs:\n    entities: [COW]\n"})
				.run("join a", "spawn ZOMBIE zed", "spawn COW bess", "tp bess 0 64 5", "shoot a zed", "shoot a bess 1.6", "wait 10");
		assertFalse(output.contains("zed"));
		assertTrue(output.contains("[a actionbar] Hit bess from 5m (14 HP)"));
	}

	@Test
	void toggleNeedsPermissionSilencesHitsAndSurvivesARestart() throws Exception {
		String output = Console.fresh(NO_FILES).run("join c -hitmarkers.toggle", "say c /hmtoggle", "join a", "say a /hmtoggle");
		assertTrue(output.contains("[c actionbar] [Hitmarkers] You do not have permission to do that!\n[c sound] ENTITY_VILLAGER_NO 1.0 1.0\n"
				+ "a joined the game\n[a actionbar] [Hitmarkers] Hitmarkers are now disabled.\n[a sound] BLOCK_NOTE_BLOCK_PLING 1.0 0.5"));
		// Same files, so a starts disabled and the first shot is silent until the upper-case
		// /HMTOGGLE re-enables reports.
		output = new Console().run(PLAYERS, "shoot a b", "wait 10", "say a /HMTOGGLE", "shoot a b", "wait 10");
		assertTrue(output.contains("b joined the game\n[a actionbar] [Hitmarkers] Hitmarkers are now enabled.\n[a sound] BLOCK_NOTE_BLOCK_PLING 1.0 2.0\n[a actionbar] Hit b"));
	}

	@Test
	void trailFollowsTheArrowOfAPermittedPlayerUntilItLands() throws Exception {
		String output = Console.fresh(NO_FILES).run("join a hitmarkers.trail.flame", "join b", "tp b 10 64 0", "shoot a b", "wait 10", "shoot b a", "wait 10");
		// Three FLAME lines, all from a's arrow, as b lacks the trail permission; split yields one
		// more piece than there are matches.
		assertEquals(3, output.split("\\[world] FLAME x10 at").length - 1);
	}

	@Test
	void commandShowsHelpAndVersionCompletesAndReloads() throws Exception {
		// The edit takes effect only at the console reload, so only the shot after it reaches
		// chat; a's own reload is refused.
		String output = Console.fresh(NO_FILES).edit("config.yml", "chat: false", "chat: true")
				.run(PLAYERS, "hitmarkers", "say a /hitmarker version", "tab a /hitmarkers ", "say a /hitmarkers reload", "hitmarkers reload", "shoot a b", "wait 10");
		assertTrue(output.contains("[Hitmarkers] /hitmarkers help, version, reload\n[Hitmarkers] Toggle: /hmtoggle, /hitmarkerstoggle\n"
				+ "[a] [Hitmarkers] Running version " + VERSION + "\n[a tab] [help, version, reload]\n"
				+ "[a actionbar] [Hitmarkers] You do not have permission to do that!\n[a sound] ENTITY_VILLAGER_NO 1.0 1.0\n"
				+ "[Hitmarkers] Reloaded the configuration files!\n[a] Hit b from 10m"));
	}

	@Test
	void newerVersionIsAnnouncedToTheConsoleAndPermittedPlayers() throws Exception {
		Files.write(Console.LATEST, "9.9.9".getBytes());
		// Only b, an op, is told; a gets no chat line.
		String output = Console.fresh(NO_FILES).run("wait 101", "join a", "join b op");
		assertTrue(output.contains("Running on " + VERSION + " while latest is 9.9.9!"));
		assertTrue(output.contains("b joined the game\n[b] [Hitmarkers] A new update is available!"));
		assertFalse(output.contains("[a]"));
		Files.write(Console.LATEST, VERSION.getBytes());
		assertFalse(Console.fresh(NO_FILES).run("wait 101", "join b op").contains("new update"));
		// Deleted so no other test sees an update.
		Files.delete(Console.LATEST);
	}

	@Test
	void worldGuardReportsOnlyShotsFromWhitelistedRegions() throws Exception {
		for (String version : new String[] {"7.0", "6.2"}) {
			String output = Console.fresh(NO_FILES, "WorldGuard=" + version)
					.run(PLAYERS, "region world arena -5 0 -5 5 100 5", "wait 61", "shoot a b", "wait 10", "tp a 50 64 0", "shoot a b", "wait 10");
			assertTrue(output.contains("Hooked into WorldGuard (" + version.charAt(0) + ".x)!"));
			// Two pieces means exactly one report, the one from inside the region.
			assertEquals(2, output.split("Hit b").length);
		}
	}

	@Test
	void townyPreventsReportsBetweenResidentsOfOneTown() throws Exception {
		// a and b share rome and c is in paris; the wait lets the Towny hook start.
		String output = Console.fresh(NO_FILES, "Towny").run("join a", "join b", "join c", "town a rome", "town b rome", "town c paris", "wait 61", "shoot a b", "shoot a c", "wait 10");
		assertFalse(output.contains("Hit b"));
		assertTrue(output.contains("Hit c"));
	}

	@Test
	void placeholdersAreFilledWhenPlaceholderApiIsPresent() throws Exception {
		// %player_name% is filled with the shooter a and {0} with the victim b.
		assertTrue(Console.fresh(new String[] {"messages.yml", "messages:\n  EVENT_HIT_NORMAL: '%player_name% hit {0}'\n"}, "PlaceholderAPI")
				.run(PLAYERS, "shoot a b", "wait 10").contains("[a actionbar] a hit b"));
	}

	@Test
	void apiReadsTheSettingsAndTheHitEventCanBeCancelled() throws Exception {
		Console console = Console.fresh(new String[] {"sounds.yml", "sounds:\n  EVENT_HIT_NORMAL:\n    sound: ENTITY_PLAYER_LEVELUP\n"});
		Class<?> api = console.server.getPlugin("Hitmarkers").getClass().getClassLoader().loadClass("dev.eldetro.hitmarkers.api.HitmarkersAPI");
		assertEquals("ENTITY_PLAYER_LEVELUP", api.getMethod("getHitSoundName").invoke(null));
		assertEquals(false, api.getMethod("isTitleEnabled").invoke(null));
		// Cancels each HitmarkersHitEvent, matched by simple name so the test needs no
		// compile-time reference to that class.
		console.server.registerEvents(new Listener() {
			@EventHandler
			public void on(Event event) {
				if (event.getClass().getSimpleName().equals("HitmarkersHitEvent")) ((Cancellable) event).setCancelled(true);
			}
		}, null);
		// Titles are turned on, yet 'Hit b' never shows because the event is cancelled.
		assertFalse(console.edit("config.yml", "title: false", "title: true").run(PLAYERS, "hitmarkers reload", "shoot a b", "wait 10").contains("Hit b"));
		assertEquals(true, api.getMethod("isTitleEnabled").invoke(null));
	}
}
