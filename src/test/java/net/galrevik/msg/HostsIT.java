/*
 * Runs the built plugin jar inside the SpigotServer and BungeeProxy host programs, each in a
 * separate JVM, and checks what they print. Each test writes command lines to the host's standard
 * input. The host prints console messages plain and player messages as "[Name] text", which
 * playerLines filters. The temporary folder is the host's working directory, so config.yml and
 * update-page.txt live there and persist across the runs within one test.
 */
package net.galrevik.msg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each half of the built jar in its stand-in host, as the README starts it. */
class HostsIT {
  /**
   * The default prefix from config.yml, after its & colour codes have become §.
   */
  static final String PREFIX = "§8» §aSystem §8× §7";
  /**
   * Starts with a space, so PREFIX + USAGE matches the plugin's output exactly.
   */
  static final String USAGE = " §cFalsch: §7/msg | /r <Spieler> <Nachricht>";

  @TempDir
  Path folder;

  /** What the host prints for the lines; https pages are the folder's update-page.txt (see https.Handler). */
  String run(String host, String... lines) throws Exception {
    // REPLACE_EXISTING is needed because a test may call run twice on the same folder.
    Files.createDirectories(folder.resolve("plugins"));
    Files.copy(Paths.get("target/Ultra-MSGSystem-1.4.jar"), folder.resolve("plugins/Ultra-MSGSystem-1.4.jar"), StandardCopyOption.REPLACE_EXISTING);
    String classpath = new File("stubs/target/stubs.jar").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath();
    // With this property the JVM looks up https URLs in net.galrevik.msg.https.Handler from
    // test-classes, so the update check reads the local file; the host's error output goes to the
    // test log.
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.protocol.handler.pkgs=net.galrevik.msg", "-cp", classpath, "host." + host)
        .directory(folder.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Closing the input ends the host's read loop, after which it disables the plugin and exits,
    // which lets the read below finish.
    try (OutputStream in = process.getOutputStream()) {
      in.write(String.join("\n", lines).getBytes(UTF_8));
    }
    return new String(process.getInputStream().readAllBytes(), UTF_8);
  }

  static List<String> playerLines(String output) {
    return output.lines().filter(line -> line.startsWith("[")).collect(Collectors.toList());
  }

  @ParameterizedTest
  @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
  void startWritesConfigUsesItsEditsAndStops(String host) throws Exception {
    String output = run(host);
    assertTrue(output.contains("v1.4\n" + PREFIX + "Starte System...\n"), output);
    assertTrue(output.endsWith("v1.4\n" + PREFIX + "Stoppe System...\n"), output);
    Path config = folder.resolve("plugins/Ultra-MSGSystem/config.yml");
    assertTrue(Files.readString(config).contains("use-permissions: syste.msg.use"));

    // The second run must pick up the edited file: the prefix becomes §6Chat §7 and only chat.use
    // may send messages.
    Files.writeString(config, Files.readString(config).replace("&8» &aSystem &8× &7", "&6Chat &7").replace("syste.msg.use", "chat.use"));
    output = run(host, "join Alice syste.msg.use", "join Bob chat.use", "Alice msg Bob hi", "Bob msg");
    assertTrue(output.contains("§6Chat §7Starte System..."), output);
    // Alice holds only the old permission and is refused; Bob passes the check, but "msg" with no
    // words gets the usage text.
    assertEquals(List.of("[Alice] §6Chat §7 §cDafür hast du keine Rechte!", "[Bob] §6Chat §7" + USAGE), playerLines(output));
  }

  @ParameterizedTest
  @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
  void msgAndReplyReachBothPlayers(String host) throws Exception {
    String output = run(host, "join Alice syste.msg.use", "join Bob syste.msg.use", "Alice msg Bob hello there", "Bob r fine thanks");
    assertEquals(List.of(
        "[Alice] " + PREFIX + " §aDU §7-> §aBob: §7 hello there", "[Bob] " + PREFIX + " §aAlice §7-> §aDIR: §7 hello there",
        "[Bob] " + PREFIX + " §aDU §7-> §aAlice: §7 fine thanks", "[Alice] " + PREFIX + " §aBob §7-> §aDIR: §7 fine thanks"), playerLines(output));
  }

  @ParameterizedTest
  @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
  void checkedMistakesOfBothCommands(String host) throws Exception {
    // In order: the console twice, Carol without rights twice, two commands with too few words, a
    // reply with no partner, the unknown Dave, a real exchange, then Bob quits, so both the reply
    // and a new /msg to him report offline.
    String output = run(host, "console msg Bob hi", "console r hi", "join Alice syste.msg.use", "join Bob syste.msg.use", "join Carol",
        "Carol msg Bob hi", "Carol r hi", "Alice msg Bob", "Alice r", "Alice r hi", "Alice msg Dave hi",
        "Alice msg Bob hi", "quit Bob", "Alice r hi", "Alice msg Bob hi");
    String onlyPlayers = PREFIX + "§cDas darf nur ein Spieler!\n";
    // Console messages have no name in brackets, so playerLines drops them and they are checked in
    // the raw output.
    assertTrue(output.contains(onlyPlayers + onlyPlayers), output);
    String noPermission = "[Carol] " + PREFIX + " §cDafür hast du keine Rechte!";
    String offline = "[Alice] " + PREFIX + " §cDieser Spieler ist offline!";
    assertEquals(List.of(noPermission, noPermission, "[Alice] " + PREFIX + USAGE, "[Alice] " + PREFIX + USAGE,
        "[Alice] " + PREFIX + " §cDich hat kein Spieler angeschrieben!", offline,
        "[Alice] " + PREFIX + " §aDU §7-> §aBob: §7 hi", "[Bob] " + PREFIX + " §aAlice §7-> §aDIR: §7 hi", offline, offline), playerLines(output));
  }

  @ParameterizedTest
  @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
  void updateCheckReadsThePage(String host) throws Exception {
    // Equal to the built version 1.4, so no update is reported; 1.5 on the second run yields the
    // outdated notice and download link before the config is loaded.
    Files.writeString(folder.resolve("update-page.txt"), "1.4");
    String output = run(host);
    assertTrue(output.contains(PREFIX + "§8Es sind keine neuen Updates verfügbar!\n"), output);

    Files.writeString(folder.resolve("update-page.txt"), "1.5");
    assertTrue(run(host).contains(PREFIX + "§cDas BungeeSystem ist veraltet lade dir hier die neue Version runter:\n"
        + PREFIX + "§chttps://www.spigotmc.org/resources/72131\n" + PREFIX + "Lade config.yml..."));
  }
}
