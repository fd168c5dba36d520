/*
 * Draws a particle trail behind arrows and other projectiles that players shoot from a bow. On
 * each shot the listener resets the shared particle field, scans the player's granted permissions
 * under hitmarkers.trail., and keeps a name that matches a Particle constant. It then starts a
 * repeating task that spawns that particle at the projectile until it lands or dies.
 */
package dev.eldetro.hitmarkers.listeners;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.scheduler.BukkitRunnable;

public class ProjectileTrail implements Listener {

    private Hitmarkers main;

    /**
     * Set from inside a lambda, which cannot assign a local variable; "none" means no trail for
     * the current shot.
     */
    String particle;

    public ProjectileTrail(Hitmarkers main) {
        this.main = main;
    }

    private Boolean valid(String particle) {
        particle = particle.toUpperCase();
        try {
            // valueOf throws IllegalArgumentException for an unknown name, so reaching this check
            // means the name is valid, e.g. "flame" becomes FLAME.
            if (Particle.valueOf(particle) != null) {
                return true;
            }
        } catch (IllegalArgumentException ex) {
            // Not a known particle name
            return false;
        }
        return false;
    }

    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent e) {
        // If entity is Player
        if (e.getEntity() instanceof Player) {
            particle = "none";
            Player p = (Player) e.getEntity();
            Entity proj = e.getProjectile();

            // Pick the trail particle from the player's hitmarkers.trail.<particle> permissions
            String permissionRoot = "hitmarkers.trail.";
            // Only permissions set to true count; if several name valid particles, the last one
            // reached wins.
            p.getEffectivePermissions().stream().filter(PermissionAttachmentInfo::getValue).map(PermissionAttachmentInfo::getPermission).map(String::toLowerCase).filter(value -> value.startsWith(permissionRoot)).map(value -> value.replace(permissionRoot, "")).forEach(value -> {
                if (valid(value)) {
                    particle = value;
                }
            });
            // If player has permission
            if (!particle.equalsIgnoreCase("none")) {
                // Call to spawn the trails
                spawntrail(proj, p, Particle.valueOf(particle.toUpperCase()));
            }
        }
    }

    private void spawntrail(Entity proj, Player p, Particle trailType) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if (proj.isOnGround() || proj.isDead()) {
                    // Stop the trail once the projectile has landed or is gone
                    cancel();
                    return;
                }
                // Runs every tick (delay 0, period 1), spawning main.particleAmount particles with
                // zero offset and speed 0.1.
                Bukkit.getWorld(p.getWorld().getName()).spawnParticle(trailType, proj.getLocation(), main.particleAmount, 0, 0, 0, 0.1);

            }
        }.runTaskTimer(main, 0, 1);
    }
}
