/*
 * Each test joins players by name with an operator level, runs commands as typed text and checks
 * position, ability flags or the last chat message. A server at sea level 62 is made before each
 * test and stopped after it. Only the first server in the JVM runs the initializer, so the mod's
 * listeners stay registered across tests. Expected messages are Text records, so equality checks
 * both the string and its colour.
 */
package com.valvalia.fabric;

import static org.junit.Assert.*;

import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The mod, loaded once through fabric.mod.json, run in the stand-in server as players would.
public class ValvaLiaTest {
    private static final class_2561 NO_RECORD = red("暂无死亡点记录！");
    private MinecraftServer server;

    @Before
    public void start() throws Exception { server = new MinecraftServer(62); }

    @After
    public void stop() { server.stop(); }

    private static class_2561 red(String text) { return class_2561.method_43470(text).method_27692(class_124.field_1061); }
    /**
     * Throws on an empty message list, so call it only after a command has replied.
     */
    private static class_2561 last(class_3222 player) { return player.messages.get(player.messages.size() - 1); }
    private static String at(class_3222 player) {
        class_243 pos = player.method_19538();
        return pos.field_1352 + " " + pos.field_1351 + " " + pos.field_1350;
    }
    private static String flags(class_3222 player) {
        class_1656 abilities = player.method_31549();
        return abilities.field_7478 + " " + abilities.field_7479 + " " + abilities.field_7480;
    }

    @Test
    public void backReturnsOnceToTheDeath() {
        class_3222 steve = server.join("Steve", 0);
        server.run("Steve", "back");
        assertEquals(NO_RECORD, last(steve));
        steve.method_14251(steve.method_51469(), 100.5, 90, -20.5, 0, 0);
        // The server strips one leading slash, so /suicide runs the same command as suicide.
        server.run("Steve", "/suicide");
        server.run("Steve", "back");
        assertEquals("100.5 90.0 -20.5", at(steve));
        // The first back uses up the stored death, so the second one finds nothing.
        server.run("Steve", "back");
        assertEquals(NO_RECORD, last(steve));
    }

    @Test
    public void suicideKillsAndTellsEveryone() {
        class_3222 steve = server.join("Steve", 0);
        class_3222 alex = server.join("Alex", 0);
        String spawn = at(steve);
        steve.method_14251(steve.method_51469(), 100.5, 90, -20.5, 0, 0);
        server.run("Steve", "suicide");
        assertEquals(spawn, at(steve));
        assertEquals("Steve 选择了结束自己的生命...", last(alex).getString());
    }

    @Test
    public void soulNeedsLevel2TogglesAndEndsOnJoin() {
        class_3222 alex = server.join("Alex", 0);
        server.run("Alex", "soul");
        // At level 0 the requirement fails, and the dispatcher reports that as an unknown command,
        // shown in red.
        assertEquals(red("Unknown or incomplete command: soul"), last(alex));
        class_3222 steve = server.join("Steve", 2);
        server.run("Steve", "soul");
        assertEquals("true true true", flags(steve));
        server.run("Steve", "soul");
        assertEquals("false false false", flags(steve));
        // The third toggle leaves Steve in soul mode; after rejoining as a fresh player, soul is
        // expected to switch on again, not off.
        server.run("Steve", "soul");
        steve = server.join("Steve", 2);
        server.run("Steve", "soul");
        assertEquals("true true true", flags(steve));
    }

    @Test
    public void stoppingForgetsDeaths() throws Exception {
        server.join("Steve", 0);
        server.run("Steve", "suicide");
        // The second server does not rerun the initializer, so this checks what the stopping
        // listeners do; @After then stops the new server.
        server.stop();
        server = new MinecraftServer(62);
        class_3222 steve = server.join("Steve", 0);
        server.run("Steve", "back");
        assertEquals(NO_RECORD, last(steve));
    }

    @Test
    public void rtpLandsOnSafeGroundWithin5000Blocks() {
        class_3222 steve = server.join("Steve", 0);
        class_3218 world = steve.method_51469();
        for (int i = 0; i < 10; i++) {
            class_243 from = steve.method_19538();
            server.run("Steve", "rtp");
            class_243 to = steve.method_19538();
            assertTrue(Math.abs(to.field_1352 - from.field_1352) <= 5000 && Math.abs(to.field_1350 - from.field_1350) <= 5000);
            // Floor puts a fractional negative x or z in the right column: -20.5 gives -21, while
            // a plain (int) cast would give -20.
            class_2338 feet = new class_2338.class_2339((int) Math.floor(to.field_1352), (int) to.field_1351, (int) Math.floor(to.field_1350));
            class_2338 below = feet.method_10074();
            // In the stub world a block is air only above both ground and sea level, so this also
            // rules out landing in water.
            assertTrue(world.method_22347(feet) && world.method_22347(feet.method_10084()) && !world.method_22347(below) && world.method_8316(below).method_15769());
            String text = "已随机传送至：X:" + (int) to.field_1352 + " Y:" + (int) to.field_1351 + " Z:" + (int) to.field_1350;
            assertEquals(class_2561.method_43470(text).method_27692(class_124.field_1060), last(steve));
        }
    }

    @Test
    public void rtpFailsWhereNoColumnIsSafe() throws Exception {
        // At sea level 400 no block below y 400 is air, while the world top is 320, so no column
        // can pass the safety check.
        server = new MinecraftServer(400);
        class_3222 steve = server.join("Steve", 0);
        class_243 from = steve.method_19538();
        server.run("Steve", "rtp");
        // A failed rtp must leave the very same position object, so no teleport happened.
        assertSame(from, steve.method_19538());
        assertEquals(red("多次生成不安全位置，传送失败！"), last(steve));
    }
}
