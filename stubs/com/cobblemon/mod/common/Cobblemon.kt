// Stand-in for Cobblemon's main object: only its experience calculator.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon

object Cobblemon {
    val experienceCalculator = ExperienceCalculator()
}

/** XP for beating an opponent: 20 per level of the opponent, times the multiplier. */
class ExperienceCalculator {
    fun calculate(battlePokemon: BattlePokemon, opponentPokemon: BattlePokemon, participationMultiplier: Double) =
        (opponentPokemon.effectedPokemon.level * 20 * participationMultiplier).toInt()
}
