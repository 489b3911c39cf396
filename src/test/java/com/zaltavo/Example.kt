// The host's part, played by one short example outside the mod's jar: Fabric Loader reads fabric.mod.json and starts
// the mod's entrypoints, Mixin loads the mixin configs it names, Cobblemon starts a battle and fires a faint, and the
// game renders HUD frames and Cobblemon's battle tiles through the woven hooks.
// mvn -q test-compile exec:java -Dexec.args="PARTY_LEVEL OPPONENT_LEVEL STATUS"
package com.zaltavo

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleContext
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.PokemonBattle
import com.cobblemon.mod.common.battles.actor.BattleActor
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.client.CobblemonClient
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon
import com.cobblemon.mod.common.client.battle.ClientBattle
import com.cobblemon.mod.common.client.battle.ClientBattleActor
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon
import com.cobblemon.mod.common.client.battle.ClientBattleSide
import com.cobblemon.mod.common.pokemon.Pokemon
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Modifier
import java.util.UUID
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_332
import net.minecraft.class_746
import net.minecraft.class_9779
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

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

/**
 * A player's Pokémon, at the XP its level starts at, against a wild one: both have faced each other. The client shows
 * the battle, with the player's Pokémon in its party and in the active slot.
 */
class Battle(partyLevel: Int, opponentLevel: Int) {
    val player = class_3222("Player", UUID.randomUUID())
    val mine = Pokemon("Pikachu", partyLevel).apply { ownerPlayer = player }
    val wild = Pokemon("Rattata", opponentLevel)
    val mineInBattle = BattlePokemon(mine)
    val wildInBattle = BattlePokemon(wild)
    val server = PokemonBattle(listOf(PlayerBattleActor(player, listOf(mineInBattle)), BattleActor(listOf(wildInBattle))))
    val shown = ClientBattlePokemon(mine.uuid, mine.level, mine.maxHealth.toFloat(), mine.currentHealth.toFloat())
    val client = class_746(player.uuid)
    val clientBattle: ClientBattle

    init {
        mineInBattle.facedOpponents += wildInBattle
        wildInBattle.facedOpponents += mineInBattle
        BattleRegistry.battles += server
        val myActor = ClientBattleActor(player.uuid, listOf(mine))
        myActor.activePokemon += ActiveClientBattlePokemon(myActor, shown, 10f)
        clientBattle = ClientBattle(ClientBattleSide(listOf(myActor)), ClientBattleSide(listOf(ClientBattleActor(UUID.randomUUID(), listOf(wild)))))
        CobblemonClient.battle = clientBattle
        CobblemonClient.storage.party += mine
        class_310.method_1551().field_1724 = client
    }

    /** The wild Pokémon faints, knocked out by origin. */
    fun faint(origin: BattlePokemon? = mineInBattle) {
        wild.currentHealth = 0
        CobblemonEvents.BATTLE_FAINTED.post(BattleFaintedEvent(server, wildInBattle, BattleContext(origin)))
    }
}

/** One HUD frame, as the game renders it: the registered callbacks draw into a new draw context. */
fun frame() = class_332().also { HudRenderCallback.EVENT.invoker().onHudRender(it, class_9779()) }

private fun describe(draws: List<class_332.Draw>) =
    draws.joinToString { "${it.texture.path.substringAfterLast('/')} ${it.width}x${it.height} at (${it.x}, ${it.y}) alpha ${"%.2f".format(it.alpha)}" }

/** A handler of the loaded mixins, called as the woven target calls it. */
private fun hook(name: String, vararg args: Any?): Any? {
    val handler = start().flatMap { it.declaredMethods.asList() }.first { it.name == name }.apply { isAccessible = true }
    val target = if (Modifier.isStatic(handler.modifiers)) null else handler.declaringClass.getDeclaredConstructor().newInstance()
    return handler.invoke(target, *args)
}

/** Cobblemon's drawScaledText with RenderHelperMixin's hooks at HEAD: where the text is drawn. */
fun drawScaledText(x: Float, y: Float, text: String): List<Number> {
    val args = arrayOf(class_332(), class_2960.method_60655("cobblemon", "font"), class_2561.method_43470(text))
    return listOf(hook("captureTextX", x, *args) as Number, hook("modifyTextY", y, *args) as Number)
}

/** Cobblemon's battle overlay drawing a tile and its label, with BattleOverlayMixin's hooks at HEAD and RETURN. */
fun drawTile(x: Float, y: Float, label: String): List<Number> {
    hook("startRendering", CallbackInfo("drawTile", false))
    return drawScaledText(x, y, label).also { hook("stopRendering", CallbackInfo("drawTile", false)) }
}

fun main(args: Array<String>) {
    start()
    val battle = Battle(args.getOrNull(0)?.toInt() ?: 5, args.getOrNull(1)?.toInt() ?: 5)
    println("${battle.mine.species}, level ${battle.mine.level} (${battle.mine.experience} XP), knocks out a wild ${battle.wild.species}, level ${battle.wild.level}")
    frame() // the HUD shows the bar before the faint, so the XP gained animates
    battle.faint()
    var bar = ""
    var flashing = false
    var level = battle.shown.properties.level
    repeat(120) { n ->
        val (flash, drawn) = frame().draws.partition { it.blend }
        val line = describe(drawn)
        if (line != bar) println("frame $n: $line")
        if (flash.isNotEmpty() && !flashing) println("frame $n: flash, ${describe(flash)}")
        if (battle.shown.properties.level != level) println("frame $n: the battle Pokémon shows level ${battle.shown.properties.level}, HP ${battle.shown.hpValue}/${battle.shown.maxHp}")
        bar = line
        flashing = flash.isNotEmpty()
        level = battle.shown.properties.level
        Thread.sleep(16)
    }
    class_310.method_1551().method_22683().scaledWidth = 400
    val status = args.getOrNull(2) ?: "PSN"
    for ((tile, x) in listOf("player" to 10f, "opponent" to 250f)) {
        println("$tile's tile on a screen 400 wide: \"$status\" at [$x, 20.0] is drawn at ${drawTile(x, 20f, status)}")
    }
}
