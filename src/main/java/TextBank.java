/*
 * Resource bundle holding the plugin's default settings, local folder names, command strings and
 * user-facing messages as key/value pairs that are looked up by key.
 */
import java.util.ListResourceBundle;

public class TextBank extends ListResourceBundle {


  /**
   * ResourceBundle.getBundle creates bundle classes through a public no-argument constructor, so
   * this constructor must stay.
   */
  public TextBank() {}


  /**
   * Returns the shared static table itself, not a copy; ListResourceBundle reads it once to build
   * its key lookup, and every key must be a String and every value non-null or building that
   * lookup fails.
   */
  public Object[][] getContents() {
    return contents;
  }


  /**
   * Each row is {key, value}. Numeric settings such as the port 2628, the two cache sizes of 100
   * and the history size of 25 are stored as strings, so callers must parse them; 2628 is the
   * standard DICT protocol port and dict.org is a public DICT server. Keys are matched exactly as
   * written, and if a key were repeated the later row would win.
   */
  static final Object[][] contents = {

    {"DefaultDICTServer", "dict.org"},
    {"DefaultDICTServerPort", "2628"},
    {"ClientInfo", "Online Lexicon Plugin for jDictionary"},
    {"MassMatchesOutputPanelCacheSize", "100"},
    {"MassDefinitionsOutputPanelCacheSize", "100"},
    {"InputComboBoxHistorySize", "25"},
// Local values
    {"ResourcesDir", "resources"},
    {"IconPackDir", "iconpack"},
    {"ImagesDir", "images"},
    {"PluginName", "Lexicon"},
// Commands
    {"MatchCommand", "match:"},
    {"AboutCommand", "about:"},
    {"DatabasesCommand", "databases"},
// Messages
    {"Define", "Define"},
    {"Match", "Match"},
    {"DefineToolTip", "Define the text you typed in the field to the left"},
    {"MatchToolTip", "Search for matches for the text you typed in the field to the left"},
    {"StopToolTip", "Stop"},
    {"PasteToolTip", "Paste"},
    {"InfoToolTip", "Info about the currently available databases"},
    {"CurrentlySelected", "Currently Selected"},
    {"InfoAbout", "Info about"},
    {"BackToolTip", "Back to"},
    {"ForwardToolTip", "Forward to"},
    {"CopyPopup", "Copy to Clipboard"},
    {"MatchPopup", "Matches for Selected Text"},
    {"DefinePopup", "Definitions for Selected Text"},
    {"InfoPopup", "Server Info"},
    {"PreviousPopup", "Back"},
    {"NextPopup", "Next"},
    {"CopyShortPopup", "Copy"},
    {"PasteShortPopup", "Paste"},
    {"CutShortPopup", "Cut"},
    {"ClearShortPopup", "Clear"},
    {"InfoShortPopup", "Info"},
    {"DefineShortPopup", "Define"},
    {"MatchShortPopup", "Match"},
// Server specific messages
    {"InfoButton", "Server Info"},
    {"ConnectedLabel", "Connected to"},
    {"ReconnectButton", "Reconnect"},
    {"UnableConnectLabel", "Unable to Connect to"},
    {"Connecting", "Connecting to"},
    {"SearchingDefinitions", "Searching for Definitions"},
    {"SearchingMathces", "Searching for Matches"},
    {"SearchingInfo", "Searching for Server Info"},
    {"DefinitionsWereFound", "Definitions were found"},
    {"DefinitionWasFound", "Definition was found"},
    {"NoDefinitionFound", "No definition found for"},
    {"PerhapsYouMean", "perhaps you mean:"},
    {"MatchesWereFound", "Matches were found"},
    {"MatchWasFound", "Match was found"},
    {"NoDefinitionsFound", "No Definition found for"},
    {"NoInfoFound", " No Information found for"},
    {"Cancelled", "Cancelled"},
    {"IllegalDataReceived", "I received illegal data from"},
    {"NoMatchesFor", "No matches were found for"},
    {"MatchesFor","Matches for"},
// Tree
    {"NoResults", "No Results"},
    {"Definitions", "Definitions"},
    {"Matches", "Matches"},
    {"Databases","Databases"},
// Settings
    {"Preferences", "Preferences"},
    {"DICTServer", "DICT Server: "},
    {"DICTPort", "DICT Port: "},
    {"Apply", "Apply Changes"},
    {"Reset", "Reset to Defaults"},
    {"Cancel", "Cancel Changes"},
    {"NetworkSettings", "Network Settings"},
    {"AboutPlugin", "About"},
  };
}
