// Stand-in for Minecraft's LevelRenderer: draws a frame (chunk updates, then WorldRenderEvents.END) and counts the chunk updates that ran.
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class LevelRenderer {
    private int chunkUpdates;

    public void tick() {
    }

    public void renderLevel() {
        updateChunks();
        WorldRenderEvents.END.invoker().onEnd(new WorldRenderContext() {
        });
    }

    public void updateChunks() {
        chunkUpdates++;
    }

    public int getChunkUpdates() {
        return chunkUpdates;
    }
}
