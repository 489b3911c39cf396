// Stand-ins for the parts of Minecraft 1.21.1 that the mod calls, under their intermediary names. No game runs here:
// they keep the state the mod reads and writes, and print what a player would hear or read.
package net.minecraft

import com.mojang.blaze3d.systems.RenderSystem
import com.google.gson.JsonParser
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Paths
import java.util.UUID

/** Identifier: a namespace and a path. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

/** MinecraftClient: the one client, with the player and the window that the host sets. */
class class_310 private constructor() {
    @JvmField var field_1724: class_746? = null
    private val window = class_1041()

    fun method_22683() = window

    companion object {
        private val instance = class_310()
        @JvmStatic fun method_1551() = instance
    }
}

/** Window: its GUI-scaled width. */
class class_1041 {
    var scaledWidth = 0

    fun method_4486() = scaledWidth
}

/** ClientPlayerEntity: sounds it plays are kept and printed. */
class class_746(private val uuid: UUID) {
    val sounds = mutableListOf<class_3414>()

    fun method_5667() = uuid

    fun method_5783(sound: class_3414, volume: Float, pitch: Float) {
        sounds += sound
        println("[sound] $sound, volume $volume, pitch $pitch")
    }
}

/** ServerPlayerEntity: chat it receives is kept and printed with its formatting. */
class class_3222(val name: String, val uuid: UUID) {
    val chat = mutableListOf<class_5250>()

    fun method_43496(message: class_5250) {
        chat += message
        println("[chat to $name] ${message.getString()} ${message.formatting}")
    }
}

/** SoundEvent. */
data class class_3414(val id: class_2960) {
    override fun toString() = "$id"
}

/** SoundEvents. */
object class_3417 {
    @JvmField val field_14709 = class_3414(class_2960("minecraft", "entity.player.levelup"))
}

/** DrawContext: each texture draw is recorded with the shader colour's alpha and the blend state at that moment. */
class class_332 {
    data class Draw(val texture: class_2960, val x: Int, val y: Int, val width: Int, val height: Int, val alpha: Float, val blend: Boolean)

    val draws = mutableListOf<Draw>()

    fun method_25290(texture: class_2960, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int, textureWidth: Int, textureHeight: Int) {
        draws += Draw(texture, x, y, width, height, RenderSystem.shaderColor[3], RenderSystem.blend)
    }
}

/** RenderTickCounter. */
class class_9779

/** Formatting. */
enum class class_124(private val colour: String) {
    field_1054("yellow");

    override fun toString() = colour
}

/** Text: makes texts. Translations come from every assets/NAMESPACE/lang/en_us.json on the classpath, as the game's language loads them. */
object class_2561 {
    @JvmStatic fun method_43470(literal: String) = class_5250(literal, null)

    @JvmStatic fun method_43469(key: String, vararg args: Any) = class_5250(key, args)

    internal val language: Map<String, String> by lazy {
        javaClass.classLoader.getResources("assets").toList().flatMap { url ->
            val assets = if (url.protocol == "jar") FileSystems.newFileSystem(url.toURI(), mapOf<String, Any>()).getPath("assets") else Paths.get(url.toURI())
            Files.list(assets).toList().map { it.resolve("lang/en_us.json") }.filter { Files.exists(it) }
        }.flatMap { JsonParser.parseString(Files.readString(it)).asJsonObject.entrySet() }.associate { it.key to it.value.asString }
    }
}

/** MutableText: a literal (no arguments) or a translation key with its arguments, and its formatting. */
class class_5250(private val content: String, private val args: Array<out Any>?) {
    val formatting = mutableListOf<class_124>()

    fun method_27692(format: class_124) = apply { formatting += format }

    fun getString(): String = if (args == null) content
        else (class_2561.language[content] ?: content).format(*args.map { if (it is class_5250) it.getString() else it }.toTypedArray())
}
