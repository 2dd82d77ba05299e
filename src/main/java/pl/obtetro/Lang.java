/*
 * Holds every player-facing message in English, Polish, Spanish and Russian in a static table
 * filled once when the class loads. get looks up a message by key in the language saved for the
 * player under "gracze.<uuid>.lang", which the language menu writes. Many messages end with a
 * colour code and no text, because callers append a name, a language or coordinates after them.
 * The "§" sequences are Minecraft colour and format codes that the client renders.
 */
package pl.obtetro;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Lang {
    /**
     * Maps a language code ("en", "pl", "es", "ru") to that language's key-to-text map. The codes
     * must match those written by the language menu; any other stored code falls back to English.
     */
    private static final Map<String, Map<String, String>> translations = new HashMap<>();

    static {
        // --- ENGLISH ---
        Map<String, String> en = new HashMap<>();
        // The main menu title is also matched against the open view's title to detect clicks, so
        // changing it here changes which menu is recognised.
        en.put("menu_title", "Waypoint Menu");
        en.put("btn_add", "§a§lAdd Waypoint");
        en.put("btn_del", "§c§lDelete Waypoint");
        en.put("btn_list", "§b§lYour Waypoints");
        en.put("btn_lang", "§e§lChange Language");
        en.put("btn_back", "§c§lBack to Main Menu");
        en.put("chat_prompt", "§a[Waypoints] §eType the name of the new waypoint in chat (or type 'cancel'):");
        en.put("cancelled", "§cWaypoint creation cancelled.");
        en.put("invalid_name", "§cInvalid name! Type another name or 'cancel':");
        // Callers append the waypoint name and its icon material in brackets, which gives for
        // example "…icon: §eHome (COMPASS)".
        en.put("created", "§aSuccessfully created waypoint with your item icon: §e");
        en.put("teleported", "§aTeleported to waypoint: §e");
        en.put("deleted", "§cSuccessfully deleted waypoint: §e");
        en.put("not_exist", "§cThis waypoint no longer exists!");
        en.put("lang_changed", "§aLanguage changed to: §e");
        // The caller appends the rest as "<x>, Y: <y>, Z: <z>", so only the "X: " label is
        // translated.
        en.put("coord_label", "§7Coordinates: §eX: ");
        en.put("teleport_lore", "§aLeft Click: §7Teleport");
        en.put("delete_lore", "§cClick to delete this waypoint");
        en.put("prev_page", "§e§lPrevious page");
        en.put("next_page", "§e§lNext page");
        en.put("tracking_start", "§aNow tracking waypoint: §e");
        en.put("tracking_stop", "§cStopped tracking waypoint.");
        translations.put("en", en);

        // --- POLISH (PL) ---
        Map<String, String> pl = new HashMap<>();
        pl.put("menu_title", "Menu Waypointów");
        pl.put("btn_add", "§a§lDodaj Waypoint");
        pl.put("btn_del", "§c§lUsuń Waypoint");
        pl.put("btn_list", "§b§lTwoje Waypointy");
        pl.put("btn_lang", "§e§lZmiana Języka");
        pl.put("btn_back", "§c§lPowrót do Głównego Menu");
        pl.put("chat_prompt", "§a[Waypointy] §eWpisz na czacie nazwę nowego waypointa (lub wpisz 'anuluj'):");
        pl.put("cancelled", "§cAnulowano tworzenie waypointa.");
        pl.put("invalid_name", "§cNazwa jest nieprawidłowa! Wpisz inną nazwę lub 'anuluj':");
        pl.put("created", "§aUtworzono waypoint z ikoną przedmiotu: §e");
        pl.put("teleported", "§aPrzeteleportowano do waypointa: §e");
        pl.put("deleted", "§cPomyślnie usunięto waypoint: §e");
        pl.put("not_exist", "§cTen waypoint już nie istnieje!");
        pl.put("lang_changed", "§aZmieniono język na: §e");
        pl.put("coord_label", "§7Koordynaty: §eX: ");
        pl.put("teleport_lore", "§aLewy Przycisk: §7Teleportacja");
        pl.put("delete_lore", "§cKliknij, aby usunąć ten waypoint");
        pl.put("prev_page", "§e§lPoprzednia strona");
        pl.put("next_page", "§e§lNastępna strona");
        pl.put("tracking_start", "§aRozpoczęto śledzenie waypointa: §e");
        pl.put("tracking_stop", "§cZatrzymano śledzenie waypointa.");
        translations.put("pl", pl);

        // --- SPANISH (ES) ---
        Map<String, String> es = new HashMap<>();
        es.put("menu_title", "Menú de Waypoints");
        es.put("btn_add", "§a§lAñadir Waypoint");
        es.put("btn_del", "§c§lBorrar Waypoint");
        es.put("btn_list", "§b§lTus Waypoints");
        es.put("btn_lang", "§e§lCambiar Idioma");
        es.put("btn_back", "§c§lVolver al Menú Principal");
        es.put("chat_prompt", "§a[Waypoints] §eEscribe el nombre del nuevo waypoint (o 'cancel'):");
        es.put("cancelled", "§cCreación cancelada.");
        es.put("invalid_name", "§c¡Nombre inválido! Escribe otro o 'cancel':");
        es.put("created", "§aWaypoint creado con tu icono: §e");
        es.put("teleported", "§aTeletransportado al waypoint: §e");
        es.put("deleted", "§cWaypoint borrado: §e");
        es.put("not_exist", "§c¡Este waypoint ya no existe!");
        es.put("lang_changed", "§aIdioma cambiado a: §e");
        es.put("coord_label", "§7Coordenadas: §eX: ");
        es.put("teleport_lore", "§aClic izquierdo: §7Teletransporte");
        es.put("delete_lore", "§cClic para borrar");
        es.put("prev_page", "§e§lPágina anterior");
        es.put("next_page", "§e§lPágina siguiente");
        es.put("tracking_start", "§aRastreando waypoint: §e");
        es.put("tracking_stop", "§cSe detuvo el rastreo.");
        translations.put("es", es);

        // --- RUSSIAN (RU) ---
        Map<String, String> ru = new HashMap<>();
        ru.put("menu_title", "Меню Вейпоинтов");
        ru.put("btn_add", "§a§lДобавить");
        ru.put("btn_del", "§c§lУдалить");
        ru.put("btn_list", "§b§lВаши Вейпоинты");
        ru.put("btn_lang", "§e§lСменить Язык");
        ru.put("btn_back", "§c§lНазад в Главное Меню");
        ru.put("chat_prompt", "§a[Waypoints] §eВведите имя вейпоинта в чат (или 'cancel'):");
        ru.put("cancelled", "§cСоздание отменено.");
        ru.put("invalid_name", "§cНеверное имя!");
        ru.put("created", "§aСоздан вейпоинт с иконкой: §e");
        ru.put("teleported", "§aТелепортировано к: §e");
        ru.put("deleted", "§cУдалено: §e");
        ru.put("not_exist", "§cНе существует!");
        ru.put("lang_changed", "§aЯзык изменен на: §e");
        ru.put("coord_label", "§7Координаты: §eX: ");
        ru.put("teleport_lore", "§aЛКМ: §7Телепорт");
        ru.put("delete_lore", "§cНажмите для удаления");
        ru.put("prev_page", "§e§lНазад");
        ru.put("next_page", "§e§lВперед");
        ru.put("tracking_start", "§aОтслеживание: §e");
        ru.put("tracking_stop", "§cТрекинг остановлен.");
        translations.put("ru", ru);
    }

    /**
     * Looks up a message in the player's language. The language is read from the config on every
     * call, so a change takes effect at once with no cache to clear.
     */
    public static String get(Player player, String key, WaypointsPlugin plugin) {
        String uuid = player.getUniqueId().toString();
        String lang = plugin.getConfig().getString("gracze." + uuid + ".lang", "en"); // Default is English
        
        Map<String, String> langMap = translations.get(lang);
        // A key missing from the chosen language falls back to English per key, so a partial
        // translation still shows every message.
        if (langMap == null || !langMap.containsKey(key)) {
            langMap = translations.get("en"); 
        }
        // If English also lacks the key, the key itself is returned, which gives a visible
        // placeholder instead of null.
        return langMap.getOrDefault(key, key);
    }
}
