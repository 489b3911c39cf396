// Stand-in for Cobblemon's client storage: the player's party, the same Pokémon objects the server awards XP to.
package com.cobblemon.mod.common.client.storage

import com.cobblemon.mod.common.pokemon.Pokemon

class ClientStorageManager {
    val party = mutableListOf<Pokemon>()
}
