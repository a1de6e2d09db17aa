/*
 * Shows the current search state or result in a single Swing panel, swapping its content as events
 * arrive from the search engine and the navigation tree. The constructor subscribes to both
 * sources; each listener forwards to one handler, which builds a label or result panel and
 * installs it through showOutputPanel or showOutputPanelAndWait. Tree selections made while no
 * result panel is showing are kept in preferredDefinition or preferredDatabaseShortName and
 * applied once the next result panel is in place. An empty definitions search starts a matches
 * search by itself, flagged by autoSearchForMatches.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class OutputPanel extends JPanel {

    /**
     * The definitions panel last installed by a definitions search; tree selections are forwarded
     * to it while a DefinitionsOutputPanel is on screen.
     */
    private DefinitionsOutputPanel definitionsOutputPanel;
    private SmartLexiconPlugin lexicon;
    /**
     * Set when a definitions search found nothing and a matches search was started for the same
     * expression; cleared when that matches search finishes.
     */
    private boolean autoSearchForMatches = false;
    /**
     * Tree selection saved while no definitions panel is showing; never set together with
     * preferredDatabaseShortName, since each setter clears the other.
     */
    private Definition preferredDefinition;
    private String preferredDatabaseShortName;

    /**
     * Each listener below only forwards its event to the handler of the same name, so the handlers
     * hold all the behaviour.
     */
    public OutputPanel(SmartLexiconPlugin lexicon) {
        // Keep references to main objects
        this.lexicon = lexicon;
        // Setup GUI
        setLayout(new BorderLayout());
        setBackground(Color.white);
        // Setup connection to dictionary search engine
        lexicon.getSearchEngine().addServerLookupStartedListener(new ServerLookupStartedListener() {
            public void lookupStarted(ServerLookupStartedEvent e) {
                searchEngine_lookupStarted(e);
            }

        });
        lexicon.getSearchEngine().addServerLookupFinishedListener(new ServerLookupFinishedListener() {
            public void lookupFinished(ServerLookupFinishedEvent e) {
                searchEngine_lookupFinished(e);
            }

        });
        lexicon.getSearchEngine().addSearchStartedListener(new SearchStartedListener() {
            public void searchForDefinitionsStarted(SearchStartedEvent e) {
                searchEngine_searchForDefinitionsStarted(e);
            }

            public void searchForMatchesStarted(SearchStartedEvent e) {
                searchEngine_searchForMatchesStarted(e);
            }

            public void searchForInfoStarted(SearchStartedEvent e) {
                searchEngine_searchForInfoStarted(e);
            }

        });
        lexicon.getSearchEngine().addSearchFinishedListener(new SearchFinishedListener() {
            public void searchForDefinitionsFinished(SearchFinishedEvent e) {
                searchEngine_searchForDefinitionsFinished(e);
            }

            public void searchForMatchesFinished(SearchFinishedEvent e) {
                searchEngine_searchForMatchesFinished(e);
            }

            public void searchForInfoFinished(SearchFinishedEvent e) {
                searchEngine_searchForInfoFinished(e);
            }

            public void searchFinishedWithException(SearchFinishedEvent e) {
                searchEngine_searchFinishedWithException(e);
            }

        });
        lexicon.getSearchEngine().addSearchCancelledListener(new SearchCancelledListener() {
            public void searchCancelled(SearchCancelledEvent e) {
                searchEngine_searchCancelled(e);
            }
        });
        // Setup connection to navigation tree panel
        lexicon.getTreePanel().addTreeItemSelectionListener(new TreeItemSelectionListener() {
            public void definitionsTreeItemSelected(TreeItemSelectionEvent e) {
                treePanel_definitionsTreeItemSelected(e);
            }

            public void matchesTreeItemSelected(TreeItemSelectionEvent e) {
                treePanel_matchesTreeItemSelected(e);
            }

            public void databasesTreeItemSelected(TreeItemSelectionEvent e) {
                treePanel_databasesTreeItemSelected(e);
            }

            public void treeDatabaseItemSelected(TreeItemSelectionEvent e) {
                treePanel_treeDatabaseItemSelected(e);
            }
        });
    }

    final void searchEngine_lookupStarted(ServerLookupStartedEvent e) {
        showOutputPanel(new JLabel(
                Resources.getString("Connecting") + " " + e.getServer() + ":" + e.getPort(),
                IconBank.hourGlass,
                SwingConstants.CENTER));
    }

    final void searchEngine_lookupFinished(ServerLookupFinishedEvent e) {
        if (e.isSuccess()) {
            showOutputPanel(new ConnectedPanel(lexicon.getSearchEngine()));
        } else {
            showOutputPanel(new NetworkErrorPanel(lexicon.getSearchEngine(), e.getServer(), e.getPort()));
        }
    }

    final void searchEngine_searchForDefinitionsStarted(SearchStartedEvent e) {
        // A new definitions search drops both saved selections, so a choice made for an earlier
        // result is not applied to this one.
        preferredDefinition = null;
        preferredDatabaseShortName = null;
        showOutputPanel(new JLabel(Resources.getString("SearchingDefinitions"),
                IconBank.hourGlass,
                SwingConstants.CENTER));
    }

    final void searchEngine_searchForMatchesStarted(SearchStartedEvent e) {
        // Only the database choice is dropped here; a saved definition stays and is still applied
        // if a definitions search finishes later.
        preferredDatabaseShortName = null;
        showOutputPanel(new JLabel(Resources.getString("SearchingMathces"),
                IconBank.hourGlass,
                SwingConstants.CENTER));
    }

    final void searchEngine_searchForInfoStarted(SearchStartedEvent e) {
        showOutputPanel(new JLabel(Resources.getString("SearchingInfo"),
                IconBank.hourGlass,
                SwingConstants.CENTER));
    }

    final void searchEngine_searchForDefinitionsFinished(SearchFinishedEvent e) {
        // Counts above one take the plural text, so 1 gives "1 " plus DefinitionWasFound and 3
        // gives "3 " plus DefinitionsWereFound.
        if (e.getDefinitions().size() > 0) {
            String message = null;
            if (e.getDefinitions().size() > 1) {
                message = e.getDefinitions().size() + " " + Resources.getString("DefinitionsWereFound");
            } else {
                message = e.getDefinitions().size() + " " + Resources.getString("DefinitionWasFound");
            }
            OutputStatusBar outputStatusBar = getOutputStatusBar(message, false);
            definitionsOutputPanel = new MassDefinitionsOutputPanel(lexicon, e.getDefinitions(), e.getExpression());
            // Waits until the panel is installed, so a tree selection arriving after this sees a
            // DefinitionsOutputPanel and is forwarded instead of being saved.
            showOutputPanelAndWait((MassDefinitionsOutputPanel) definitionsOutputPanel, outputStatusBar);
            // Priority: a saved definition first, then a saved database, then the definition named
            // by the event parameter.
            if (preferredDefinition != null) {
                definitionsOutputPanel.showDefinition(preferredDefinition);
            } else if (preferredDatabaseShortName != null) {
                definitionsOutputPanel.showDatabase(preferredDatabaseShortName);
            } else if (e.getParameter() != null) {
                // Figure out which definition is initially selected
                for (int i = 0; i < e.getDefinitions().size(); i++) {
                    Definition definition = (Definition) e.getDefinitions().get(i);
                    if (definition.getDatabaseShort().equals(e.getParameter()) &&
                            definition.getWord().equals(e.getExpression())) {
                        definitionsOutputPanel.showDefinition(definition);
                        break;
                    }
                }
            }
        } else {
            // No definitions, so a matches search for the same expression is started instead, and
            // the flag tells its result handler to explain the fallback.
            autoSearchForMatches = true;
            lexicon.getSearchEngine().searchMatches(e.getExpression(), true);
        }
    }

    final void searchEngine_searchForMatchesFinished(SearchFinishedEvent e) {
        String expression = e.getExpression();
        // The prefix test is on the lower-cased expression, but the prefix, as long as the
        // MatchCommand text, is cut from the original, keeping its case for the message.
        if (e.getExpression().toLowerCase().startsWith(Resources.getString("MatchCommand"))) {
            expression = e.getExpression().substring(Resources.getString("MatchCommand").length(), expression.length());
        }
        // The automatic search also found nothing: the panel reports that no definition exists for
        // the stripped expression, and the status text always uses the singular form with a count
        // of 0.
        if (e.getMatches().size() <= 0 && autoSearchForMatches) {
            MassMatchesOutputPanel massMatchesOutputPanel =
                    new MassMatchesOutputPanel(lexicon,
                            e.getMatches(),
                            e.getMatchStrategy(),
                            e.getExpression(),
                            Resources.getString("NoDefinitionFound") + " " + "'" + expression + "'");
            OutputStatusBar outputStatusBar =
                    new OutputStatusBar(e.getMatches().size() + " " + Resources.getString("MatchWasFound"), false);
            showOutputPanelAndWait(massMatchesOutputPanel, outputStatusBar);

            autoSearchForMatches = false;
        } else {
            String message = null;
            // Only counts above one take the plural, so a user search with 0 matches shows "0 "
            // plus MatchWasFound.
            if (e.getMatches().size() > 1) {
                message = e.getMatches().size() + " " + Resources.getString("MatchesWereFound");
            } else {
                message = e.getMatches().size() + " " + Resources.getString("MatchWasFound");
            }
            OutputStatusBar outputStatusBar = getOutputStatusBar(message, false);
            MatchesOutputPanel matchesOutputPanel = null;
            // An automatic search that found matches adds the PerhapsYouMean hint to the
            // no-definition text; a search started directly gets no heading.
            if (autoSearchForMatches) {
                matchesOutputPanel =
                        new MassMatchesOutputPanel(lexicon,
                                e.getMatches(),
                                e.getMatchStrategy(),
                                e.getExpression(),
                                Resources.getString("NoDefinitionFound") + " " + "'" + expression + "'" + ", " + Resources.getString("PerhapsYouMean"));
            } else {
                matchesOutputPanel =
                        new MassMatchesOutputPanel(lexicon,
                                e.getMatches(),
                                e.getMatchStrategy(),
                                e.getExpression());
            }
            showOutputPanelAndWait((MassMatchesOutputPanel) matchesOutputPanel, outputStatusBar);
            // Applied after the panel is installed; unlike the definitions case, a saved
            // definition is not used here.
            if (preferredDatabaseShortName != null) {
                matchesOutputPanel.showDatabase(preferredDatabaseShortName);
            }
            autoSearchForMatches = false;
        }
    }

    final void searchEngine_searchForInfoFinished(SearchFinishedEvent e) {
        // An empty info string is shown as a warning label naming the expression instead of an
        // empty panel.
        if (e.getInfo().length() > 0) {
            InfoOutputPanel infoOutputPanel = new InfoOutputPanel(lexicon, e.getInfo(), e.getExpression());
            showOutputPanel(infoOutputPanel, null);
        } else {
            // No info received - Show that
            JLabel label = new JLabel(Resources.getString("NoInfoFound") + " " + e.getExpression(),
                    IconBank.warning,
                    SwingConstants.CENTER);
            showOutputPanel(label, null);
        }
    }

    final void searchEngine_searchFinishedWithException(SearchFinishedEvent e) {
        showOutputPanel(new JLabel(Resources.getString("IllegalDataReceived")
                + " "
                + lexicon.getSearchEngine().getServerName()
                + ":"
                + lexicon.getSearchEngine().getServerPort(),
                IconBank.warning,
                SwingConstants.CENTER), null);
        // Besides the warning, the navigation history pointer is moved on by one.
        lexicon.getSearchEngine().getHistory().getNavigationHistory().incrementHistoryPointer();
    }

    final void searchEngine_searchCancelled(SearchCancelledEvent e) {
        showOutputPanel(new JLabel(Resources.getString("Cancelled"),
                IconBank.stop, SwingConstants.CENTER), null);
    }

    public void showOutputPanel(final JComponent outputPanel) {
        showOutputPanel(outputPanel, null);
    }

    /**
     * Queues the swap on the event dispatch thread and returns at once, so it may be called from
     * any thread. The first component added sits in the centre, which getOutputComponent depends
     * on; the bar goes south.
     */
    public void showOutputPanel(final JComponent outputPanel, final JComponent outputStatusBar) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                removeAll();
                add(outputPanel);
                if (outputStatusBar != null) {
                    add(outputStatusBar, BorderLayout.SOUTH);
                }
                validate();
            }

        });
    }

    public void showOutputPanelAndWait(final JComponent outputPanel) {
        showOutputPanelAndWait(outputPanel, null);
    }

    /**
     * Same swap as showOutputPanel, but finished before returning. On the event dispatch thread it
     * runs directly, because invokeAndWait cannot be called from that thread.
     */
    public void showOutputPanelAndWait(final JComponent outputPanel, final JComponent outputStatusBar) {
        if (SwingUtilities.isEventDispatchThread()) {
            removeAll();
            add(outputPanel);
            if (outputStatusBar != null) {
                add(outputStatusBar, BorderLayout.SOUTH);
            }
            validate();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        removeAll();
                        add(outputPanel);
                        if (outputStatusBar != null) {
                            add(outputStatusBar, BorderLayout.SOUTH);
                        }
                        validate();
                    }
                });
            } catch (InvocationTargetException e) {
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see that this thread was
                // interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Index 0 is the result panel, because each swap removes everything and adds the panel before
     * any status bar; null when nothing has been shown yet.
     */
    private Component getOutputComponent() {
        if (getComponentCount() > 0) {
            return getComponent(0);
        } else {
            return null;
        }
    }

    private OutputStatusBar getOutputStatusBar(String message, boolean showNewWindowButton) {
        return new OutputStatusBar(message, showNewWindowButton);
    }

    final void treePanel_definitionsTreeItemSelected(TreeItemSelectionEvent e) {
        // If a definitions panel is showing, the selection goes to it at once; during a search the
        // hourglass label is showing, so the choice is kept for
        // searchEngine_searchForDefinitionsFinished.
        if (getOutputComponent() != null &&
                getOutputComponent() instanceof DefinitionsOutputPanel) {
            definitionsOutputPanel.showDefinition(e.getSelectedDefinition());
        } else {
            // Store currently selected definition to display last
            preferredDefinition = e.getSelectedDefinition();
            preferredDatabaseShortName = null;
        }
    }

    /**
     * Selecting a match starts a definitions search for that match in its own database; the
     * database name becomes the event parameter used to pick the first definition shown.
     */
    final void treePanel_matchesTreeItemSelected(TreeItemSelectionEvent e) {
        lexicon.getSearchEngine().searchDefinitions(
                e.getSelectedMatch().getMatch(),
                e.getSelectedMatch().getDatabaseShortName(), false);
    }

    final void treePanel_databasesTreeItemSelected(TreeItemSelectionEvent e) {
        lexicon.getSearchEngine().searchInfo(e.getSelectedDatabaseName());
    }

    /**
     * Both panel kinds can show a database; otherwise the name is saved and applied by the next
     * definitions or matches result.
     */
    final void treePanel_treeDatabaseItemSelected(TreeItemSelectionEvent e) {
        Component c = getOutputComponent();
        if (c != null &&
                (c instanceof DefinitionsOutputPanel ||
                c instanceof MatchesOutputPanel)) {
            if (c instanceof DefinitionsOutputPanel) {
                ((DefinitionsOutputPanel) c).showDatabase(e.getSelectedDatabaseName());
            }
            if (c instanceof MatchesOutputPanel) {
                ((MatchesOutputPanel) c).showDatabase(e.getSelectedDatabaseName());
            }
        } else {
            // Store currently selected database to display last
            preferredDatabaseShortName = e.getSelectedDatabaseName();
            preferredDefinition = null;
        }
    }
}
