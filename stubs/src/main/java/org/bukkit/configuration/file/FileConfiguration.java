/* Stand-in for Bukkit's FileConfiguration: a YAML file, read and written with SnakeYAML, over defaults. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final String header;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    /** defaults is the text of the defaults, whose leading comment lines are the header. */
    public FileConfiguration(File file, String defaults) throws IOException {
        this.file = file;
        this.values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : new LinkedHashMap<>();
        this.defaults = new Yaml().load(defaults);
        Matcher header = Pattern.compile("(#.*\\R)*").matcher(defaults);
        header.lookingAt();
        this.header = header.group();
    }

    public String getString(String path) {
        // Unlike Bukkit, a dotted path is one literal key here and never reaches nested sections.
        return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save() throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>(options.copyDefaults ? defaults : Map.of());
        saved.putAll(values);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Unlike Bukkit's save, missing parent folders are not created here.
        Files.writeString(file.toPath(), (options.copyHeader ? header : "") + new Yaml(dumperOptions).dump(saved));
    }
}
