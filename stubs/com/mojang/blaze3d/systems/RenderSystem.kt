// Stand-in for Blaze3D's RenderSystem: no renderer, only the state the mod sets, kept so that draws record it.
package com.mojang.blaze3d.systems

import com.mojang.blaze3d.platform.GlStateManager
import net.minecraft.class_2960

object RenderSystem {
    val shaderTextures = arrayOfNulls<class_2960>(12)
    var shaderColor = floatArrayOf(1f, 1f, 1f, 1f)
        private set
    var blend = false
        private set
    var blendFactors: Pair<GlStateManager.class_4535, GlStateManager.class_4534>? = null
        private set

    @JvmStatic fun setShaderTexture(slot: Int, texture: class_2960) { shaderTextures[slot] = texture }

    @JvmStatic fun setShaderColor(red: Float, green: Float, blue: Float, alpha: Float) { shaderColor = floatArrayOf(red, green, blue, alpha) }

    @JvmStatic fun enableBlend() { blend = true }

    @JvmStatic fun disableBlend() { blend = false }

    @JvmStatic fun blendFunc(source: GlStateManager.class_4535, destination: GlStateManager.class_4534) { blendFactors = source to destination }

    /** Back to the default factors, which the mod never names. */
    @JvmStatic fun defaultBlendFunc() { blendFactors = null }
}
