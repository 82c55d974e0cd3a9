package com.example.fpsplusplus;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PerformanceMonitorTest {

    @Test
    void measuresOverSecondWindowsAndKeepsTheFirstSixtySamples() throws InterruptedException {
        PerformanceMonitor monitor = new PerformanceMonitor();
        for (int i = 0; i < 61; i++) {
            monitor.tick();
        }
        // No window has closed yet, so every sample counts as a 1000 ms frame and the load is capped.
        assertEquals(0, monitor.getCurrentFps());
        assertEquals(1000, monitor.getAverageFrameTime());
        assertEquals(100, monitor.getRenderLoad());

        Thread.sleep(1000);
        monitor.tick();
        double first = monitor.getCurrentFps();
        assertTrue(first > 0 && first <= 62, "62 ticks over at least 1000 ms: " + first);
        assertEquals(first * 0.3, monitor.getAverageFps(), 1e-9);

        Thread.sleep(1000);
        monitor.tick();
        double second = monitor.getCurrentFps();
        assertTrue(second > 0 && second <= 1, "1 tick over at least 1000 ms: " + second);
        assertEquals(first * 0.3 * 0.7 + second * 0.3, monitor.getAverageFps(), 1e-9);
        assertEquals(1000, monitor.getAverageFrameTime(), "samples after the 60th are not summed");
    }
}
