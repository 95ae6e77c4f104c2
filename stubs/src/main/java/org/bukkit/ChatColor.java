/* Stand-in for Bukkit's ChatColor: only what the plugin calls. */
package org.bukkit;

public enum ChatColor {
    ;

    /** Turns altColorChar into the colour character '\u00a7' wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00a7");
    }
}
