// Stand-in for Minecraft's LevelRenderer: counts the chunk updates that ran.
package net.minecraft.client.renderer;

public class LevelRenderer {
    private int chunkUpdates;

    public void tick() {
    }

    public void updateChunks() {
        chunkUpdates++;
    }

    public int getChunkUpdates() {
        return chunkUpdates;
    }
}
