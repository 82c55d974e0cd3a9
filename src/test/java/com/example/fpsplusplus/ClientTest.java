package com.example.fpsplusplus;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the stand-in client as the README's start command does, in a fresh game dir, with typed lines. */
class ClientTest {

    @TempDir
    Path gameDir;

    /** Starts the client, runs afterStart once the mod is initialized, then types the lines. */
    String run(Callable<?> afterStart, String... lines) throws Exception {
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-cp",
                System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher")
            .directory(gameDir.toFile()).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8));
        StringBuilder seen = new StringBuilder();
        for (String line; !seen.toString().contains("OptiMix initialization complete!")
                && (line = output.readLine()) != null; ) {
            seen.append(line).append('\n');
        }
        afterStart.call();
        try (Writer input = new OutputStreamWriter(process.getOutputStream(), UTF_8)) {
            input.write(String.join("\n", lines) + "\n");
        } catch (IOException e) {
            // the client stopped already; its output tells why
        }
        output.lines().forEach(line -> seen.append(line).append('\n'));
        assertEquals(0, process.waitFor(), seen.toString());
        return seen.toString();
    }

    String run(String... lines) throws Exception {
        return run(() -> null, lines);
    }

    void addMod(String id) throws IOException {
        Files.createDirectories(gameDir.resolve("mods"));
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(gameDir.resolve("mods/" + id + ".jar")))) {
            jar.putNextEntry(new ZipEntry("fabric.mod.json"));
            jar.write(("{\"schemaVersion\": 1, \"id\": \"" + id + "\", \"version\": \"1.0\"}").getBytes(UTF_8));
        }
    }

    String configFile() throws IOException {
        return Files.readString(gameDir.resolve("config/fps-plus-plus.properties"));
    }

    static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void mixinsActOnAFreshGame() throws Exception {
        String out = run("particle smoke 600", "particle explosion 5", "particle smoke 1", "tick 1 0",
            "particle smoke 10", "tick 179 0");
        assertTrue(out.contains("OptiMix - High-Performance Client Optimizer v1.0.0"), out);
        assertTrue(out.contains("内存缓存清理任务已启动，间隔: 300秒"), out);
        assertTrue(out.contains("Particles kept: 500 of 600\nParticles kept: 5 of 5\nParticles kept: 0 of 1"), out);
        assertTrue(out.contains("Particles kept: 10 of 10"), out);
        // Before the first FPS window, 4 of each 5 chunk updates are skipped.
        assertTrue(out.contains("Chunk updates: 0 of 1") && out.contains("Chunk updates: 36 of 179"), out);
        assertEquals(1, count(out, "FPS too low, consider reducing render distance"), out);
        assertEquals(1, count(out, "Memory cache cleanup completed"), out);
    }

    @Test
    void mixinsStandAsideForOtherOptimizationMods() throws Exception {
        addMod("sodium");
        addMod("c2me");
        addMod("modernfix");
        String out = run("particle smoke 600", "tick 180 0");
        for (String id : new String[] {"sodium", "c2me", "modernfix"}) {
            assertTrue(out.contains("Detected compatible mod: " + id), out);
        }
        assertTrue(out.contains("Particles kept: 600 of 600") && out.contains("Chunk updates: 180 of 180"), out);
        assertFalse(out.contains("FPS too low") || out.contains("Memory cache cleanup completed"), out);
    }

    @Test
    void commandsStoreValuesThatMixinsRead() throws Exception {
        String out = run("/optimix set particle-limit 50", "particle smoke 60", "/optimix set entity-distance 100",
            "/optimix set entity-distance 300", "/optimix set target-fps 10", "/optimix cleanup", "tick 22", "tick 10",
            "/optimix status", "/optimix foo", "frame 500 4", "/optimix status");
        assertTrue(out.contains("Memory cleanup queued") && out.contains("内存缓存清理完成"), out);
        assertTrue(out.contains("Particle limit set to 50\nParticles kept: 50 of 60"), out);
        assertTrue(out.contains("Entity culling distance set to 100"), out);
        assertTrue(out.contains("Integer must not be more than 256, found 300"), out);
        // Once a window shows about 20 FPS, above the target of 10, no chunk update is skipped.
        assertTrue(out.contains("Target FPS set to 10") && out.contains("Chunk updates: 10 of 10"), out);
        Matcher status = Pattern.compile("=== OptiMix Status ===\nCurrent FPS: (\\d+\\.\\d)\nAverage FPS: (\\d+\\.\\d)\n").matcher(out);
        assertTrue(status.find(), out);
        double fps = Double.parseDouble(status.group(1));
        assertTrue(fps > 10 && fps <= 21, out);
        assertEquals(fps * 0.3, Double.parseDouble(status.group(2)), 0.11, out);
        // Frames drawn between client ticks count too.
        assertTrue(status.find() && Double.parseDouble(status.group(1)) > 100, out);
        assertTrue(out.contains("Incorrect argument for command: optimix foo"), out);
        String config = configFile();
        assertTrue(config.contains("particle.limit.max=50") && config.contains("entity.culling.distance=100")
            && config.contains("chunk.throttle.target_fps=10"), config);

        assertTrue(run("particle smoke 60").contains("Particles kept: 50 of 60"), "kept after a restart");
    }

    @Test
    void reloadReadsAFileEditedByHand() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/fps-plus-plus.properties"),
            "particle.limit.enabled=false\nmemory.cleanup.interval=1\n");
        String out = run(() -> Files.writeString(gameDir.resolve("config/fps-plus-plus.properties"),
                "particle.limit.max=10\nmemory.cleanup.interval=1\n"),
            "particle smoke 600", "tick 40", "/optimix reload", "tick 1", "particle smoke 600");
        assertTrue(out.contains("Particles kept: 600 of 600"), out);
        // The cleanup task runs on its own thread every second.
        assertTrue(out.contains("[FPS++ Memory Cleanup] DEBUG fps-plus-plus - 内存缓存清理完成"), out);
        assertTrue(out.contains("OptiMix config reloaded") && out.contains("Particles kept: 10 of 600"), out);
    }

    @Test
    void configScreenEditsAndSaves() throws Exception {
        String out = run("/optimix set particle-limit 700", "config", "2 20000", "2 40", "12 60", "save",
            "particle smoke 50", "config", "4 200", "cancel");
        String screen = out.substring(out.indexOf("OptiMix Settings"), out.indexOf("  15. Prioritize near chunks: true"));
        assertEquals(8, screen.lines().filter(line -> line.startsWith("[")).count(), screen);
        assertTrue(screen.contains("  2. Particles per tick: 700") && screen.contains("  14. Reduce percent: 20"), screen);
        assertTrue(out.contains("  2. Particles per tick: 10000"), "a slider stays within its bounds");
        assertTrue(out.contains("内存缓存清理任务已启动，间隔: 60秒") && out.contains("Particles kept: 40 of 50"), out);
        String config = configFile();
        assertTrue(config.contains("particle.limit.max=40") && config.contains("memory.cleanup.interval=60"), config);
        assertTrue(config.contains("entity.culling.distance=64"), "cancel writes nothing");
    }
}
