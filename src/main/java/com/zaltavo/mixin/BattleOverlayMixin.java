/*
 * Brackets each drawTile call of the battle overlay with the shared BattleState.RENDERING flag,
 * set at HEAD and cleared at RETURN. Code reading the flag while the tile is drawn sees true, and
 * sees false after drawTile returns.
 */
package com.zaltavo.mixin;

import com.zaltavo.client.BattleState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks Cobblemon's battle tile drawing, so that the RenderHelperMixin hooks act only inside it.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "com/cobblemon/mod/common/client/gui/battle/BattleOverlay")
public class BattleOverlayMixin {

    @Inject(method = "drawTile", at = @At("HEAD"))
    private void startRendering(CallbackInfo ci) {
        BattleState.RENDERING = true;
    }

    /**
     * RETURN injects before each return instruction of drawTile, so every normal exit clears the
     * flag.
     */
    @Inject(method = "drawTile", at = @At("RETURN"))
    private void stopRendering(CallbackInfo ci) {
        BattleState.RENDERING = false;
    }
}
