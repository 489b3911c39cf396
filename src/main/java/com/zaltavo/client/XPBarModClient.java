package com.zaltavo.client;

import com.zaltavo.XPBarMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Entry point for the ZaltaVo client-side logic.
 */
@Environment(EnvType.CLIENT)
public class XPBarModClient implements ClientModInitializer {
    
    @Override
    public void onInitializeClient() {
        // Register the HUD renderer to draw the XP bar
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> {
            // Runs on every HUD frame; render returns early when no battle is active.
            XPBarOverlay.render(guiGraphics);
        });
        
        // Logged once, at client start.
        XPBarMod.LOGGER.info("Registered XP Bar Overlay (Fabric HUD)");
    }
}
