// Stand-in for Fabric API's WorldRenderEvents: END, fired once each rendered frame after the level is drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {

    public static final Event<End> END = new Event<>(listeners -> context -> {
        for (End listener : listeners) {
            listener.onEnd(context);
        }
    });

    @FunctionalInterface
    public interface End {
        void onEnd(WorldRenderContext context);
    }
}
