// Stand-in for Minecraft's ServerPlayerEntity (class_3222), which never turns.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final List<class_2561> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final String name;
    private final class_1656 abilities = new class_1656();
    private class_243 pos;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        pos = server.world.spawn;
    }

    public UUID method_5667() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return server.world; }
    public class_243 method_19538() { return pos; }
    public float method_36454() { return 0; }
    public float method_36455() { return 0; }
    public class_1656 method_31549() { return abilities; }
    /**
     * Ignores world, yaw and pitch, which Minecraft's teleport applies.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) { pos = new class_243(x, y, z); }

    // kill: the player dies, unless an ALLOW_DEATH listener refuses, and respawns at spawn.
    public void method_5768() {
        // Respawns at once; Minecraft waits for the client's respawn request.
        if (ServerLivingEntityEvents.ALLOW_DEATH.listeners.stream().allMatch(l -> l.allowDeath(this, null, Float.MAX_VALUE))) {
            pos = server.world.spawn;
        }
    }

    public void method_7355() {
        System.out.println("[" + name + "] allowFlying=" + abilities.field_7478 + " flying=" + abilities.field_7479 + " invulnerable=" + abilities.field_7480);
    }

    public void method_43496(class_2561 message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    /**
     * Ignores overlay; Minecraft then shows the text above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) { method_43496(message); }
}
