// Stand-in for Cobblemon's Pokémon in a battle: the Pokémon it stands for, its actor and the opponents it has faced.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.battles.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

public class BattlePokemon {
    public final Pokemon effectedPokemon;
    public BattleActor actor;
    private final Set<BattlePokemon> facedOpponents = new HashSet<>();

    public BattlePokemon(Pokemon effectedPokemon) {
        this.effectedPokemon = effectedPokemon;
    }

    public Set<BattlePokemon> getFacedOpponents() {
        return facedOpponents;
    }

    /** The client and the server share the Pokémon objects here, so there is nothing to send. */
    public void sendUpdate() {
    }
}
