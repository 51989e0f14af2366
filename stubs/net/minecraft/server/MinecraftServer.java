// Stand-in for a dedicated Minecraft server with Fabric Loader: loads the mod through fabric.mod.json
// once per JVM, fires its events and runs the commands that players type on standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Scanner;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

public class MinecraftServer {
    private static boolean loaded;
    public final class_3218 world;
    private final class_3324 players = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(int seaLevel) throws Exception {
        if (!loaded) {
            loaded = true;
            Scanner json = new Scanner(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"));
            // Runs only the first main entrypoint, given as a plain string; Fabric Loader runs
            // every entry and also accepts object entries.
            json.findWithinHorizon("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"", 0);
            ((ModInitializer) Class.forName(json.match().group(1)).getConstructor().newInstance()).onInitialize();
        }
        world = new class_3218(seaLevel);
        CommandRegistrationCallback.EVENT.listeners.forEach(l -> l.register(dispatcher, null, null));
    }

    public class_3324 method_3760() { return players; }

    public class_3222 join(String name, int level) {
        class_3222 player = new class_3222(this, name);
        // The level comes from this argument, not from the ops list as in Minecraft.
        players.online.put(name, new class_2168(player, level));
        ServerPlayConnectionEvents.JOIN.listeners.forEach(l -> l.onPlayReady(new class_3244(player), null, this));
        return player;
    }

    public void run(String name, String command) {
        class_2168 source = players.online.get(name);
        try {
            dispatcher.execute(command.replaceFirst("^/", ""), source);
        } catch (IllegalArgumentException e) {
            source.method_9207().method_43496(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
        }
    }

    /**
     * Only fires SERVER_STOPPING; a real server also saves the world, disconnects players and
     * fires SERVER_STOPPED.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.listeners.forEach(l -> l.onServerStopping(this)); }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(62);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().split("\\s+");
            if (words.length == 3 && words[0].equals("join")) {
                server.join(words[1], Integer.parseInt(words[2]));
            } else if (words.length == 2 && server.players.online.containsKey(words[0])) {
                server.run(words[0], words[1]);
            }
        }
        server.stop();
    }
}
