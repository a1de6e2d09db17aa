/*
 * Assembles the main lexicon view by stacking a header image, an input toolbar and a split pane
 * vertically. The split pane holds the lexicon's output panel on the left and its tree panel on
 * the right. Two resize listeners keep the right side's width stable: resizing the tree panel
 * records its width in the lexicon preferences, and resizing the split pane moves the divider to
 * restore that width.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class GUI extends JPanel
{
    private SmartLexiconPlugin lexicon;
    private JLabel headerLabel = new JLabel();
    private JPanel outputPanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    private InputToolBar inputToolBar;
    private JSplitPane splitPane = new JSplitPane();

    // Konstruktory
    public GUI(SmartLexiconPlugin lexicon)
    {
        this.lexicon = lexicon;

        // Any exception from guiInit is printed and not rethrown, so construction completes even
        // if building the layout stops partway.
        try
        {
            guiInit();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Gui init code
    private void guiInit() throws Exception
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createLineBorder(Color.black));

        lexicon.getTreePanel().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e)
            {onTreePanelResized(e);}
        });

        headerLabel.setIcon(ImageBank.LexiconHeader);
        headerLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        headerPanel.setLayout(new BorderLayout());
        headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        headerPanel.add(headerLabel);
        headerPanel.setBackground(Color.white);
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 50));
        headerPanel.setPreferredSize(new Dimension(300, 50));

        outputPanel.setLayout(new BorderLayout());
        outputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        outputPanel.setPreferredSize(new Dimension(300, 150));
        outputPanel.setMinimumSize(new Dimension(300, 150));
        outputPanel.add(splitPane);

        // Starting position only; once the split pane is resized, onSplitPaneResized repositions
        // the divider from the stored right-side width.
        splitPane.setDividerLocation(450);

        splitPane.setLeftComponent(lexicon.getOutputPanel());
        splitPane.setRightComponent(lexicon.getTreePanel());
        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e)
            {onSplitPaneResized(e);}
        });

        inputToolBar = new InputToolBar(lexicon);
        inputToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        inputToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        add(headerPanel);
        add(inputToolBar);
        add(outputPanel);
    }

    // Metody dostępowe
    /**
     *@return    The outputPanel value
     */
    public JPanel getOutputPanel()
    {
        return outputPanel;
    }

    // Metody obsługi zdarzeń
    final void onSplitPaneResized(ComponentEvent e)
    {
        int width = splitPane.getWidth();

        // Keeps the right side at its saved width; for example, a split pane 800 wide with a saved
        // width of 200 puts the divider at 600.
        splitPane.setDividerLocation(width - lexicon.getPrefs().splitPaneRightSideWidth);
    }

    final void onTreePanelResized(ComponentEvent e)
    {
        // Stores the right side's width as the split pane width minus the divider position, e.g.
        // 800 - 600 = 200, which onSplitPaneResized later reuses.
        lexicon.getPrefs().splitPaneRightSideWidth = splitPane.getWidth() - splitPane.getDividerLocation();
    }
}
