package com.zaltavo.server

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.zaltavo.XPBarMod

import net.minecraft.class_124
import net.minecraft.class_2561

object ExperienceHandler {

    fun register() {
        // Exceptions are caught and logged so a failure here stays inside this handler instead of
        // reaching the event caller.
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.NORMAL) { event ->
            try {
                handleBattleFainted(event)
            } catch (e: Exception) {
                XPBarMod.LOGGER.error("Error handling XP in BATTLE_FAINTED", e)
            }
        }
        // Escuchar específicamente el evento de Subida de Nivel
        CobblemonEvents.LEVEL_UP_EVENT.subscribe(Priority.NORMAL) { event ->
            try {
                // Obtener al jugador dueño del Pokémon
                val pokemon = event.pokemon
                // Only player-owned Pokémon report level-ups; there is no battle to post to
                // without an owner.
                val player = pokemon.ownerPlayer ?: return@subscribe // Si no hay dueño, salir

                // Buscar si el jugador está en una batalla activa
                val activeBattle = BattleRegistry.getBattleByParticipatingPlayer(player) ?: return@subscribe

                // Crear y enviar el mensaje a la batalla actual
                val message = class_2561.method_43469(
                    "zaltavo.message.level_up",
                    pokemon.getDisplayName(),
                    event.newLevel
                ).method_27692(class_124.field_1054)

                activeBattle.broadcastChatMessage(message)

            } catch (e: Exception) {
                XPBarMod.LOGGER.error("Error handling level up message", e)
            }
        }
    }

    /**
     * The winner comes from the faint context's origin. Without one, no XP is given.
     */
    private fun handleBattleFainted(event: BattleFaintedEvent) {
        val battle = event.battle
        val loser = event.killed
        val winner = event.context.origin
        
        // Early null checks
        if (winner == null) return
        
        // Only process player battles
        if (!battle.actors.any { it is PlayerBattleActor }) return
        
        // Player-owned, non-fainted Pokémon that faced the loser, plus the winner
        val participants = (loser.getFacedOpponents() + setOf(winner))
            .filter { it.actor is PlayerBattleActor && !it.effectedPokemon.isFainted }
            .toMutableSet()
        
        // Nothing to award if every candidate fainted or belongs to a non-player actor.
        if (participants.isEmpty()) return
        
        // Each participant gets the full XP with multiplier 1.0. The amount is not split among
        // them.
        participants.forEach { pokemon ->
            // Calculate XP
            val xp = Cobblemon.experienceCalculator.calculate(pokemon, loser, 1.0)
            
            // At zero XP the loser stays in this Pokémon's faced opponents and no message is sent.
            if (xp > 0) {
                // Award XP
                pokemon.actor.awardExperience(pokemon, xp)
                
                // Force update client (if needed)
                pokemon.sendUpdate()
                
                // Clear faced opponents
                pokemon.facedOpponents.remove(loser)
                
                val winnerPokemonName = pokemon.effectedPokemon.getDisplayName()
                val message = class_2561.method_43469(
                    "zaltavo.message.xp_gain",
                    winnerPokemonName,
                    xp
                ).method_27692(class_124.field_1054)

                // Sent to the whole battle, not just the owner.
                battle.broadcastChatMessage(message)
            }
        }
    }
}
