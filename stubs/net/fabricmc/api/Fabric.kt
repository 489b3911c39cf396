// Stand-ins for Fabric Loader's entrypoint interfaces and side annotation. The example plays the loader's part.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT }

annotation class Environment(val value: EnvType)
