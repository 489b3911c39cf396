/*
 * Moves status-condition labels drawn by drawScaledText while BattleState.RENDERING is set. Both
 * handlers run at the head of that method and match only text that, trimmed and upper-cased, is
 * one of the six codes. captureTextX records the label's X in BattleState.CURRENT_RENDER_X, and
 * modifyTextY compares the last recorded X with half the screen width to shift left-side labels
 * down.
 */
package com.zaltavo.mixin;

import com.zaltavo.client.BattleState;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(targets = "com/cobblemon/mod/common/client/render/RenderHelperKt")
public class RenderHelperMixin {
    
    // Pre-compute status check set for O(1) lookup
    private static final Set<String> STATUS_CODES = Set.of("SLP", "PAR", "PSN", "BRN", "FRZ", "TOX");

    /**
     * Intercepta a coordenada X original (ordinal 0)
     */
    @ModifyVariable(
        method = "drawScaledText(Lnet/minecraft/class_332;Lnet/minecraft/class_2960;Lnet/minecraft/class_5250;Ljava/lang/Number;Ljava/lang/Number;FLjava/lang/Number;IIZZLjava/lang/Integer;Ljava/lang/Integer;)V",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private static Number captureTextX(Number x, class_332 context, class_2960 font, class_5250 text) {
        if (BattleState.RENDERING && text != null) {
            // Trimming and upper-casing lets variants such as " par" or "Slp" match the set.
            String content = text.getString().trim().toUpperCase();
            if (STATUS_CODES.contains(content)) {
                // Only status labels overwrite the shared X, so modifyTextY compares against the
                // last status label recorded.
                BattleState.CURRENT_RENDER_X = x.floatValue();
            }
        }
        // X is always returned unchanged; this handler only records it.
        return x;
    }

    /**
     * Intercepta a coordenada Y (ordinal 1) para deslocar o texto abaixo da vida
     */
    @ModifyVariable(
        method = "drawScaledText(Lnet/minecraft/class_332;Lnet/minecraft/class_2960;Lnet/minecraft/class_5250;Ljava/lang/Number;Ljava/lang/Number;FLjava/lang/Number;IIZZLjava/lang/Integer;Ljava/lang/Integer;)V",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 1
    )
    private static Number modifyTextY(Number y, class_332 context, class_2960 font, class_5250 text) {
        if (BattleState.RENDERING && text != null) {
            String content = text.getString().trim().toUpperCase();
            if (STATUS_CODES.contains(content)) {
                // Scaled width in GUI units, so a 480-wide window gives a halfway line of 240.
                int screenWidth = class_310.method_1551().method_22683().method_4486();
                float halfScreen = screenWidth / 2.0f;

                // Se estivermos na metade esquerda da tela (lado do jogador)
                if (BattleState.CURRENT_RENDER_X < halfScreen) {
                    // With a 480 width, a label recorded at X 100 and Y 30 is drawn at Y 35; one
                    // at X 300 keeps Y 30.
                    return y.floatValue() + 5.0f;
                }
            }
        }
        // Non-status text and right-half labels keep their original Y.
        return y;
    }
}
