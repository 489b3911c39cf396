/*
 * Drives HUD frames against a fresh battle and compares the recorded draws with the expected XP
 * bar: a 102x12 frame at (43, 38) and a 3-high fill at (48, 38), whose width is 92 times the
 * progress through the current level. The tests cover the fill width, catching up after a pause,
 * level-ups shown one at a time with sound and flash, finding the Pokémon through the actor, and
 * drawing nothing without a battle or actor.
 */
package com.zaltavo.client

import com.cobblemon.mod.common.client.CobblemonClient
import com.zaltavo.Battle
import com.zaltavo.frame
import com.zaltavo.start
import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332.Draw
import net.minecraft.class_3417
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class XPBarOverlayTest {
    init {
        start()
    }

    /**
     * Fill widths use integer division: 45 XP into level 5, whose span is 216 - 125 = 91, gives 92
     * * 45 / 91 = 45.
     */
    private fun bar(fillWidth: Int) = listOf(
        Draw(class_2960("zaltavo", "textures/gui/xp_bar.png"), 43, 38, 102, 12, 1f, false),
        Draw(class_2960("zaltavo", "textures/gui/xp_bar_fill.png"), 48, 38, fillWidth, 3, 1f, false)
    )

    @Test
    fun `a frame draws the bar under the health bar, filled by the progress through the level`() {
        val battle = Battle(5, 5)
        battle.mine.addExperience(45)

        assertEquals(bar(92 * 45 / 91), frame().draws)
    }

    @Test
    fun `XP gained while the bar was not drawn is caught up on the next frame, never passed`() {
        val battle = Battle(5, 5)
        // This first frame sees the bar before the XP arrives, so after the 500 ms pause the next
        // frame must show all 20 XP and no more.
        frame()
        battle.mine.addExperience(20)
        Thread.sleep(500)

        assertEquals(bar(92 * 20 / 91), frame().draws)
    }

    @Test
    fun `a pending level-up advances the shown level one at a time, with the sound and the flash`() {
        val battle = Battle(5, 5)
        frame()
        // Level 5 starts at 125 XP and level 7 at 343, so this lands 10 XP into level 7. The last
        // check expects 92 * 10 / 169 = 5.
        battle.mine.addExperience(343 - 125 + 10)
        val levels = mutableListOf(battle.shown.properties.level)
        val flashed = mutableSetOf<String>()
        repeat(600) {
            frame().draws.filter { it.blend }.forEach { flashed += it.texture.path }
            if (levels.last() != battle.shown.properties.level) levels += battle.shown.properties.level
            Thread.sleep(5)
        }

        assertEquals(listOf(5, 6, 7), levels)
        assertEquals(listOf(class_3417.field_14709, class_3417.field_14709), battle.client.sounds)
        assertEquals(setOf("textures/gui/xp_bar.png", "textures/gui/battle/battle_info_base.png"), flashed)
        assertEquals(battle.mine.maxHealth.toFloat(), battle.shown.maxHp)
        assertEquals(bar(92 * 10 / (512 - 343)), frame().draws)
    }

    @Test
    fun `a Pokemon missing from the party is found through the actor's list`() {
        val battle = Battle(5, 5)
        CobblemonClient.storage.party.remove(battle.mine)

        // The Pokémon sits at its level's starting XP, and only the frame draw is expected.
        assertEquals(bar(0).take(1), frame().draws)
    }

    @Test
    fun `no battle, or no actor for the player, draws nothing`() {
        val battle = Battle(5, 5)
        CobblemonClient.battle = null
        assertEquals(listOf<Draw>(), frame().draws)

        CobblemonClient.battle = battle.clientBattle
        class_310.method_1551().field_1724 = class_746(UUID.randomUUID())
        assertEquals(listOf<Draw>(), frame().draws)
    }
}
