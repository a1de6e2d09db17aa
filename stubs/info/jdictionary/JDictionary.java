// Stand-in for the host program (jDictionary), not part of the plug-ins. Its main does the
// host's part: one window, the plug-ins named on the command line started in that order, each
// in a tab, and stopped when the window closes.
package info.jdictionary;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JDictionary {

  private static JDictionary jDictionary;
  private Vector plugins = new Vector();
  private JFrame frame = new JFrame("jDictionary");
  private JTabbedPane tabs = new JTabbedPane();


  public static void main(String[] args) throws Exception {
    jDictionary = new JDictionary();
    for (int i = 0; i < args.length; i++) {
      jDictionary.load((Plugin) Class.forName(args[i]).getDeclaredConstructor().newInstance());
    }
    jDictionary.show();
  }


  private void load(Plugin plugin) {
    JPanel panel = new JPanel(new BorderLayout());
    plugin.construct(panel);
    plugin.start();
    tabs.addTab(plugin.toString(), plugin.getIcon(), panel);
    plugins.addElement(plugin);
  }


  private void show() {
    frame.getContentPane().add(tabs);
    frame.setSize(800, 600);
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        for (int i = 0; i < plugins.size(); i++) {
          ((Plugin) plugins.elementAt(i)).stop();
        }
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }


  /** The user's folder where plug-ins keep their files, created if missing. */
  public static String getSavedDir() {
    File dir = new File(System.getProperty("user.home"), ".jdictionary");
    dir.mkdirs();
    return dir.getPath();
  }


  public static String getFileSeparator() {
    return File.separator;
  }


  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }


  public static JDictionary getJDictionary() {
    return jDictionary;
  }
}
