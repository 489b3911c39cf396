/*
 * Posts faint events against test battles and checks the XP awarded, the faced-opponent sets and
 * the chat lines players receive. Unfainted player Pokémon that faced the loser gain XP and have
 * their faced set emptied, while a fainted one keeps both. Nothing is awarded without an origin or
 * a player actor, and level-up lines go only to owners in a battle.
 */
package com.zaltavo.server

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleContext
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.battles.PokemonBattle
import com.cobblemon.mod.common.battles.actor.BattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.pokemon.Pokemon
import com.zaltavo.Battle
import com.zaltavo.start
import java.util.UUID
import net.minecraft.class_124
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ExperienceHandlerTest {
    init {
        start()
    }

    /**
     * Reads each chat message as its rendered text, with translation keys resolved.
     */
    private val class_3222.lines get() = chat.map { it.getString() }

    @Test
    fun `a faint gives XP to each player Pokemon that faced the loser and is not fainted, and tells the battle`() {
        // Level 10 Pokémon start at 10 * 10 * 10 = 1000 XP. Beating the level 5 opponent gives 5 *
        // 20 = 100, so 1100 is expected.
        val battle = Battle(10, 5)
        val other = BattlePokemon(Pokemon("Eevee", 10)).apply { actor = battle.mineInBattle.actor }
        val fainted = BattlePokemon(Pokemon("Zubat", 10).apply { currentHealth = 0 }).apply { actor = battle.mineInBattle.actor }
        listOf(other, fainted).forEach { battle.wildInBattle.facedOpponents += it; it.facedOpponents += battle.wildInBattle }

        battle.faint()

        assertEquals(1100, battle.mine.experience)
        assertEquals(1100, other.effectedPokemon.experience)
        assertEquals(1000, fainted.effectedPokemon.experience)
        assertEquals(setOf<BattlePokemon>(), battle.mineInBattle.facedOpponents + other.facedOpponents)
        assertEquals(setOf(battle.wildInBattle), fainted.facedOpponents)
        assertEquals(setOf("Pikachu gained 100 Exp. Points!", "Eevee gained 100 Exp. Points!"), battle.player.lines.toSet())
        // Only the first chat line's formatting is checked, and it must be yellow alone.
        assertEquals(listOf(class_124.field_1054), battle.player.chat[0].formatting)
    }

    @Test
    fun `no XP without an origin or in a battle with no player actor`() {
        val battle = Battle(10, 5)
        battle.faint(origin = null)
        val wild = BattlePokemon(Pokemon("Rattata", 5))
        val ally = BattlePokemon(Pokemon("Pidgey", 10)).apply { facedOpponents += wild }
        wild.facedOpponents += ally
        val wildBattle = PokemonBattle(listOf(BattleActor(listOf(ally)), BattleActor(listOf(wild))))
        // Both actors here are plain BattleActors, so no player is awarded anything and the ally
        // stays at 1000.
        CobblemonEvents.BATTLE_FAINTED.post(BattleFaintedEvent(wildBattle, wild, BattleContext(ally)))

        assertEquals(1000, battle.mine.experience)
        assertEquals(1000, ally.effectedPokemon.experience)
        assertEquals(listOf<String>(), battle.player.lines)
    }

    @Test
    fun `a level-up is told to the battle only when the owner is in one`() {
        val battle = Battle(5, 5)
        battle.faint()
        val outside = Pokemon("Eevee", 5).apply { ownerPlayer = class_3222("Other", UUID.randomUUID()) }
        // This also posts LEVEL_UP_EVENT, but its owner is in no registered battle, so no line is
        // expected.
        outside.addExperience(1000)

        assertEquals(6, battle.mine.level)
        // 125 XP plus 100 reaches 225, which passes level 6's 216. The level-up line is expected
        // before the gained line.
        assertEquals(listOf("Pikachu grew to level 6!", "Pikachu gained 100 Exp. Points!"), battle.player.lines)
        assertEquals(listOf<String>(), outside.ownerPlayer!!.lines)
    }
}
