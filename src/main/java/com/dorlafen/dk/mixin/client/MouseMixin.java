/*
 * Injects at the head of method_1601 of class_312 so each call first hands the window handle, two
 * fields of the button info and the action to the shared client's onRawMouseButton.
 */
package com.dorlafen.dk.mixin.client;

import com.dorlafen.dk.DorlafenDkClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseMixin {
    @Inject(method = "method_1601", at = @At("HEAD"))
    private void dorlafen$trackMouseButton(long window, class_11910 buttonInfo, int action, CallbackInfo ci) {
        // The callback never cancels, so the original method body still runs after this forward;
        // the button info is split into comp_4801 and comp_4797 in the order onRawMouseButton
        // takes them.
        DorlafenDkClient.getInstance().onRawMouseButton(window, buttonInfo.comp_4801(), action, buttonInfo.comp_4797());
    }
}
