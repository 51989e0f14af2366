// Stand-in for Fabric API's ServerLifecycleEvents.SERVER_STOPPING.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;

public interface ServerLifecycleEvents {
    Event<ServerLifecycleEvents> SERVER_STOPPING = new Event<>();

    /**
     * Fabric passes a MinecraftServer, not Object.
     */
    void onServerStopping(Object server);
}
