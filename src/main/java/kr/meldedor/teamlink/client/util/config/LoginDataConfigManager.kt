/*
 * Keeps one login code in memory and mirrors it as a JSON string in a file under the Fabric config
 * directory, and saving updates memory before writing.
 */
package kr.meldedor.teamlink.client.util.config

import com.google.gson.GsonBuilder

import java.io.File

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object LoginDataConfigManager {

    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val file = File(FabricLoader.getInstance().configDir.toFile(), "teamlink_loginData.json")

    var savedString: String? = null

    fun loginCodeLoad() : String? {
        if(! file.exists()) {
            return null
        }
        runCatching {
            // If the file holds JSON null, the code becomes an empty string. If the file is
            // unreadable or malformed, savedString keeps its earlier value, and that value is
            // returned.
            savedString = gson.fromJson(file.readText(), String::class.java) ?: ""
        }

        return savedString
    }

    fun loginCodeSave(code: String) {
        savedString = code

        runCatching {
            file.writeText(gson.toJson(savedString))
        }
    }
}
