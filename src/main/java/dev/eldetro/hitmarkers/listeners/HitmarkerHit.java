package dev.eldetro.hitmarkers.listeners;

import dev.eldetro.hitmarkers.Hitmarkers;
import dev.eldetro.hitmarkers.api.HitmarkersHitEvent;
import dev.eldetro.hitmarkers.hooks.TownyDamageChecker;
import dev.eldetro.hitmarkers.hooks.WorldGuardDecider;
import dev.eldetro.hitmarkers.utils.eldetro.MessageFeedback;
import dev.eldetro.hitmarkers.utils.eldetro.SoundFeedback;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Listens for arrow hits by a player on a living entity and reports a hit or kill to the shooter a
 * few ticks later, through a cancellable HitmarkersHitEvent.
 */
public class HitmarkerHit implements Listener {

    private Hitmarkers main;

    public HitmarkerHit(Hitmarkers main) {
        this.main = main;
    }

    Boolean debug = false;

    /**
     * At NORMAL priority, listeners at LOWEST and LOW have already run, so any cancellation they
     * make is caught by the isCancelled check.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBowHit(EntityDamageByEntityEvent e) {
        // Return if event cancelled
        if (e.isCancelled()) return;
        // Return if not a LivingEntity
        if (!(e.getEntity() instanceof LivingEntity)) return;

        // Only arrows count, so melee hits and other projectiles get no hitmarker.
        if (e.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getDamager();
            if (arrow.getShooter() instanceof Player) {
                Player shooter = (Player) arrow.getShooter();
                // Players without hitmarkers.view get nothing, whatever their toggle state.
                if (!shooter.hasPermission("hitmarkers.view")) {
                    return;
                }
                // If player has hitmarkers toggled off, do nothing
                if (Hitmarkers.toggled.contains(shooter.getUniqueId())) return;

                LivingEntity victim = (LivingEntity) e.getEntity();

                if (victim instanceof Player) {

                    // Cast victim as player
                    Player targetPlayer = (Player) victim;

                    // Return if player shooting themself
                    if (targetPlayer == shooter) return;

                    // Return if the player is a NPC
                    if (targetPlayer.hasMetadata("NPC")) return;

                    // Return if Towny is hooked and Towny would cancel this damage
                    if (Hitmarkers.townyAdvanced) {
                        if (TownyDamageChecker.cancelDamage(shooter, victim)) {
                            return;
                        }
                    }

                    // Return if victim is in a disabled world
                    if (main.configFile.getStringList("settings.disabledWorlds").contains(targetPlayer.getWorld().getName()))
                        return;

                    // Return if victim is outside the worldguard region(s) enabled in config.yml
                    if (Hitmarkers.hookWorldGuard && main.configFile.getBoolean("hooks.worldguard.enabled"))
                        if (!WorldGuardDecider.isInEnabledRegion(main, shooter)) return;

                    // Get distance between shooter and target
                    double distance = shooter.getLocation().distance(targetPlayer.getLocation());

                    // Configure distance output for hitmarker message
                    DecimalFormat df = new DecimalFormat("#.##");

                    boolean headshot;
                    // Arrow above the victim's head height counts as a headshot and deals extra damage
                    if ((arrow.getLocation().getY() - victim.getLocation().getY()) > 1.4 && main.configFile.getBoolean("settings.headshots.enabled")) {
                        // A headshot is an arrow more than 1.4 blocks above the victim's feet:
                        // feet at 64.0 and arrow at 65.5 gives 1.5. The extra damage is applied at
                        // once, so it can be what kills and turns the report into a kill shot.
                        headshot = true;
                        targetPlayer.damage(main.configFile.getDouble("settings.headshots.extraDamage"));
                    } else {
                        headshot = false;
                    }

                    // "#.##" keeps at most two decimals and drops trailing zeros: 12.3456 gives
                    // "12.35" and 12.0 gives "12".
                    String distance_convert = df.format(distance);

                    // The 5-tick delay (0.25 s at 20 ticks per second) lets the damage land first,
                    // so isDead and getHealth show the state after the hit.
                    new BukkitRunnable() {
                        public void run() {
                            // If player not dead
                            if (!(victim.isDead())) {
                                // Generate new event
                                HitmarkersHitEvent event = new HitmarkersHitEvent(shooter, targetPlayer, false, distance, headshot);
                                // Other plugins see the hit before any feedback; if they cancel
                                // it, no message or sound is sent. The third argument false means
                                // the victim survived.
                                Bukkit.getPluginManager().callEvent(event);
                                if (event.isCancelled()) return;
                                if (headshot) {
                                    // Send headshot hit message to shooter
                                    MessageFeedback.sendMessage(main, shooter, "EVENT_HIT_HEADSHOT", targetPlayer.getName(), distance_convert, df.format(targetPlayer.getHealth()));
                                    // Send headshot hit sound to shooter
                                    SoundFeedback.playSound(main, shooter, "EVENT_HIT_HEADSHOT");
                                } else {
                                    // Send normal hit message to shooter
                                    MessageFeedback.sendMessage(main, shooter, "EVENT_HIT_NORMAL", targetPlayer.getName(), distance_convert, df.format(targetPlayer.getHealth()));
                                    // Send normal hit sound to shooter
                                    SoundFeedback.playSound(main, shooter, "EVENT_HIT_NORMAL");
                                }
                            } else {
                                // Generate new event
                                HitmarkersHitEvent event = new HitmarkersHitEvent(shooter, targetPlayer, true, distance, headshot);
                                // true marks a kill shot; cancelling it suppresses the kill
                                // feedback.
                                Bukkit.getPluginManager().callEvent(event);
                                if (event.isCancelled()) return;
                                // Send kill shot message to shooter
                                MessageFeedback.sendMessage(main, shooter, "EVENT_HIT_KILLSHOT", targetPlayer.getName(), distance_convert, df.format(targetPlayer.getHealth()));
                                // Send kill shot sound to shooter
                                SoundFeedback.playSound(main, shooter, "EVENT_HIT_KILLSHOT");
                            }
                        }
                    }.runTaskLater(main, 5L);
                } else if (Hitmarkers.mobsEnabled) {
                    // Debug output goes to the shooter and only when debug is set.
                    if (debug) {
                        shooter.sendMessage("mobs enabled");
                    }
                    // "ALL" matches every mob type; otherwise the type name, such as "ZOMBIE",
                    // must be listed. Mobs skip the self-hit, NPC and Towny checks and never count
                    // as headshots.
                    if (Hitmarkers.entityTypes.contains("ALL") || Hitmarkers.entityTypes.contains(victim.getType().toString())) {
                        if (debug) {
                            shooter.sendMessage("mob found");
                        }
                        // Return if victim is in a disabled world
                        if (main.configFile.getStringList("settings.disabledWorlds").contains(victim.getWorld().getName()))
                            return;

                        // Return if victim is outside the worldguard region(s) enabled in config.yml
                        if (Hitmarkers.hookWorldGuard && main.configFile.getBoolean("hooks.worldguard.enabled"))
                            if (!WorldGuardDecider.isInEnabledRegion(main, shooter)) return;
                        // The region check uses the shooter's position, while disabled worlds are
                        // checked against the victim's world.
                        if (debug) {
                            shooter.sendMessage("pass wg check");
                        }
                        // Get distance between shooter and target
                        double distance = shooter.getLocation().distance(victim.getLocation());

                        // Configure distance output for hitmarker message
                        DecimalFormat df = new DecimalFormat("#.##");

                        String distance_convert = df.format(distance);

                        // Same delay and event flow as for players, with the headshot flag always
                        // false.
                        new BukkitRunnable() {
                            public void run() {
                                // If victim not dead
                                if (!(victim.isDead())) {
                                    // Generate new event
                                    HitmarkersHitEvent event = new HitmarkersHitEvent(shooter, victim, false, distance, false);
                                    Bukkit.getPluginManager().callEvent(event);
                                    if (event.isCancelled()) return;
                                    // Send normal hit message to shooter
                                    MessageFeedback.sendMessage(main, shooter, "EVENT_HIT_NORMAL", victim.getName(), distance_convert, df.format(victim.getHealth()));
                                    // Send normal hit sound to shooter
                                    SoundFeedback.playSound(main, shooter, "EVENT_HIT_NORMAL");
                                } else {
                                    // Generate new event
                                    HitmarkersHitEvent event = new HitmarkersHitEvent(shooter, victim, true, distance, false);
                                    Bukkit.getPluginManager().callEvent(event);
                                    if (event.isCancelled()) return;
                                    // Send kill shot message to shooter
                                    MessageFeedback.sendMessage(main, shooter, "EVENT_HIT_KILLSHOT", victim.getName(), distance_convert, df.format(victim.getHealth()));
                                    // Send kill shot sound to shooter
                                    SoundFeedback.playSound(main, shooter, "EVENT_HIT_KILLSHOT");
                                }
                            }
                        }.runTaskLater(main, 5L);
                    }
                }
            }
        }
    }
}
