/*
 * Builds the optimix command tree and routes each subcommand to the shared config, the cleanup
 * task or the performance monitor, replying with translatable chat messages. Each of the three set
 * commands takes one integer argument. Brigadier rejects an argument outside its bounds before the
 * handler runs, so handlers get only in-range values, and those bounds match the config screen
 * sliders for the same keys. Every handler returns 1, Brigadier's count of successful executions.
 */
package com.example.fpsplusplus;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class FpsPlusPlusCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate always returns true, so any command source may run every
        // subcommand.
        dispatcher.register(Commands.literal("optimix")
            .requires(source -> true)
            .then(Commands.literal("reload")
                .executes(FpsPlusPlusCommand::reloadConfig))
            .then(Commands.literal("cleanup")
                .executes(FpsPlusPlusCommand::forceCleanup))
            .then(Commands.literal("status")
                .executes(FpsPlusPlusCommand::showStatus))
            .then(Commands.literal("set")
                .then(Commands.literal("particle-limit")
                    .then(Commands.argument("value", IntegerArgumentType.integer(0, 10000))
                        .executes(FpsPlusPlusCommand::setParticleLimit)))
                .then(Commands.literal("entity-distance")
                    .then(Commands.argument("value", IntegerArgumentType.integer(0, 256))
                        .executes(FpsPlusPlusCommand::setEntityDistance)))
                .then(Commands.literal("target-fps")
                    .then(Commands.argument("value", IntegerArgumentType.integer(10, 240))
                        .executes(FpsPlusPlusCommand::setTargetFps)))
            )
        );
    }
    
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        ConfigManager.getInstance().reload();
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.reload.success"), false);
        return 1;
    }
    
    private static int forceCleanup(CommandContext<CommandSourceStack> context) {
        // cleanupNow only queues work when the scheduler exists; if the task was stopped, nothing
        // runs, but the success message below is still sent.
        MemoryCleanupTask.cleanupNow();
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.cleanup.executed"), false);
        return 1;
    }
    
    private static int showStatus(CommandContext<CommandSourceStack> context) {
        // Both figures stay 0 until the monitor has finished its first measuring window of at
        // least one second.
        PerformanceMonitor monitor = FpsPlusPlus.getInstance().getPerformanceMonitor();
        
        double fps = monitor.getCurrentFps();
        double avgFps = monitor.getAverageFps();
        
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.status.title"), false);
        // %.1f rounds to one decimal, so 59.96 is shown as "60.0"; String.format uses the default
        // locale, so the decimal separator may be a comma.
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.status.current_fps", 
                String.format("%.1f", fps)), false);
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.status.average_fps", 
                String.format("%.1f", avgFps)), false);
        
        return 1;
    }
    
    private static int setParticleLimit(CommandContext<CommandSourceStack> context) {
        // Already checked against the 0 to 10000 bound declared in register.
        int value = IntegerArgumentType.getInteger(context, "value");
        // Same key the particle slider on the config screen edits, with the same 0 to 10000 range.
        ConfigManager.getInstance().setInt("particle.limit.max", value);
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.set.particle_limit", value), false);
        return 1;
    }
    
    private static int setEntityDistance(CommandContext<CommandSourceStack> context) {
        int value = IntegerArgumentType.getInteger(context, "value");
        // Same key as the entity distance slider, whose 0 to 256 range matches this argument's
        // bound.
        ConfigManager.getInstance().setInt("entity.culling.distance", value);
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.set.entity_distance", value), false);
        return 1;
    }
    
    private static int setTargetFps(CommandContext<CommandSourceStack> context) {
        int value = IntegerArgumentType.getInteger(context, "value");
        // Same key as the chunk throttle slider, whose 10 to 240 range matches this argument's
        // bound.
        ConfigManager.getInstance().setInt("chunk.throttle.target_fps", value);
        context.getSource().sendSuccess(() -> Component.translatable("optimix.command.set.target_fps", value), false);
        return 1;
    }
}
