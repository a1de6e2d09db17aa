/*
 * Loads the plug-in's icons into static fields when the class is first used. Each one is read by
 * getIcon from /ResourcesDir/IconPackDir/name.png on the classpath, with both folder names taken
 * from Resources.
 */
import javax.swing.ImageIcon;

/**
 * The plug-in's icons, one image per field under the resources folder's icon pack on the
 * classpath.
 */
public class IconBank {

  public static ImageIcon connected = getIcon("connected");
  public static ImageIcon copy = getIcon("copy");
  public static ImageIcon database = getIcon("database");
  public static ImageIcon hourGlass = getIcon("hourGlass");
  public static ImageIcon info = getIcon("info");
  public static ImageIcon leftGreenArrow = getIcon("leftGreenArrow");
  public static ImageIcon paste = getIcon("paste");
  public static ImageIcon reconnect = getIcon("reconnect");
  public static ImageIcon rightArrow = getIcon("rightArrow");
  public static ImageIcon rightGreenArrow = getIcon("rightGreenArrow");
  public static ImageIcon server = getIcon("server");
  public static ImageIcon stop = getIcon("stop");
  public static ImageIcon warning = getIcon("warning");
  public static ImageIcon windows = getIcon("windows");


  /**
   * Builds the path from the two folder names in Resources and the icon name, so changing a folder
   * name there moves every icon's path at once.
   */
  private static ImageIcon getIcon(String name) {
    return new ImageIcon(IconBank.class.getResource("/" + Resources.getString("ResourcesDir") + "/"
        + Resources.getString("IconPackDir") + "/" + name + ".png"));
  }
}
