// Stand-in for Minecraft's client: runs the mod, then reads typed lines (chat commands, ticks, frames, particles, config).
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.Particle;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // In single player the integrated server registers the commands.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {
        }, Commands.CommandSelection.INTEGRATED);
        CommandSourceStack player = new CommandSourceStack();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Screen screen = null;
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (screen != null) {
                    screen = screen.input(line);
                    System.out.println(screen == null ? "Closed the screen" : screen.render());
                } else if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), player);
                } else if (words[0].equals("tick") || words[0].equals("frame")) {
                    int count = Integer.parseInt(words[1]);
                    long millis = words.length > 2 ? Long.parseLong(words[2]) : 50;
                    int before = minecraft.levelRenderer.getChunkUpdates();
                    // Here every tick is followed by exactly one rendered frame, while Minecraft
                    // renders frames independently of its twenty ticks per second.
                    for (int i = 0; i < count; i++) {
                        if (words[0].equals("tick")) {
                            minecraft.tick();
                        }
                        minecraft.levelRenderer.renderLevel();
                        Thread.sleep(millis);
                    }
                    System.out.println("Chunk updates: " + (minecraft.levelRenderer.getChunkUpdates() - before) + " of " + count);
                } else if (words[0].equals("particle")) {
                    int count = words.length > 2 ? Integer.parseInt(words[2]) : 1;
                    int before = minecraft.particleEngine.countParticles();
                    for (int i = 0; i < count; i++) {
                        minecraft.particleEngine.add(new Particle(words[1]));
                    }
                    System.out.println("Particles kept: " + (minecraft.particleEngine.countParticles() - before) + " of " + count);
                } else if (words[0].equals("config")) {
                    for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
                        // Mod Menu passes the screen the config screen was opened from as its
                        // parent, but here the factory gets null and so has no parent screen.
                        screen = api.getModConfigScreenFactory().create(null);
                        System.out.println(screen.render());
                    }
                } else {
                    System.out.println("Unknown input: " + line);
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("Invalid input: " + line);
            }
        }
    }
}
