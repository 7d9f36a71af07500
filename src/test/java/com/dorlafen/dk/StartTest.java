/*
 * Checks the first start without a config file. Booting must write the defaults, such as
 * clickCount 2, target LEFT and indicatorX 0.97, with no language entry. It must also register
 * just one key binding, the open-config key on GLFW code 346, Right Alt.
 */
package com.dorlafen.dk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void bootWritesDefaultConfigAndRegistersRightAlt() throws Exception {
        Path file = Path.of("config", "dorlafen_dk.json");
        // Deleted, so the checked file can only come from boot writing a new one.
        Files.deleteIfExists(file);

        Main.boot();

        String json = Files.readString(file);
        assertTrue(json.contains("\"clickCount\": 2") && json.contains("\"mouseTarget\": \"LEFT\"") && json.contains("\"indicatorX\": 0.97"), json);
        assertFalse(json.contains("language"), json);
        assertTrue(KeyBindingHelper.BINDINGS.stream().anyMatch(binding -> binding.name.equals("key.dorlafen_dk.open_config") && binding.code == 346));
        assertEquals(1, KeyBindingHelper.BINDINGS.size());
    }
}
