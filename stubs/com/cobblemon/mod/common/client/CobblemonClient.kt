// Stand-in for Cobblemon's client: the battle the host shows (null when none) and the player's storage.
package com.cobblemon.mod.common.client

import com.cobblemon.mod.common.client.battle.ClientBattle
import com.cobblemon.mod.common.client.storage.ClientStorageManager

object CobblemonClient {
    var battle: ClientBattle? = null
    val storage = ClientStorageManager()
}
