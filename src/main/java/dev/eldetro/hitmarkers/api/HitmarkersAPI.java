/*
 * Read-only static view of settings kept in static fields on Hitmarkers, letting other code ask
 * which hit feedback is switched on and which sound names are set.
 */
package dev.eldetro.hitmarkers.api;

import dev.eldetro.hitmarkers.Hitmarkers;

public class HitmarkersAPI {

    /**
     * Each getter reads the field at call time, so its result follows any later change to the
     * Hitmarkers field.
     */
    public static boolean isNormalSoundEnabled(){
        return Hitmarkers.normalSoundEnabled;
    }

    public static boolean isActionbarEnabled(){
        return Hitmarkers.actionbarEnabled;
    }

    public static boolean isChatEnabled(){
        return Hitmarkers.chatEnabled;
    }

    public static boolean isHeadshotSoundEnabled(){
        return Hitmarkers.headshotSoundEnabled;
    }

    public static boolean isKillSoundEnabled(){
        return Hitmarkers.killSoundEnabled;
    }

    public static boolean isRegionsEnabled() { return Hitmarkers.regionsEnabled; }

    public static boolean isTitleEnabled() { return Hitmarkers.titleEnabled; }

    /**
     * Returns the stored name string as is, without checking or resolving it here.
     */
    public static String getHitSoundName(){
        return Hitmarkers.normalSoundValue;
    }

    public static String getHeadshotSoundName(){
        return Hitmarkers.headshotSoundValue;
    }

    public static String getKillSoundName(){
        return Hitmarkers.killSoundValue;
    }
}
