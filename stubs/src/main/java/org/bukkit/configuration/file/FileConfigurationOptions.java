/* Stand-in for Bukkit's FileConfigurationOptions: what saving a FileConfiguration copies. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    boolean copyDefaults;
    boolean copyHeader;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public FileConfigurationOptions copyHeader(boolean value) {
        copyHeader = value;
        return this;
    }
}
