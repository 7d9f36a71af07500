/*
 * Mixin invoker that exposes method_1601 of class_312, so a class_312 instance cast to this
 * interface can call it with window, button info and action.
 */
package com.dorlafen.dk.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public interface MouseInvoker {
    @Invoker("method_1601")
    void dorlafen$invokeOnButton(long window, class_11910 buttonInfo, int action);
}
