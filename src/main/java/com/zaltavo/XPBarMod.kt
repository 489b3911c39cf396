/*
 * Mod entry point: on initialization it logs a startup line, then subscribes the battle experience
 * and level-up chat handlers.
 */
package com.zaltavo

import com.zaltavo.server.ExperienceHandler

import kotlin.jvm.JvmField

import net.fabricmc.api.ModInitializer

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object XPBarMod : ModInitializer {
    const val MOD_ID = "zaltavo"
    /**
     * Exposed as a plain static field for Java callers.
     */
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    override fun onInitialize() {
        LOGGER.info("XP Bar Mod Initialized (Fabric)")
        ExperienceHandler.register()
    }
}
