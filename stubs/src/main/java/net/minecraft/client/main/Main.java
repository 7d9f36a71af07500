package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11910;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Stand-in launcher of the game and Fabric: boots the client and the mods' entrypoints, then plays
 * the player's input, one command a line from standard input (move X Y, press|release
 * left|right|middle, key CODE, wait MS, render, modmenu).
 */
public final class Main {
    private static final List<String> BUTTONS = List.of("left", "right", "middle");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        class_310 client = boot();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            play(client, line);
        }
        // The mods' threads may not be daemons; the game ends them all when it closes.
        System.exit(0);
    }

    /** Creates the client with its woven mouse, then runs the `main` and `client` entrypoints. */
    public static class_310 boot() {
        class_310 client = new class_310();
        FabricLoader loader = FabricLoader.getInstance();
        // Here the entrypoints run after the client is built, whereas Fabric runs them from inside
        // the game client's constructor.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /** Plays one command; a draw context is returned for render, else null. */
    public static class_332 play(class_310 client, String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        long window = client.method_22683().method_4490();
        switch (words[0]) {
            case "move" -> {
                client.field_1729.x = Double.parseDouble(words[1]);
                client.field_1729.y = Double.parseDouble(words[2]);
            }
            case "press", "release" -> client.field_1729.method_1601(window,
                    new class_11910(BUTTONS.indexOf(words[1]), 0), words[0].equals("press") ? 1 : 0);
            case "key" -> {
                int code = Integer.parseInt(words[1]);
                // As in the game, key bindings get no presses while a screen is open.
                if (client.field_1755 == null) {
                    KeyBindingHelper.BINDINGS.stream().filter(binding -> binding.code == code).forEach(class_304::press);
                }
                if (code == 290) {
                    client.field_1690.field_1842 = !client.field_1690.field_1842;
                }
            }
            case "wait" -> {
                for (long waited = 0; waited < Long.parseLong(words[1]); waited += 50) {
                    Thread.sleep(50);
                    client.runTasks();
                    ClientTickEvents.END_CLIENT_TICK.handlers().forEach(handler -> handler.onEndTick(client));
                }
            }
            case "render" -> {
                class_332 context = new class_332(client.method_22683().scaledWidth(), client.method_22683().scaledHeight());
                HudRenderCallback.EVENT.handlers().forEach(handler -> handler.onHudRender(context, new class_9779()));
                if (client.field_1755 != null) {
                    client.field_1755.method_25394(context, (int) client.field_1729.x, (int) client.field_1729.y, 0.0F);
                }
                return context;
            }
            case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                    .forEach(api -> client.method_1507(api.getModConfigScreenFactory().create(client.field_1755)));
            default -> {
                if (!words[0].isEmpty()) {
                    System.out.println("unknown command: " + line);
                }
            }
        }
        return null;
    }
}
