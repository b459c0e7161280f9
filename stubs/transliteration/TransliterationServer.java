/*
 * Stand-in for the online transliteration web service that SoftKeyboard asks (not reachable
 * here): a small local HTTP server. It turns the Roman-Urdu word it is sent (query parameter
 * "text") into Urdu letters by rule and answers with a few candidate spellings, in the JSON shape
 * SoftKeyboard parses: [["word","[\"candidate 1\",\"candidate 2\"]"]], element [0][1] being a
 * JSON array string. Start it with: java stubs/transliteration/TransliterationServer.java 8080
 */
package transliteration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TransliterationServer {

    /** Roman letters and pairs to Urdu letters, longest first; the vowels a e i o u are placed by rule. */
    static final String[][] LETTERS = {
            {"kh", "خ"}, {"gh", "گھ"}, {"sh", "ش"}, {"ch", "چ"}, {"th", "تھ"}, {"ph", "پھ"},
            {"bh", "بھ"}, {"dh", "دھ"}, {"jh", "جھ"}, {"aa", "ا"}, {"ee", "ی"}, {"oo", "و"},
            {"b", "ب"}, {"p", "پ"}, {"t", "ت"}, {"j", "ج"}, {"d", "د"}, {"r", "ر"}, {"z", "ز"},
            {"s", "س"}, {"f", "ف"}, {"q", "ق"}, {"k", "ک"}, {"c", "ک"}, {"g", "گ"}, {"l", "ل"},
            {"m", "م"}, {"n", "ن"}, {"w", "و"}, {"v", "و"}, {"h", "ہ"}, {"y", "ی"}, {"x", "کس"}};
    /** Other spellings of the same sound, used for the last candidate. */
    static final String[][] ALTERNATIVES = {{"س", "ص"}, {"ت", "ط"}, {"ز", "ذ"}, {"ہ", "ح"}, {"ک", "ق"}};

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Transliteration stand-in at http://127.0.0.1:" + server.getLocalPort() + "/transliterate/indic");
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and answers requests one after another until closed. */
    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "transliteration-stand-in").start();
        return server;
    }

    static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
        String word = "";
        String target = requestLine == null ? "" : requestLine.split(" ")[1];
        if (target.contains("?")) {
            for (String parameter : target.substring(target.indexOf('?') + 1).split("&")) {
                if (parameter.startsWith("text=")) {
                    word = URLDecoder.decode(parameter.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        StringBuilder candidates = new StringBuilder("[");
        for (String candidate : transliterate(word)) {
            candidates.append(candidates.length() > 1 ? "," : "").append(quote(candidate));
        }
        byte[] body = ("[[" + quote(word) + "," + quote(candidates + "]") + "]]").getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /**
     * Up to three spellings: short vowels left out inside the word (a long last syllable of a
     * longer word keeps its vowel), every vowel written, and the first with another spelling of
     * its first s, t, z, h or k sound. For example "salam" gives سلام, سالام, صلام.
     */
    static List<String> transliterate(String word) {
        List<String> units = new ArrayList<>();
        String rest = word.toLowerCase();
        while (!rest.isEmpty()) {
            String unit = rest.substring(0, 1);
            for (String[] letter : LETTERS) {
                if (rest.startsWith(letter[0])) {
                    unit = letter[0];
                    break;
                }
            }
            units.add(unit);
            rest = rest.substring(unit.length());
        }
        int vowels = 0;
        int lastVowel = -1;
        for (int i = 0; i < units.size(); i++) {
            if ("aeiou".contains(units.get(i))) {
                vowels++;
                lastVowel = i;
            }
        }
        boolean longLastSyllable = vowels > 1 && lastVowel == units.size() - 2;
        Set<String> spellings = new LinkedHashSet<>();
        for (boolean allVowels : new boolean[]{false, true}) {
            StringBuilder urdu = new StringBuilder();
            for (int i = 0; i < units.size(); i++) {
                String unit = units.get(i);
                if (!"aeiou".contains(unit)) {
                    urdu.append(letter(unit));
                } else if (i == 0) {
                    urdu.append(unit.equals("o") ? "او" : "ا");
                } else if (i == units.size() - 1) {
                    urdu.append(unit.equals("a") ? "ا" : unit.equals("e") ? "ے" : unit.equals("i") ? "ی" : "و");
                } else if (unit.equals("o") || unit.equals("e") || allVowels || (longLastSyllable && i == lastVowel)) {
                    urdu.append(unit.equals("a") ? "ا" : unit.equals("i") || unit.equals("e") ? "ی" : "و");
                }
            }
            spellings.add(urdu.toString());
        }
        String first = spellings.iterator().next();
        for (int i = 0; i < first.length(); i++) {
            for (String[] alternative : ALTERNATIVES) {
                if (first.startsWith(alternative[0], i)) {
                    spellings.add(first.substring(0, i) + alternative[1] + first.substring(i + 1));
                    i = first.length();
                    break;
                }
            }
        }
        spellings.remove("");
        return new ArrayList<>(spellings);
    }

    static String letter(String unit) {
        for (String[] letter : LETTERS) {
            if (letter[0].equals(unit)) {
                return letter[1];
            }
        }
        return unit;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
