// Stand-in for Fabric API's ServerPlayConnectionEvents.JOIN.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;

public interface ServerPlayConnectionEvents {
    Event<ServerPlayConnectionEvents> JOIN = new Event<>();

    /**
     * Fabric types sender and server; the stub takes Object.
     */
    void onPlayReady(class_3244 handler, Object sender, Object server);
}
