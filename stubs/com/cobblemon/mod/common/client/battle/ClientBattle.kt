// Stand-ins for Cobblemon's battle as the client shows it: sides, actors, active slots and the battle Pokémon's snapshot.
package com.cobblemon.mod.common.client.battle

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID

class ClientBattle(val side1: ClientBattleSide, val side2: ClientBattleSide)

class ClientBattleSide(val actors: List<ClientBattleActor>)

class ClientBattleActor(val uuid: UUID, val pokemon: List<Pokemon>) {
    val activePokemon = mutableListOf<ActiveClientBattlePokemon>()
}

class ActiveClientBattlePokemon(val actor: ClientBattleActor, var battlePokemon: ClientBattlePokemon?, val xDisplacement: Float)

class ClientBattlePokemon(val uuid: UUID, level: Int, var maxHp: Float, var hpValue: Float) {
    val properties = PokemonProperties(level)
}

class PokemonProperties(var level: Int)
