/*
 * Keeps each player's password and email in memory, keyed by UUID string, and stores them as text
 * lines of the form uuid:encrypted password:email, using Cryption for the password field. load
 * reads the file, creating it through save if absent, and adds one entry per valid line. save
 * rewrites the file from the map. refresh writes and then rereads.
 */
package com.cysatra.iauth;

import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class Database {

    private final JavaPlugin plugin;

    private final File databaseFile;
    private final Cryption cryption;

    private final HashMap<String, UserInfo> content = Maps.newHashMap();

    public Database(JavaPlugin plugin, File databaseFile) {
        this.plugin = plugin;
        this.databaseFile = databaseFile;

        cryption = new Cryption(plugin);
    }

    public void load() {
        if(!getDatabaseFile().exists()) {
            save();
        }

        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(getDatabaseFile()));

            String line = null;

            while((line = bufferedReader.readLine()) != null) {
                // Lines starting with '#' are comments
                if(line.isEmpty() || line.charAt(0) == '#') {
                    continue;
                }

                // For example "abc:xyz:me@x" splits into three parts. A line with fewer parts is
                // skipped, and any parts after the third are ignored.
                String[] splittedLine = line.split("\\:");

                if(splittedLine.length < 3) {
                    continue;
                }

                String uuid = splittedLine[0];
                String ePassword = splittedLine[1];
                String email = splittedLine[2];

                try {
                    // If decryption fails on one line, the error is printed and only that line is
                    // skipped; the rest still load.
                    String password = getCryption().decrypt(ePassword);
                    // put replaces existing entries, so a later line with the same uuid wins.
                    // Entries already in memory that are not in the file are kept.
                    getContent().put(uuid, new UserInfo(password, email));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void save() {
        BufferedWriter bufferedWriter = null;

        try {
            // FileWriter truncates the file, so afterwards it holds only the entries currently in
            // the map.
            bufferedWriter = new BufferedWriter(new FileWriter(getDatabaseFile()));

            // keySet and values of the same unchanged HashMap iterate in the same order, so index
            // i in both arrays belongs to the same player.
            String[] keys = getContent().keySet().toArray(new String[getContent().keySet().size()]);
            UserInfo[] users = getContent().values().toArray(new UserInfo[getContent().values().size()]);

            for(int i = 0; i < keys.length && i < users.length; i++) {
                try {
                    String uuid = keys[i];
                    // If encryption fails for one user, the error is printed and that user is left
                    // out of the file.
                    String password = getCryption().encrypt(users[i].getPassword());
                    String email = users[i].getEmail();

                    bufferedWriter.write(uuid + ":" + password + ":" + email);
                    bufferedWriter.newLine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            bufferedWriter.flush();
            bufferedWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void refresh() {
        // Saving first writes any in-memory changes before the file is read back into the map.
        save();
        load();
    }

    public void setUser(String uuid, String password, String email) {
        getContent().put(uuid, new UserInfo(password, email));
    }

    public UserInfo getUser(String uuid) {
        return getContent().get(uuid);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getDatabaseFile() {
        return databaseFile;
    }

    public Cryption getCryption() {
        return cryption;
    }

    public HashMap<String, UserInfo> getContent() {
        return content;
    }
}
