/*
 * Loads and saves the x, y, w and h values of a single ScreenData instance as pretty-printed JSON
 * in the Fabric config directory.
 */
package kr.meldedor.teamlink.client.util.config

import com.google.gson.GsonBuilder

import java.io.File

import kr.meldedor.teamlink.client.screen.model.ScreenData

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object MemberListConfigManager {

    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val file = File(FabricLoader.getInstance().configDir.toFile(), "teamlink_memberlist.json")

    val config = ScreenData()

    fun load() {
        if (!file.exists()) {
            return
        }

        // The fields are copied into the existing instance instead of replacing it, so references
        // to config stay valid. An empty file parses to null, and the exception that follows is
        // swallowed, leaving the current values in place.
        runCatching {
            val loaded = gson.fromJson(file.readText(), ScreenData::class.java)
            config.x = loaded.x
            config.y = loaded.y
            config.w = loaded.w
            config.h = loaded.h
        }
    }

    fun save() {
        runCatching {
            file.writeText(gson.toJson(config))
        }
    }
}
