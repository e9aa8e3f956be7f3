// Stand-in for Minecraft's translatable contents: resolves keys through assets/*/lang/en_us.json on the classpath.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey, Object[] getArgs) implements ComponentContents {
    /**
     * Only %s, %n$s and %% match; other specifiers stay as written here, while the game treats
     * them as format errors.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> lang;

    @Override
    public String text() {
        String pattern = language().get(getKey);
        if (pattern == null) {
            return getKey;
        }
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the last argument gives empty text here; the game treats it as a
                // format error.
                Object arg = i < getArgs.length ? getArgs[i] : "";
                value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> language() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                var urls = TranslatableContents.class.getClassLoader().getResources("assets");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if (url.getProtocol().equals("file")) {
                        try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                            for (Path file : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                                read(Files.newInputStream(file));
                            }
                        }
                    } else if (url.openConnection() instanceof JarURLConnection jar) {
                        var jarFile = jar.getJarFile();
                        for (var entry : jarFile.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json")).toList()) {
                            read(jarFile.getInputStream(entry));
                        }
                    }
                }
            } catch (Exception e) {
                // Missing or unreadable language files leave the keys shown as they are.
            }
        }
        return lang;
    }

    private static void read(java.io.InputStream in) throws java.io.IOException {
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
