/*
 * Registers with Mod Menu as the settings screen provider; the constructor reference builds a new
 * DorlafenConfigScreen with the given parent on each request.
 */
package com.dorlafen.dk.integration;

import com.dorlafen.dk.ui.DorlafenConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DorlafenModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DorlafenConfigScreen::new;
    }
}
