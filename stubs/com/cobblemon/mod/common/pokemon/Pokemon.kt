// Stand-in for Cobblemon's Pokémon: level and XP on one curve, health and owner. XP past a level's start raises the
// level and posts LEVEL_UP_EVENT with the new level.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.LevelUpEvent
import java.util.UUID
import net.minecraft.class_2561
import net.minecraft.class_3222

class Pokemon(val species: String, level: Int) {
    val uuid: UUID = UUID.randomUUID()
    val experienceGroup = ExperienceGroup
    var level = level
        private set
    var experience = experienceGroup.getExperience(level)
        private set
    val maxHealth get() = 10 + 2 * level
    var currentHealth = maxHealth
    val isFainted get() = currentHealth <= 0
    var ownerPlayer: class_3222? = null

    fun getDisplayName() = class_2561.method_43470(species)

    fun addExperience(xp: Int) {
        val oldLevel = level
        experience += xp
        while (experience >= experienceGroup.getExperience(level + 1)) level++
        if (level > oldLevel) CobblemonEvents.LEVEL_UP_EVENT.post(LevelUpEvent(this, level))
    }
}

/** The total XP at which a level starts: the level cubed. */
object ExperienceGroup {
    fun getExperience(level: Int) = level * level * level
}
