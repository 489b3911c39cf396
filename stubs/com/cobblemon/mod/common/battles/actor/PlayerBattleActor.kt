// Stand-ins for Cobblemon's battle actors: a side's Pokémon in battle, and the player's actor.
package com.cobblemon.mod.common.battles.actor

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import net.minecraft.class_3222

open class BattleActor(pokemonList: List<BattlePokemon>) {
    init {
        pokemonList.forEach { it.actor = this }
    }

    fun awardExperience(battlePokemon: BattlePokemon, experience: Int) = battlePokemon.effectedPokemon.addExperience(experience)
}

class PlayerBattleActor(val player: class_3222, pokemonList: List<BattlePokemon>) : BattleActor(pokemonList)
