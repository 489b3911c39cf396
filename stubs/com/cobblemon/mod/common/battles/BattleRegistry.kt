// Stand-ins for Cobblemon's battles on the server: the battles the host started, and a battle's actors and chat.
package com.cobblemon.mod.common.battles

import com.cobblemon.mod.common.battles.actor.BattleActor
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import net.minecraft.class_3222
import net.minecraft.class_5250

object BattleRegistry {
    val battles = mutableListOf<PokemonBattle>()

    fun getBattleByParticipatingPlayer(player: class_3222) =
        battles.firstOrNull { battle -> battle.actors.any { it is PlayerBattleActor && it.player == player } }
}

class PokemonBattle(val actors: List<BattleActor>) {
    /** Sends the message to the player of each player actor. */
    fun broadcastChatMessage(message: class_5250) = actors.filterIsInstance<PlayerBattleActor>().forEach { it.player.method_43496(message) }
}
