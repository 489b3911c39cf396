// Stand-in for Cobblemon's faint event: the battle, the Pokémon that fainted, and what made it faint.
package com.cobblemon.mod.common.api.events.battles

import com.cobblemon.mod.common.battles.PokemonBattle
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon

class BattleFaintedEvent(val battle: PokemonBattle, val killed: BattlePokemon, val context: BattleContext)

class BattleContext(val origin: BattlePokemon?)
