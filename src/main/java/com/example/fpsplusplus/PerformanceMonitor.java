/*
 * Measures frame rate from tick calls. Frames are counted over windows of at least one second,
 * each window sets the current rate and updates a smoothed average, and a sample of per-frame
 * times feeds the frame-time and load figures.
 */
package com.example.fpsplusplus;

public class PerformanceMonitor {
    
    private int frameCount = 0;
    private long lastTime = System.currentTimeMillis();
    private double currentFps = 0;
    private double averageFps = 0;
    
    private int frameTimeSum = 0;
    private int frameTimeCount = 0;
    
    public void tick() {
        frameCount++;
        long currentTime = System.currentTimeMillis();
        
        // For example, 150 ticks over 1250 ms give 150 * 1000 / 1250 = 120.
        if (currentTime - lastTime >= 1000) {
            currentFps = frameCount * 1000.0 / (currentTime - lastTime);
            // Exponential moving average of the measured rate
            averageFps = averageFps * 0.7 + currentFps * 0.3;
            
            frameCount = 0;
            lastTime = currentTime;
        }
        
        // Only the first 60 ticks after construction or resetFrameTime are sampled; before the
        // first window currentFps is 0, so Math.max makes each of those samples 1000 ms.
        if (frameTimeCount < 60) {
            // The cast truncates: at 60 FPS a sample is 16, not 16.67.
            frameTimeSum += (int) (1000.0 / Math.max(1, currentFps));
            frameTimeCount++;
        }
    }
    
    public double getCurrentFps() {
        return currentFps;
    }
    
    public double getAverageFps() {
        return averageFps;
    }
    
    public double getAverageFrameTime() {
        if (frameTimeCount == 0) {
            return 0;
        }
        return (double) frameTimeSum / frameTimeCount;
    }
    
    public void resetFrameTime() {
        frameTimeSum = 0;
        frameTimeCount = 0;
    }
    
    public boolean needsThrottle(int targetFps) {
        return currentFps < targetFps;
    }
    
    public double getRenderLoad() {
        double frameTime = getAverageFrameTime();
        if (frameTime == 0) {
            return 0;
        }
        // Load relative to a 60 FPS frame budget, capped at 100%
        return Math.min(100, (frameTime / (1000.0 / 60.0)) * 100);
    }
}
