// Stand-in for Minecraft and Fabric Loader at run time: launches the mods on the class path as Fabric does
// and drives the client by typed commands, one a line, each followed by one client tick.
package stub.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1041;
import net.minecraft.class_1657;
import net.minecraft.class_2535;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_897;
import net.minecraft.class_7471;
import org.lwjgl.glfw.GLFW;

public final class Game {
    private static final class_310 client = class_310.method_1551();
    /** The profiles that the stand-in session service knows. */
    private static final Map<UUID, GameProfile> profiles = new ConcurrentHashMap<>();
    private static final class_897<class_1657> playerRenderer = new class_897<>() {};
    private static final class_4597 vertexConsumers = new class_4597() {};
    private static double mouseX, mouseY;
    private static boolean launched;

    public static void main(String[] args) throws Exception {
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) run(line.trim());
        }
        System.exit(0);
    }

    /** Creates the entrypoints of each fabric.mod.json on the class path and initialises them, main before client. */
    public static synchronized void launch() throws Exception {
        if (launched) return;
        launched = true;
        System.setProperty("org.lwjgl.util.NoChecks", "true");
        // Profiles come only from the local map, with no web lookup as the real session service
        // makes.
        client.sessionService = (id, requireSecure) -> profiles.containsKey(id) ? new ProfileResult(profiles.get(id)) : null;
        List<JsonObject> mods = MixinAgent.modDescriptors();
        for (String kind : new String[] {"main", "client"}) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                // Only plain class names are accepted; Fabric also takes objects with an adapter
                // and a value, and field or method references.
                for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                    Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }

    /** Runs one command and one tick; returns what they printed. */
    public static synchronized List<String> run(String line) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            command(line.split(" "));
            tick();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } finally {
            System.setOut(console);
        }
        return Arrays.asList(printed.toString(StandardCharsets.UTF_8).split("\n"));
    }

    private static void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
        client.runTasks();
    }

    private static void command(String[] a) {
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "join" -> {
                String[] hostPort = a[1].split(":");
                client.networkHandler = new class_634(new class_2535(InetSocketAddress.createUnresolved(hostPort[0], Integer.parseInt(hostPort[1]))));
                client.serverEntry = new class_642();
                client.serverEntry.field_3758 = Long.parseLong(a[2]);
                client.field_1687 = new class_638();
                client.field_1724 = new class_746(UUID.fromString(a[3]), a[4]);
                addPlayer(client.field_1724, a[4], null);
                ClientPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(client.networkHandler, new PacketSender() {}, client));
            }
            case "leave" -> {
                ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(client.networkHandler, client));
                client.networkHandler = null;
                client.field_1687 = null;
                client.field_1724 = null;
                client.serverEntry = null;
            }
            case "player" -> {
                UUID uuid = UUID.fromString(a[1]);
                String display = a.length > 3 ? String.join(" ", Arrays.copyOfRange(a, 3, a.length)) : null;
                addPlayer(new class_1657(uuid, a[2]) {}, a[2], display);
            }
            case "profile" -> profiles.put(UUID.fromString(a[1]), new GameProfile(UUID.fromString(a[1]), a[2]));
            case "chat" -> {
                String text = String.join(" ", Arrays.copyOfRange(a, 2, a.length));
                GameProfile sender = a[1].equals("-") ? null : profiles.get(UUID.fromString(a[1]));
                class_2561 message = class_2561.method_43470(sender == null ? text : "<" + sender.getName() + "> " + text);
                boolean shown = true;
                // Every listener runs even after one returns false, where Fabric's event stops at
                // the first false; the later chat and canceled-chat events are not fired.
                for (ClientReceiveMessageEvents.AllowChat l : ClientReceiveMessageEvents.ALLOW_CHAT.listeners()) {
                    shown &= l.allowReceiveChatMessage(message, new class_7471(), sender, new class_2556.class_7602(), Instant.now());
                }
                if (shown) client.field_1705.method_1743().method_1812(message);
            }
            case "key" -> {
                int code = switch (a[1]) {
                    case ";" -> GLFW.GLFW_KEY_SEMICOLON;
                    case "'" -> GLFW.GLFW_KEY_APOSTROPHE;
                    case "esc" -> GLFW.GLFW_KEY_ESCAPE;
                    case "enter" -> GLFW.GLFW_KEY_ENTER;
                    case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
                    default -> throw new IllegalArgumentException("unknown key " + a[1]);
                };
                // Bindings count the press even while a screen is open and before the screen sees
                // it; the real client leaves bindings untouched while a screen is shown.
                class_304.onKeyPressed(code);
                if (screen != null) screen.method_25404(code, 0, 0);
            }
            case "type" -> {
                if (screen != null) for (char c : String.join(" ", Arrays.copyOfRange(a, 1, a.length)).toCharArray()) screen.charTyped(c, 0);
            }
            case "click" -> {
                moveMouse(a[1], a[2]);
                if (screen != null) screen.method_25402(mouseX, mouseY, 0);
            }
            case "drag" -> {
                double fromX = Double.parseDouble(a[1]), fromY = Double.parseDouble(a[2]);
                moveMouse(a[3], a[4]);
                if (screen != null) screen.method_25403(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
            }
            case "release" -> {
                if (screen != null) screen.method_25406(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                moveMouse(a[1], a[2]);
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "render" -> {
                if (screen == null) return;
                class_332 context = new class_332();
                screen.method_25394(context, (int) mouseX, (int) mouseY, 0F);
                context.calls.forEach(System.out::println);
            }
            case "tab" -> {
                for (class_640 entry : client.networkHandler.method_2880()) {
                    class_2561 name = entry.method_2971();
                    System.out.println("[tab] " + (name == null ? entry.method_2966().getName() : class_338.legacy(name)));
                }
            }
            case "nameplates" -> {
                for (class_1657 player : client.field_1687.players.values()) {
                    if (player == client.field_1724) continue;
                    playerRenderer.render(player, new class_4587(), vertexConsumers, 0xF000F0, 0F);
                    client.field_1772.labels.forEach(label -> System.out.println("[nameplate] " + label));
                    client.field_1772.labels.clear();
                }
            }
            case "screen" -> System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            default -> System.out.println("unknown command: " + a[0]);
        }
    }

    private static void addPlayer(class_1657 player, String name, String displayName) {
        GameProfile profile = new GameProfile(player.method_5667(), name);
        profiles.put(profile.getId(), profile);
        client.field_1687.players.put(profile.getId(), player);
        // Each entry gets a fixed latency of 20, where the real list takes it from the server.
        client.networkHandler.method_2880().add(new class_640(profile, displayName == null ? null : class_2561.method_43470(displayName), 20));
    }

    private static void moveMouse(String x, String y) {
        mouseX = Double.parseDouble(x);
        mouseY = Double.parseDouble(y);
        client.field_1729.x = mouseX * class_1041.SCALE;
        client.field_1729.y = mouseY * class_1041.SCALE;
    }
}
