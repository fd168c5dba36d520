/*
 * process swaps each gradient tag for the output of gradient, then translates the remaining '&'
 * codes. gradient lifts the format codes out, colours each other character by linear
 * interpolation, and repeats the formats after each colour.
 */
package dev.eldetro.hitmarkers.utils.rgb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns '&' colour codes and <GRADIENT:RRGGBB>text</GRADIENT:RRGGBB> into Minecraft's colour codes.
 */
public class IridiumColorAPI {
	
	/**
	 * The match is lazy, so two tags on one line stay apart; a tag that spans lines is not
	 * matched.
	 */
	private static final Pattern GRADIENT = Pattern.compile("<GRADIENT:([0-9A-Fa-f]{6})>(.*?)</GRADIENT:([0-9A-Fa-f]{6})>");
	private static final Pattern FORMAT = Pattern.compile("[&\u00a7]([k-orK-OR])");
	
	public static String process(String string) {
		Matcher matcher = GRADIENT.matcher(string);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String gradient = gradient(matcher.group(2), Integer.parseInt(matcher.group(1), 16), Integer.parseInt(matcher.group(3), 16));
			// Quoted so that '$' and backslashes in the text are not read as group references.
			matcher.appendReplacement(result, Matcher.quoteReplacement(gradient));
		}
		matcher.appendTail(result);
		return ChatColor.translateAlternateColorCodes('&', result.toString());
	}
	
	/**
	 * Each letter gets its colour as §x§R§R§G§G§B§B, then the text's format codes such as bold.
	 */
	private static String gradient(String text, int from, int to) {
		StringBuilder formats = new StringBuilder();
		Matcher format = FORMAT.matcher(text);
		while (format.find())
			formats.append('\u00a7').append(format.group(1).toLowerCase());
		String letters = format.replaceAll("");
		
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < letters.length(); i++) {
			double ratio = letters.length() > 1 ? (double) i / (letters.length() - 1) : 0;
			int rgb = 0;
			for (int shift = 16; shift >= 0; shift -= 8) {
				int start = from >> shift & 0xFF, end = to >> shift & 0xFF;
				// FF0000 to 0000FF over three letters: the middle letter (ratio 0.5) gets red and
				// blue round(127.5)=128, giving 800080.
				rgb |= (int) Math.round(start + (end - start) * ratio) << shift;
			}
			// Formats follow the colour because a Minecraft colour code clears any formatting set
			// before it.
			result.append("\u00a7x").append(String.format("%06x", rgb).replaceAll("(.)", "\u00a7$1")).append(formats).append(letters.charAt(i));
		}
		return result.toString();
	}
}
