// The host's part, played by one short example outside the mod's jar: Fabric Loader reads fabric.mod.json and starts
// the mod's entrypoints, and Mixin loads the mixin configs it names.
// mvn -q test-compile exec:java
package com.zaltavo

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer

private fun resource(name: String): JsonObject =
    JsonParser.parseReader(XPBarMod::class.java.getResourceAsStream("/$name")!!.reader()).asJsonObject

/** An entrypoint: a Kotlin object through the kotlin adapter, else a new instance of the class. */
private fun create(entry: JsonElement): Any {
    val kotlin = entry.isJsonObject && entry.asJsonObject["adapter"].asString == "kotlin"
    val type = Class.forName(if (entry.isJsonObject) entry.asJsonObject["value"].asString else entry.asString)
    return if (kotlin) type.getField("INSTANCE").get(null) else type.getConstructor().newInstance()
}

private val mixins: List<Class<*>> by lazy {
    val mod = resource("fabric.mod.json")
    val entrypoints = mod["entrypoints"].asJsonObject
    entrypoints["main"].asJsonArray.forEach { (create(it) as ModInitializer).onInitialize() }
    entrypoints["client"].asJsonArray.forEach { (create(it) as ClientModInitializer).onInitializeClient() }
    mod["mixins"].asJsonArray.map { resource(it.asString) }.flatMap { config ->
        config["client"].asJsonArray.map { Class.forName(config["package"].asString + "." + it.asString) }
    }
}

/** Starts the mod once, as the game does; returns the client mixin classes that Mixin loaded. */
fun start() = mixins

fun main() {
    start()
}
