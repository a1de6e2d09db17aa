/*
 * Holds user settings in one serialized object kept in a static field. loadPrefs reads it from a
 * file with Java object serialization and replaces the shared instance that getPrefs returns, and
 * savePrefs writes a given instance back. getPrefs returns null until loadPrefs has run. Any read
 * failure, including a missing file, yields a fresh instance with default values instead of the
 * file's contents.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class Prefs implements Serializable {


    /**
     * Static, so it is not part of the serialized form of an instance.
     */
    private static Prefs p;
	public String textFieldContent;
	public String preferredServerName;
	public int preferredPort;
	public HashMap servers;
	public int splitPaneRightSideWidth;
	public ArrayList inputComboBoxHistory;


	public static Prefs loadPrefs(String path){
		File f = new File(path);
		try(FileInputStream fin = new FileInputStream(f);
			ObjectInputStream oin= new ObjectInputStream(fin)){
			p = (Prefs) oin.readObject();
		}
		catch(FileNotFoundException e){
			System.out.println("Prefs.loadPrefs(): Prefs file not found: " + f.getName());
			p = new Prefs();
			p.setDefaultValues();
		}
		catch(StreamCorruptedException e){
			System.out.println("Prefs.loadPrefs(): StreamCorrupted loading defaults");
			p = new Prefs();
			p.setDefaultValues();
		}
		catch(IOException e){
			System.out.println("Prefs.loadPrefs(): IOException loading defaults");
			p = new Prefs();
			p.setDefaultValues();
		}
		catch(ClassNotFoundException e){
			System.out.println("Prefs.loadPrefs(): ClassNotFound loading defaults");
			p = new Prefs();
			p.setDefaultValues();
		}
		catch(Exception e){
			System.out.println("Prefs.loadPrefs(): Exception occurred");
			p = new Prefs();
			p.setDefaultValues();
		}
		return p;
	}

	public static void savePrefs(Prefs prefs, String path){
		File f = new File(path);
		try(FileOutputStream fout = new FileOutputStream(f);
			ObjectOutputStream oout = new ObjectOutputStream(fout)){
			oout.writeObject(prefs);
		}
		catch(IOException e){
			System.out.println("Prefs.savePrefs(): IOException, unable to save prefs");
		}
	}

	public static Prefs getPrefs(){
		return p;
	}

	/**
	 * Leaves textFieldContent and inputComboBoxHistory null; servers maps only the default server
	 * to the default port.
	 */
	private void setDefaultValues(){
		this.preferredServerName = Resources.getString("DefaultDICTServer");
		this.preferredPort = new Integer(Resources.getString("DefaultDICTServerPort")).intValue();
		this.splitPaneRightSideWidth = 150;
		this.servers = new HashMap();
		this.servers.put(this.preferredServerName, new Integer(this.preferredPort));
	}

}
