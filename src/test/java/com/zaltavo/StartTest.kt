/*
 * Checks that starting the mod loads both client mixins in config order and registers one HUD
 * callback, one faint handler and one level-up handler.
 */
package com.zaltavo

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.zaltavo.mixin.BattleOverlayMixin
import com.zaltavo.mixin.RenderHelperMixin
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `the entrypoints register the HUD callback and both event subscriptions`() {
        // start() is lazy, so the counts stay at one whichever test class calls it first.
        assertEquals(listOf(BattleOverlayMixin::class.java, RenderHelperMixin::class.java), start())
        assertEquals(1, HudRenderCallback.EVENT.callbacks.size)
        assertEquals(1, CobblemonEvents.BATTLE_FAINTED.handlers.size)
        assertEquals(1, CobblemonEvents.LEVEL_UP_EVENT.handlers.size)
    }
}
