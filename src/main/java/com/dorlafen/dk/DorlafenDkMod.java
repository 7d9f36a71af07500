/*
 * Common entry point that only logs a ready line at startup; MOD_ID names the shared LOGGER that
 * the config code also writes its warnings to.
 */
package com.dorlafen.dk;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DorlafenDkMod implements ModInitializer {
    public static final String MOD_ID = "dorlafen_dk";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Dorlafen DK is ready.");
    }
}
