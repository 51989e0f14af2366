/*
 * Registers four commands and three server event hooks that together give a random teleport, a
 * return to the last death point, a self-kill, and a /soul mode that sets three player ability
 * fields. The ALLOW_DEATH hook fills two maps keyed by player UUID, and /back reads and empties
 * them, so /back works only after a recorded death. /soul keeps a UUID set that is cleared when a
 * player rejoins and when the server stops. /rtp picks random columns around the player and scans
 * each one from the top down with isSafeBlock. It gives up after maxRetries columns.
 */
package com.valvalia.fabric;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class ValvaLia implements ModInitializer {
    /**
     * The death hook writes this map and deathWorlds together under the same UUID, and /back uses
     * the world from deathWorlds for the position held here, so the two maps must stay in step.
     */
    private final Map<UUID, class_243> deathLocations = new HashMap<>();
    private final Map<UUID, class_3218> deathWorlds = new HashMap<>();
    /**
     * Holds the UUIDs for which /soul has set the three ability fields to true, and membership
     * decides which way the next /soul toggles.
     */
    private final Set<UUID> soulModePlayers = new HashSet<>();
    /**
     * Half-width of the square searched around the player: with 5000, each axis offset lies in
     * [-5000, 5000).
     */
    private int rtpRange = 5000;
    /**
     * Number of random columns tried before /rtp reports failure: with 3, the attempts run with
     * retryCount 0, 1 and 2.
     */
    private int maxRetries = 3;

    @Override
    public void onInitialize() {
        registerCommands();
        registerEvents();
        System.out.println("[ValvaLia] 已加载 | 功能：随机传送/返回死亡点/自杀/灵魂出窍");
    }

    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("rtp")
                .requires(source -> source.method_9259(0))
                .executes(context -> {
                    // Each handler passes the source's player to a helper and returns that
                    // helper's result, which is always 1.
                    class_3222 player = context.getSource().method_9207();
                    return rtpCommand(player);
                }));

            dispatcher.register(class_2170.method_9247("back")
                .requires(source -> source.method_9259(0))
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    return backCommand(player);
                }));

            dispatcher.register(class_2170.method_9247("suicide")
                .requires(source -> source.method_9259(0))
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    return suicideCommand(player);
                }));

            dispatcher.register(class_2170.method_9247("soul")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    return soulCommand(player);
                }));
        });
    }

    private void registerEvents() {
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            if (entity instanceof class_3222 player) {
                // A later death overwrites the earlier record for the same UUID.
                deathLocations.put(player.method_5667(), player.method_19538());
                // The world is stored next to the position because /back teleports into this
                // world, not into the player's current one.
                deathWorlds.put(player.method_5667(), player.method_51469());
                player.method_43496(class_2561.method_43470("死亡点已记录，可使用/back返回！").method_27692(class_124.field_1054));
            }
            // Returning true lets the death go ahead, so this hook only records and never cancels.
            return true;
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // A rejoining player leaves the set, so their next /soul takes the enter branch; the
            // ability fields are not touched here.
            soulModePlayers.remove(player.method_5667());
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The collections live only in memory, so nothing survives a server restart.
            deathLocations.clear();
            deathWorlds.clear();
            soulModePlayers.clear();
        });
    }

    private int rtpCommand(class_3222 player) {
        class_3218 world = player.method_51469();
        // Starts with retryCount 0, so up to maxRetries columns may be tried.
        class_243 rtpPos = generateSafeRtpPosition(world, player.method_19538(), rtpRange, maxRetries, 0);
        if (rtpPos != null) {
            // Stays in the same world and passes the player's two current angle values through
            // unchanged; only the coordinates change.
            player.method_14251(world, rtpPos.field_1352, rtpPos.field_1351, rtpPos.field_1350, player.method_36454(), player.method_36455());
            // The int casts truncate toward zero, so an X of -12.7 is shown as -12.
            player.method_43496(class_2561.method_43470("已随机传送至：X:" + (int)rtpPos.field_1352 + " Y:" + (int)rtpPos.field_1351 + " Z:" + (int)rtpPos.field_1350).method_27692(class_124.field_1060));
        } else {
            player.method_43496(class_2561.method_43470("多次生成不安全位置，传送失败！").method_27692(class_124.field_1061));
        }
        // Returns 1 even after a failed search, so the dispatcher sees the same result either way.
        return 1;
    }

    private int backCommand(class_3222 player) {
        UUID uuid = player.method_5667();
        // Checking deathLocations alone is enough, because the death hook always writes both maps
        // together.
        if (deathLocations.containsKey(uuid)) {
            class_243 deathPos = deathLocations.get(uuid);
            // remove both fetches the world and clears its entry, and deathLocations is cleared
            // after the teleport, so one death record serves a single /back.
            class_3218 world = deathWorlds.remove(uuid);
            player.method_14251(world, deathPos.field_1352, deathPos.field_1351, deathPos.field_1350, player.method_36454(), player.method_36455());
            player.method_43496(class_2561.method_43470("已返回死亡点！").method_27692(class_124.field_1060));
            deathLocations.remove(uuid);
        } else {
            player.method_43496(class_2561.method_43470("暂无死亡点记录！").method_27692(class_124.field_1061));
        }
        return 1;
    }

    private int suicideCommand(class_3222 player) {
        player.method_5768();
        player.method_7353(class_2561.method_43470("你选择了自杀！"), false);
        player.method_5682().method_3760().method_43514(class_2561.method_43470(player.method_5477().getString() + " 选择了结束自己的生命..."), false);
        return 1;
    }

    // Toggles flight and invulnerability for the player
    private int soulCommand(class_3222 player) {
        UUID uuid = player.method_5667();
        // Set membership, not the current field values, decides the direction of the toggle.
        if (soulModePlayers.contains(uuid)) {
            soulModePlayers.remove(uuid);
            player.method_31549().field_7478 = false;
            player.method_31549().field_7479 = false;
            player.method_31549().field_7480 = false;
            // Called in both branches only after all three fields are set.
            player.method_7355();
            player.method_43496(class_2561.method_43470("已退出灵魂出窍模式！").method_27692(class_124.field_1060));
        } else {
            soulModePlayers.add(uuid);
            player.method_31549().field_7478 = true;
            player.method_31549().field_7479 = true;
            player.method_31549().field_7480 = true;
            player.method_7355();
            player.method_43496(class_2561.method_43470("已进入灵魂出窍模式！(再次输入/soul退出)").method_27692(class_124.field_1076));
        }
        return 1;
    }

    private class_243 generateSafeRtpPosition(
        class_3218 world, 
        class_243 currentPos, 
        int range, 
        int maxRetries, 
        int retryCount
    ) {
        // Base case of the recursion: with maxRetries 3, the calls at depths 0, 1 and 2 each try
        // one column, and depth 3 returns null.
        if (retryCount >= maxRetries) {
            return null;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        // nextDouble() lies in [0, 1), so each offset lies in [-range, range).
        double x = currentPos.field_1352 + random.nextDouble() * range * 2.0 - range;
        double z = currentPos.field_1350 + random.nextDouble() * range * 2.0 - range;

        // Scan downward from the top of the world for the first safe standing block
        class_2338.class_2339 mutablePos = new class_2338.class_2339((int)Math.floor(x), world.method_31600(), (int)Math.floor(z));
        // The scan stops above the minimum height, and isSafeBlock also rejects any block whose
        // lower neighbour is at or below that height.
        for (int y = world.method_31600(); y > world.method_31607(); y--) {
            mutablePos.method_33098(y);
            if (isSafeBlock(world, mutablePos)) {
                // y + 1 places the destination on top of the safe block, while x and z keep their
                // fractional parts.
                return new class_243(x, y + 1, z);
            }
        }

        // A column with no safe block leads to a fresh random column around the same starting
        // position, not around the failed one.
        return generateSafeRtpPosition(world, currentPos, range, maxRetries, retryCount + 1);
    }

    // A non-air block with two air blocks above it and no fluid at it or below it
    private boolean isSafeBlock(class_3218 world, class_2338 pos) {
        if (world.method_22347(pos)) {
            return false;
        }
        // Both blocks above must be air, since the destination at y + 1 and the block over it must
        // be free.
        if (!world.method_22347(pos.method_10084()) || !world.method_22347(pos.method_10086(2))) {
            return false;
        }
        class_2338 belowPos = pos.method_10074();
        if (belowPos.method_10264() <= world.method_31607()) {
            return false;
        }
        // The fluid checks run last, after the air tests have already passed.
        return world.method_8316(pos).method_15769()
            && world.method_8316(belowPos).method_15769();
    }
}
