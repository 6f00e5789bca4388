// Stand-in for the BungeeCord proxy, not the real one: a ProxyServer subclass, made at run time, whose
// methods answer below; what nothing calls throws UnsupportedOperationException. The API's real
// PluginManager loads the plugin jar in plugins/ and runs its commands; the lines of standard input
// are run and the plugin is disabled at their end.
package host;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.logging.Logger;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class BungeeProxy implements InvocationHandler {
  private final Logger logger = Logger.getLogger("BungeeCord");
  private final CommandSender console = (CommandSender) StandIn.console(CommandSender.class);
  private PluginManager pluginManager;

  public static void main(String[] args) throws Exception {
    BungeeProxy host = new BungeeProxy();
    ProxyServer proxy = new ByteBuddy().subclass(ProxyServer.class).method(ElementMatchers.isAbstract())
        .intercept(InvocationHandlerAdapter.of(host)).make().load(ProxyServer.class.getClassLoader()).getLoaded()
        .getConstructor().newInstance();
    ProxyServer.setInstance(proxy);
    host.pluginManager = new PluginManager(proxy);
    host.pluginManager.detectPlugins(new File("plugins"));
    host.pluginManager.loadPlugins();
    host.pluginManager.enablePlugins();
    StandIn.run(host.console, ProxiedPlayer.class,
        (sender, words) -> host.pluginManager.dispatchCommand((CommandSender) sender, String.join(" ", words)));
    host.pluginManager.getPlugins().forEach(Plugin::onDisable);
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
      case "getLogger":
        return logger;
      case "getConsole":
        return console;
      case "getPluginManager":
        return pluginManager;
      case "getPlayer":
        return StandIn.players.get(args[0]);
      case "getDisabledCommands":
        return List.of();
      case "getConfig": // settings whose every switch, such as isLogCommands, is off
        return Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] {ProxyConfig.class}, (config, setting, values) -> false);
      default:
        throw new UnsupportedOperationException(method.getName());
    }
  }
}
