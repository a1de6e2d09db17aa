// Stand-in for the host program (jDictionary), not part of the plug-ins: the interface through
// which the host loads each plug-in.
package info.jdictionary;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public interface Plugin {

  /** Hands the plug-in the panel that it fills in start(). */
  void construct(JPanel contentPane);

  void start();

  /** Called when the host closes. */
  void stop();

  ImageIcon getIcon();
}
