// Stand-in for Minecraft's Screen: shown as text in the stand-in client, driven by typed lines.
package net.minecraft.client.gui.screens;

public abstract class Screen {

    public abstract String render();

    // Handles a typed line and returns the screen shown next (null: back in game).
    public abstract Screen input(String line);
}
