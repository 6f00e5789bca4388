// Part of the stand-in Spigot server and BungeeCord proxy, not the real ones: the console and the
// players, driven by the lines of standard input that the README describes.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

public class StandIn implements InvocationHandler {
  /** The online players by name. */
  static final Map<String, Object> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

  private final String name;
  private final List<String> permissions;
  private boolean online = true;

  private StandIn(String name, List<String> permissions) {
    this.name = name;
    this.permissions = permissions;
  }

  /** The console, as the host's console type; it prints to standard output, in UTF-8. */
  static Object console(Class<?> type) {
    System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new StandIn(null, null));
  }

  /** Runs the lines of standard input; hands each command, with its sender and words, to the host. */
  static void run(Object console, Class<?> playerType, BiConsumer<Object, String[]> dispatch) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      String[] words = line.trim().split(" +");
      if (words[0].equals("join")) {
        StandIn player = new StandIn(words[1], Arrays.asList(words).subList(2, words.length));
        players.put(player.name, Proxy.newProxyInstance(playerType.getClassLoader(), new Class<?>[] {playerType}, player));
      } else if (words[0].equals("quit")) {
        ((StandIn) Proxy.getInvocationHandler(players.remove(words[1]))).online = false;
      } else if (words.length > 1) {
        Object sender = words[0].equals("console") ? console : players.get(words[0]);
        if (sender != null) {
          dispatch.accept(sender, Arrays.copyOfRange(words, 1, words.length));
        }
      }
    }
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
      case "sendMessage":
        System.out.println(name == null ? args[0] : "[" + name + "] " + args[0]);
        return null;
      case "hasPermission":
        return name == null || permissions.contains(args[0]);
      case "getName":
        return name;
      case "isOnline":
      case "isConnected":
        return online;
      case "equals":
        return proxy == args[0];
      case "hashCode":
        return System.identityHashCode(proxy);
      default:
        throw new UnsupportedOperationException(method.getName());
    }
  }
}
