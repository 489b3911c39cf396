// Stand-in for Cobblemon's events: each keeps its subscribed handlers and calls each of them when the event is posted.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.pokemon.Pokemon

object CobblemonEvents {
    val BATTLE_FAINTED = EventObservable<BattleFaintedEvent>()
    val LEVEL_UP_EVENT = EventObservable<LevelUpEvent>()
}

class EventObservable<T> {
    val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(priority: Priority, handler: (T) -> Unit) { handlers += handler }

    fun post(event: T) = handlers.forEach { it(event) }
}

class LevelUpEvent(val pokemon: Pokemon, val newLevel: Int)
