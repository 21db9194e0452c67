/*
 * Holds the ModConfig and stores it as pretty-printed JSON in the Fabric config directory. When no
 * file exists, load writes the defaults. Any read or parse failure falls back to a fresh
 * ModConfig.
 */
package kr.meldedor.teamlink.client.util.config

import com.google.gson.GsonBuilder

import java.io.File

import kr.meldedor.teamlink.client.screen.model.ModConfig

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object ModConfigManager {

    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val file = File(FabricLoader.getInstance().configDir.toFile(), "teamlink_settings.json")

    @JvmStatic
    var config = ModConfig()

    fun load() {
        if (!file.exists()) {
            save()
            return
        }
        try {
            val jsonString = file.readText()
            config = gson.fromJson(jsonString, ModConfig::class.java) ?: ModConfig()
        } catch (e: Exception) {
            e.printStackTrace()
            config = ModConfig()
        }
    }

    fun save() {
        try {
            val jsonString = gson.toJson(config)
            file.writeText(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
