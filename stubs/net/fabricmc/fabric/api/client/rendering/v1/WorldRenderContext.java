// Stand-in for Fabric API's WorldRenderContext: what a frame's render events are handed (no member is called).
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext {
}
