// Stand-in for Blaze3D's RenderSystem: no renderer, only the colour and blend switch that draws record.
package com.mojang.blaze3d.systems

import com.mojang.blaze3d.platform.GlStateManager
import net.minecraft.class_2960

object RenderSystem {
    var shaderColor = floatArrayOf(1f, 1f, 1f, 1f)
        private set
    var blend = false
        private set

    /** Draws name their texture themselves, so the bound one is not kept; nor are the blend factors below. */
    @JvmStatic fun setShaderTexture(slot: Int, texture: class_2960) {}

    @JvmStatic fun setShaderColor(red: Float, green: Float, blue: Float, alpha: Float) { shaderColor = floatArrayOf(red, green, blue, alpha) }

    @JvmStatic fun enableBlend() { blend = true }

    @JvmStatic fun disableBlend() { blend = false }

    @JvmStatic fun blendFunc(source: GlStateManager.class_4535, destination: GlStateManager.class_4534) {}

    @JvmStatic fun defaultBlendFunc() {}
}
