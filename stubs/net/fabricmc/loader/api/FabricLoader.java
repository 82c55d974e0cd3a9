// Stand-in for Fabric Loader's FabricLoader: the mods found at start, the config folder and the entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Path gameDir = Paths.get("").toAbsolutePath();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private final Map<String, Object> entrypoints = new HashMap<>();
    private ClassLoader classLoader;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Set<String> getModIds() {
        return mods.keySet();
    }

    public void addMod(JsonObject metadata) {
        mods.put(metadata.get("id").getAsString(), metadata);
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            if (mod.has("mixins")) {
                mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
            }
        }
        return configs;
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (JsonElement entry : declared.getAsJsonArray(key)) {
                String className = entry.getAsString();
                if (!entrypoints.containsKey(className)) {
                    try {
                        entrypoints.put(className, Class.forName(className, true, classLoader).getConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not create entrypoint " + className, e);
                    }
                }
                result.add(type.cast(entrypoints.get(className)));
            }
        }
        return result;
    }
}
