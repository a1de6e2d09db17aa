/*
 * Supplies localized strings from the "TextBank" resource bundle and reads or writes plain text on
 * the system clipboard. The bundle is loaded on the first getString call and is kept in textBank
 * for later calls.
 */
import info.jdictionary.JDictionary;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

public class Resources {

	public static ResourceBundle textBank;


	public static String getString(String key){
		if(textBank==null){
			// The language code is used as both language and country, e.g. "de" gives locale
			// de_DE, since Locale upper-cases the country.
			textBank = ResourceBundle.getBundle("TextBank", new Locale(JDictionary.getLanguage(), JDictionary.getLanguage()));
		}
		// An unknown key throws MissingResourceException.
		return textBank.getString(key);
	}

    public static String getTextFromClipboard(){
        Transferable data = (Toolkit.getDefaultToolkit().getSystemClipboard().getContents(new Object())); 
        String incoming = null;
        // Returns null when the clipboard is empty, has no string flavour, or reading fails.
        if(data!=null){
            try{
                incoming = (String)data.getTransferData(DataFlavor.stringFlavor);
            }
            catch(IOException iox){
                System.out.println("Resources.getTextFronClipboard(): IOException");
            }
            catch(UnsupportedFlavorException ufx){
                System.out.println("Resources.getTextFronClipboard(): UnsupportedFlavorException");
            }
        }
        return incoming;
    }
    
	public static void setClipboard(String text){
		StringSelection s = new StringSelection(text);
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		// A null owner means no callback when other content later replaces this text.
		cb.setContents(s,null);
	}


}
