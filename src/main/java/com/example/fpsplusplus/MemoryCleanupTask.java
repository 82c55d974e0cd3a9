/*
 * Runs a garbage collection request on a single background thread, at a fixed period taken from
 * the config, and on demand through cleanupNow. start and stop create and discard that thread's
 * executor, and updateInterval chains the two to apply a changed period.
 */
package com.example.fpsplusplus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MemoryCleanupTask {
    
    private static ScheduledExecutorService scheduler;
    /**
     * Keeps start from building a second scheduler; only stop clears it.
     */
    private static boolean isRunning = false;
    
    public static void start() {
        if (isRunning) {
            return;
        }
        
        // Daemon thread, so a pending cleanup does not keep the JVM alive at exit.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "FPS++ Memory Cleanup");
            t.setDaemon(true);
            return t;
        });
        
        // Used as both initial delay and period: 300 gives a first run 300 seconds after start,
        // then one every 300 seconds.
        int interval = ConfigManager.getInstance().getInt("memory.cleanup.interval", 300);
        
        scheduler.scheduleAtFixedRate(() -> {
            // Checked on every run, so switching the setting takes effect without restarting the
            // scheduler.
            if (ConfigManager.getInstance().getBoolean("memory.cleanup.enabled", true)) {
                cleanup();
            }
        }, interval, interval, TimeUnit.SECONDS);
        
        isRunning = true;
        FpsPlusPlus.LOGGER.info("内存缓存清理任务已启动，间隔: {}秒", interval);
    }
    
    private static void cleanup() {
        try {
            System.gc();
            
            FpsPlusPlus.LOGGER.debug("内存缓存清理完成");
        } catch (Exception e) {
            FpsPlusPlus.LOGGER.warn("内存清理过程中发生错误", e);
        }
    }
    
    public static void cleanupNow() {
        if (scheduler != null) {
            // Runs on the same single thread as the scheduled runs, so the two never overlap.
            scheduler.submit(MemoryCleanupTask::cleanup);
        }
    }
    
    public static void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
            // Cleared so that a later start builds a fresh executor and cleanupNow does nothing
            // meanwhile.
            scheduler = null;
            isRunning = false;
            FpsPlusPlus.LOGGER.info("内存缓存清理任务已停止");
        }
    }
    
    // Restarts the scheduler; the new interval is read from the config in start()
    public static void updateInterval(int seconds) {
        stop();
        start();
    }
}
