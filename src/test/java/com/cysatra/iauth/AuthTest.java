/*
 * Drives the plugin end to end: each test types players' actions and commands as text, then checks
 * the printed log and the files left under plugins/Security. Most assertions match only the log's
 * tail with endsWith, skipping earlier greetings. The TempDir folder persists between run calls
 * within one test, which is how restarts and hand-edited files are exercised.
 */
package com.cysatra.iauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import stubs.ConsoleServer;

// Each test starts the stand-in server in a new folder, with the plugin loaded through its plugin.yml, and types lines at it.
class AuthTest {

    /**
     * The whole database file must be one line: a fixed UUID, a Base64 field in the password's
     * place and Alice's email, split by colons, then any line break.
     */
    private static final String ALICE_LINE = "10920508-d5d8-3eed-93d2-92f193afe7d7:[A-Za-z0-9+/=]+:alice@example.com\\R";

    @TempDir
    File folder;

    /**
     * Each call is one server life: enable, the typed lines until stop or their end, then
     * onDisable; everything printed, to players or console, comes back as one string.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleServer server = new ConsoleServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The test class loader finds the plugin's classes and plugin.yml on the test classpath,
        // so no jar is needed.
        server.load(getClass().getClassLoader());
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    private Path file(String name) {
        return folder.toPath().resolve("plugins/Security/" + name);
    }

    @Test
    void enableWritesTheConfigAndTheDataFiles() throws Exception {
        run("stop");
        String config = Files.readString(file("config.yml"));
        assertTrue(config.startsWith("# Security: the key"));
        // The cast picks assertEquals(Object, Object), since the generic load result fits several
        // overloads; the saved YAML must equal all bundled defaults.
        assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(config));
        assertTrue(Files.exists(file("database.db")) && Files.exists(file("cache.db")));
    }

    @Test
    void registerSavesTheAccountAndRefusesWrongUses() throws Exception {
        String out = run("join Alice", "join Bob", "Alice /register pw alice@example.com",
                "Alice /register pw alice@example.com", "Bob /register pw", "/register pw bob@example.com");
        // The tail starts after Bob's join report: a second register is refused, a missing email
        // brings usage, the console cannot register.
        assertTrue(out.endsWith("""
                Bob has []
                [Alice] §aYou are now registered!
                [Alice] §eUsage: /login <password>
                [Alice] §cYou are already registered!
                [Alice] §eUsage: /login <password>
                [Bob] §eUsage: /register <password> <email>
                [console] This command is only usable by players!
                """), out);
        String database = Files.readString(file("database.db"));
        assertTrue(database.matches(ALICE_LINE) && !database.contains(":pw:"), database);
    }

    @Test
    void loginChecksTheAccountAndThePassword() throws Exception {
        String out = run("join Alice", "Alice /register pw alice@example.com", "join Bob", "Bob /login pw",
                "Alice /login", "Alice /login bad", "Alice /login pw", "Alice /login pw");
        // Bob without an account is sent to register; Alice then tries no password, a wrong one,
        // the right one and a repeat.
        assertTrue(out.endsWith("""
                Bob has []
                [Bob] §cYou must register before logging in!
                [Bob] §eUsage: /register <password> <email>
                [Alice] §eUsage: /login <password>
                [Alice] §cWrong password!
                [Alice] §aYou are now logged in!
                [Alice] §cYou are already logged in!
                """), out);
    }

    @Test
    void logoutNeedsARegisteredAndLoggedInPlayer() throws Exception {
        String out = run("join Alice", "Alice /logout", "Alice /register pw alice@example.com", "Alice /logout",
                "Alice /login pw", "Alice /logout");
        // Logging out needs an account and then a login; registering alone does not log Alice in.
        assertTrue(out.endsWith("""
                Alice has []
                [Alice] §cYou must register before playing!
                [Alice] §eUsage: /register <password> <email>
                [Alice] §aYou are now registered!
                [Alice] §eUsage: /login <password>
                [Alice] §cYou must log in before logging out!
                [Alice] §aYou are now logged in!
                [Alice] §aYou are now logged out!
                """), out);
    }

    @Test
    void joinHidesTheInventoryUntilLoginAndQuitLogsOut() throws Exception {
        String out = run("join Alice", "Alice /register pw alice@example.com", "Alice /login pw", "Alice give dirt",
                "quit Alice", "join Alice", "quit Alice", "join Alice", "Alice /login pw", "Alice give stone");
        assertTrue(out.startsWith("""
                [Alice] §6Welcome, Alice
                [Alice] §cYou must register before playing!
                [Alice] §eUsage: /register <password> <email>
                Alice has []
                """), out);
        // The dirt given while logged in is hidden after each rejoin, yet returns at login along
        // with the stone, so a quit and a join without login keep it.
        assertTrue(out.endsWith("""
                [Alice] §6Welcome, Alice
                [Alice] §cYou must log in before playing!
                [Alice] §eUsage: /login <password>
                Alice has []
                [Alice] §aYou are now logged in!
                Alice has [dirt, stone]
                """), out);
    }

    @Test
    void onlyALoggedInPlayerMovesPlacesBreaksAndChats() throws Exception {
        String out = run("join Alice", "Alice move", "Alice place", "Alice break", "Alice chat hi",
                "Alice /register pw alice@example.com", "Alice move", "Alice /login pw",
                "Alice move", "Alice place", "Alice break", "Alice chat hi",
                "Alice /logout", "Alice move", "Alice place", "Alice break", "Alice chat hi");
        // Lines starting with [ are messages to players or console; the rest are the server's own
        // reports. Each move asks for x+1, so Alice stays at 0 until login, reaches 1, and stays
        // there after logout.
        assertEquals(List.of("Alice has []", "Alice at 0,64,0", "place cancelled", "break cancelled", "chat cancelled",
                "Alice at 0,64,0", "Alice at 1,64,0", "place done", "break done", "<Alice> hi",
                "Alice at 1,64,0", "place cancelled", "break cancelled", "chat cancelled"),
                out.lines().filter(line -> !line.startsWith("[")).toList());
    }

    @Test
    void accountsOutliveARestart() throws Exception {
        run("join Alice", "Alice /register pw alice@example.com", "stop");
        String database = Files.readString(file("database.db"));
        // A comment, a blank line and a line without fields go before Alice's record; the
        // restarted plugin must skip them and still know her.
        Files.writeString(file("database.db"), "# a comment\n\nx\n" + database);
        assertTrue(run("join Alice", "Alice /login bad", "Alice /login pw").endsWith("""
                [Alice] §cWrong password!
                [Alice] §aYou are now logged in!
                """));
        // After that run the file again holds only Alice's line, so the skipped lines are not
        // written back.
        assertTrue(Files.readString(file("database.db")).matches(ALICE_LINE));
        Files.writeString(file("database.db"), "");
        // Emptying the file must forget Alice: only then can she register again with pw2 and log
        // in with it.
        assertTrue(run("join Alice", "Alice /login pw", "Alice /register pw2 alice@example.com", "Alice /login pw2")
                .endsWith("[Alice] §aYou are now logged in!\n"));
    }

    @Test
    void messagesComeFromTheEditedConfig() throws Exception {
        run("stop");
        Path config = file("config.yml");
        Files.writeString(config, Files.readString(config).replace("'&6Welcome, '", "'&bHello & &Lagain, '"));
        // Only an & followed by a code letter, as in &b and &L, becomes §; the & before a space
        // stays.
        assertTrue(run("join Alice").startsWith("[Alice] §bHello & §Lagain, Alice\n"));
    }
}
