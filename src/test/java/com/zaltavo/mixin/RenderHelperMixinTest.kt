/*
 * Checks the text hooks on a 400-wide screen. A status label drawn inside a tile on the left half
 * moves 5 down, while labels on the right half, other text and text drawn outside a tile keep
 * their place.
 */
package com.zaltavo.mixin

import com.zaltavo.client.BattleState
import com.zaltavo.drawScaledText
import com.zaltavo.drawTile
import com.zaltavo.start
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class RenderHelperMixinTest {
    init {
        start()
        class_310.method_1551().method_22683().scaledWidth = 400
    }

    @Test
    fun `a status label on the player's half of the screen moves 5 down while a tile is drawn`() {
        // " psn " still moves, so the label match ignores case and surrounding spaces. x = 10 lies
        // on the left half of 400.
        assertEquals(listOf(10f, 25f), drawTile(10f, 20f, " psn "))
        assertFalse(BattleState.RENDERING)
    }

    @Test
    fun `the opponent's half, other text and text outside a tile keep their place`() {
        assertEquals(listOf(250f, 20f), drawTile(250f, 20f, "PSN"))
        assertEquals(listOf(10f, 20f), drawTile(10f, 20f, "PSN 2"))
        assertEquals(listOf(10f, 20f), drawScaledText(10f, 20f, "BRN"))
    }
}
