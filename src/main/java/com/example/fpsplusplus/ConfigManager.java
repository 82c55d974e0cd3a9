package com.example.fpsplusplus;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The mod's settings, kept in fps-plus-plus.properties in Fabric's config folder. The file is read
 * when the instance is first needed and written on every set, so a value survives a restart.
 */
public class ConfigManager {
    
    private static ConfigManager instance;
    private final Path configFile = FabricLoader.getInstance().getConfigDir().resolve(FpsPlusPlus.MOD_ID + ".properties");
    private final Properties properties = new Properties();
    
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.reload();
        }
        return instance;
    }
    
    // A missing file reads as empty, so every getter returns the caller's default.
    public synchronized void reload() {
        properties.clear();
        if (Files.exists(configFile)) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                properties.load(reader);
            } catch (IOException e) {
                FpsPlusPlus.LOGGER.warn("Could not read {}", configFile, e);
            }
        }
    }
    
    public synchronized void saveConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            try (Writer writer = Files.newBufferedWriter(configFile)) {
                properties.store(writer, "OptiMix");
            }
        } catch (IOException e) {
            FpsPlusPlus.LOGGER.warn("Could not write {}", configFile, e);
        }
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
    
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    
    public void setBoolean(String key, boolean value) {
        set(key, String.valueOf(value));
    }
    
    public void setInt(String key, int value) {
        set(key, String.valueOf(value));
    }
    
    private synchronized void set(String key, String value) {
        properties.setProperty(key, value);
        saveConfig();
    }
}
