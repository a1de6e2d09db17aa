// Stand-in for the host program (jDictionary), not part of the plug-ins: the host's proxy
// settings are not rebuilt, so this is a plain labelled button.
package info.jdictionary.gui;

import info.jdictionary.JDictionary;

import javax.swing.JButton;

public class ProxyButton extends JButton {

  public ProxyButton(JDictionary jDictionary) {
    super("Proxy Settings");
  }
}
