import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The tests' DICT server: Debian's dictd on 127.0.0.1 and a free port, serving the databases fruit
 * and trees that dictfmt makes from the texts beside the tests. Started once per test run.
 */
public class Dictd {

  private static File dir;
  private static int port;
  private static Process process;

  public static synchronized int port() throws Exception {
    if (dir == null) {
      dir = Files.createTempDirectory("dictd").toFile();
      // dictd drops to its own user, which must read the databases.
      dir.setReadable(true, false);
      dir.setExecutable(true, false);
      dictfmt("fruit", "Fruit of all kinds");
      dictfmt("trees", "Trees");
      try (ServerSocket socket = new ServerSocket(0)) {
        port = socket.getLocalPort();
      }
      try (FileWriter conf = new FileWriter(new File(dir, "dictd.conf"))) {
        conf.write("global {\n listen_to 127.0.0.1\n port " + port + "\n pid_file " + dir + "/dictd.pid\n}\n"
            + "access { allow * }\n"
            + "database fruit { data " + dir + "/fruit.dict index " + dir + "/fruit.index }\n"
            + "database trees { data " + dir + "/trees.dict index " + dir + "/trees.index }\n");
      }
      Runtime.getRuntime().addShutdownHook(new Thread(Dictd::stop));
      start();
    }
    return port;
  }

  private static void dictfmt(String name, String description) throws Exception {
    File text = new File(dir, name + ".txt");
    try (InputStream in = Dictd.class.getResourceAsStream("/" + name + ".txt")) {
      Files.copy(in, text.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    Process p = new ProcessBuilder("dictfmt", "-c5", "-s", description, "-u", "test", name)
        .directory(dir).redirectInput(text).redirectErrorStream(true).start();
    if (p.waitFor() != 0) {
      throw new IllegalStateException("dictfmt failed for " + name);
    }
    new File(dir, name + ".dict").setReadable(true, false);
    new File(dir, name + ".index").setReadable(true, false);
  }

  /**
   * Starts dictd and waits until it greets. Until the connections of the dictd before it have
   * ended, they hold its port and the new one can't listen: it is started again.
   */
  public static synchronized void start() throws Exception {
    for (int i = 0; i < 100; i++) {
      if (process == null || !process.isAlive()) {
        process = new ProcessBuilder("dictd", "-c", dir + "/dictd.conf", "-d", "nodetach")
            .redirectErrorStream(true).redirectOutput(new File(dir, "dictd.log")).start();
      }
      try (Socket socket = new Socket("127.0.0.1", port)) {
        socket.setSoTimeout(500);
        String banner = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        if (banner != null && banner.startsWith("220")) {
          return;
        }
      } catch (IOException e) {
      }
      Thread.sleep(100);
    }
    throw new IllegalStateException("dictd did not start on port " + port);
  }

  /** Ends dictd and the connections it serves. */
  public static synchronized void stop() {
    if (process != null) {
      // dictd serves each connection in a child process of its own, which its end leaves running.
      process.descendants().forEach(ProcessHandle::destroy);
      process.destroy();
      try {
        process.waitFor();
      } catch (InterruptedException e) {
      }
      process = null;
    }
  }
}
