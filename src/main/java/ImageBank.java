import javax.swing.ImageIcon;

/**
 * The plug-ins' header and about images, one image per field under the resources folder's images
 * folder on the classpath.
 */
public class ImageBank {

  public static ImageIcon AboutHeader = getImage("AboutHeader");
  public static ImageIcon AboutText = getImage("AboutText");
  public static ImageIcon LexiconHeader = getImage("LexiconHeader");
  public static ImageIcon PreferencesHeader = getImage("PreferencesHeader");


  private static ImageIcon getImage(String name) {
    return new ImageIcon(ImageBank.class.getResource("/" + Resources.getString("ResourcesDir") + "/"
        + Resources.getString("ImagesDir") + "/" + name + ".png"));
  }
}
