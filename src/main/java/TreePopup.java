/*
 * Mouse handler on the result tree that shows a lazily built popup with Back, Next and Server Info
 * items. Back and Next step through the search engine's navigation history and rerun that search,
 * while Server Info requests the databases listing.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class TreePopup extends MouseAdapter {


  SearchEngine searchEngine;
  private JPopupMenu popup;
  private JMenuItem previous;
  private JMenuItem next;
  private JMenuItem info;


  public TreePopup( SearchEngine searchEngine ) {
    this.searchEngine = searchEngine;
  }


  /**
   * Checked on both press and release because platforms differ on which of the two is the popup
   * trigger.
   */
  public void mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }


  public void mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }


  private void maybeShowPopup(MouseEvent e) {

    // Built once, on the first press or release, and reused afterwards; the item listeners read
    // the searchEngine field when clicked.
    if( popup == null ){
      popup = new JPopupMenu();
      popup.setBackground(Color.white);
      info = new JMenuItem(Resources.getString("InfoPopup"),IconBank.database); // Create Show Info menu item
      info.setBackground(Color.white);
      info.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          searchEngine.searchInfo(Resources.getString("DatabasesCommand"));
        }
      });
      previous = new JMenuItem(Resources.getString("PreviousPopup"),IconBank.leftGreenArrow); // Create previous item
      previous.setBackground(Color.white);
      previous.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // History is rechecked at click time, since it may change between showing the menu and
          // clicking an item.
          if ( searchEngine.getHistory().getNavigationHistory().hasPrevious() )
            searchEngine.search( searchEngine.getHistory().getNavigationHistory().previous() );
        }
      });
      next = new JMenuItem(Resources.getString("NextPopup"),IconBank.rightGreenArrow); // Create Next Item
      next.setBackground(Color.white);
      next.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if ( searchEngine.getHistory().getNavigationHistory().hasNext() )
            searchEngine.search( searchEngine.getHistory().getNavigationHistory().next() );
        }
      });

      popup.add(previous);
      popup.add(next);
      popup.addSeparator();
      popup.add(info);

    }

    // Enable/ Disable previous,next menu items
    if ( searchEngine.getHistory().getNavigationHistory().hasPrevious() ){
      previous.setEnabled(true);
    }
    else {
      previous.setEnabled(false);
    }
    if ( searchEngine.getHistory().getNavigationHistory().hasNext() ){
      next.setEnabled(true);
    }
    else {
      next.setEnabled(false);
    }

    // Enabled states are refreshed on every press and release, but the menu appears only on the
    // trigger event.
    if (e.isPopupTrigger()){
      popup.show(e.getComponent(),e.getX(),e.getY());
    }
  }
}
