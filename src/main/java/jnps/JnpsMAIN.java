/*
 * Builds the main Swing window of an adaptive-optics observation preparation tool, which gathers a
 * science target, observing conditions, an AO configuration and a list of reference objects. It
 * sends them to a remote or local optimization service and shows the returned performance. The
 * constructor wires the panels together, then fetches keyword names, filter lists, configuration
 * tags and sky conditions through the connection helper while a progress window is shown, and only
 * after that displays the frame. Optimize builds a key=value request, sends it over HTTP or to a
 * local process, and a Swing timer polls for the reply, which handleOptimReply parses into the
 * performance, AO configuration and reference-object models. The shared metaObjectList, indexed by
 * the selected reference-table row, records which reference objects are optimized. updatePanel
 * derives button states from that list, and the export actions write a checksummed parameter file
 * or an HTML form page from the same state.
 */
package jnps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The frame is also the single ActionListener for the four bottom buttons; actionPerformed tells
 * them apart by comparing the event source with each button field.
 */
public class JnpsMAIN extends JFrame implements ActionListener {
  private static final long serialVersionUID = -455778511549822953L;
  /**
   * Holds this same frame, so the anonymous listeners below can pass the outer window as the
   * parent of their dialogs.
   */
  private JFrame               frame;
  
  /**
   * Left unassigned here and created in the constructor body, because it needs the observation
   * epoch read from userPreferences.
   */
  private JnpsSCIENCE_OBJECT   scienceObject;
  /**
   * Instance field initializers run before the constructor body, so these default models and the
   * panels built from them already exist when the constructor wires the cross references.
   */
  private JnpsOBS_CONDITIONS   obsConditions    = new JnpsOBS_CONDITIONS();
  private JnpsAO_CONFIG        defaultAoConfig  = new JnpsAO_CONFIG();
  private JnpsPERFORMANCE      defaultPerformance = new JnpsPERFORMANCE();
  private JnpsREF_OBJECT 	   defaultRefObject = new JnpsREF_OBJECT();
  /**
   * Bundles the default reference object, AO configuration and performance under an empty name;
   * the performance panel, reference panel and AO window all receive this same instance.
   */
  private JnpsMETA_OBJECT      defaultMetaObject  = new JnpsMETA_OBJECT("",defaultRefObject,defaultAoConfig,defaultPerformance);
  
  private JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel;
  /**
   * Built with the shared obsConditions model, so edits in this panel are read back through
   * getObsConditions when a request is assembled.
   */
  private JnpsOBS_CONDITIONS_PANEL obsConditionsPanel = new JnpsOBS_CONDITIONS_PANEL(this,obsConditions);
  private JnpsAO_CONFIG_WIN        aoConfigWin;
  private JnpsPERFORMANCE_PANEL    performancePanel = new JnpsPERFORMANCE_PANEL(defaultMetaObject);
  private JnpsPERFORMANCE_WIN      performanceWindow = new JnpsPERFORMANCE_WIN(this);
  private JnpsREF_OBJECT_PANEL  refObjectPanel = new JnpsREF_OBJECT_PANEL(this,defaultMetaObject);
  private JnpsCONNECT          connect          = new JnpsCONNECT(this);
  
  /**
   * Holds one meta object per row of the reference-object table; every lookup uses the selected
   * row index, so element order must follow the table rows. The same Vector is handed to the
   * session handler and to refObjectPanel, which fill it.
   */
  private Vector               metaObjectList   = new Vector(1,1); 						// MetaObject list
  /**
   * Preferences persisted in a file with this name and header; they supply the working directory,
   * server host, proxy settings, tooltip flag and web-access flag read throughout this class.
   */
  private JnpsPREFS             userPreferences  = new JnpsPREFS(".jnpscf","NAOS Preparation Software - Preferences file");  
  private JnpsSESSION           session; // Handle methods to load/save the PS session
 
  
  /**
   * The four buttons all report to this frame's actionPerformed; their enabled states are
   * recomputed by updatePanel after each optimization.
   */
  private JButton              bCallETC         = new JButton("Export to NACO ETC");
  private JButton              bOptim           = new JButton("Optimize");
  private JButton              bExpData         = new JButton("Export to P2PP");
  private JButton              bResetAll        = new JButton("Reset All");
  private JLabel               lStatus          = new JLabel("");
  
  /**
   * Menu twin of bExpData; it is enabled and disabled together with that button and calls the same
   * exportData method.
   */
  private JMenuItem            expP2PP          = new JMenuItem("Export to P2PP");
  /**
   * Shared formatter that handleOptimReply sets to the "#.#" pattern before filling the Strehl and
   * transmission table cells.
   */
  private DecimalFormat        nf               = new DecimalFormat();
  /**
   * Revision text from which the version is cut: the substring between the first and last space,
   * so "$Revision: 1.105 $" yields "1.105".
   */
  private String               appVersion       = new String("$Revision: 1.105 $");
  /**
   * Last file names chosen for the parameter-file and link-page exports; they are offered again as
   * defaults, and loading a session resets both to null so new defaults come from the loaded
   * target.
   */
  private String               fileNameAOCFG    = null;
  private String               fileNameETC      = null; 
  
  private JMenu                  menuAoConfig   = new JMenu("Adaptive Optics"); 
  private JMenuItem              aoConfigEdit       = new JMenuItem("User Constraints...");
  

  /**
   * Exactly one of these two is set per optimization, chosen by the web-access preference; the
   * polling timer reads the reply from the same one that received the request.
   */
  private URLConnection        webConnection;
  private Process              procConnection;
  /**
   * Created anew on each optimization request and stopped by its own handler once a reply is
   * processed or reading fails.
   */
  private Timer                timer; // Timer to check if the server replied
  private String               version;
  
  /**
   * Static names of the request and reply keys for the user identity, server identity and original
   * file name; they are filled through the static setters near the end of the class.
   */
  private static String        userKey;
  private static String        serverIdKey;
  private static String        serverId;
  private static String        originFileKey;
 
  
  
  
  // The constructor of class JnpsMAIN:
  
  JnpsMAIN(boolean expertMode){
       
    // Construction of the scientific object and its panel
    // -> Initialized with default values first then updated with values extracted from the session (if session loaded within the PS)
    scienceObject       = new JnpsSCIENCE_OBJECT(); 
    // Order matters in this constructor: the science object takes the stored epoch, its panel
    // wraps it, the AO window needs that panel, and the session handler needs every panel plus the
    // shared metaObjectList, so each line depends on the ones before it.
    scienceObject.setEpochObsValue(userPreferences.getEpochObsDouble()); 
    scienceObjectPanel  = new JnpsSCIENCE_OBJECT_PANEL(this,scienceObject);
    aoConfigWin         = new JnpsAO_CONFIG_WIN(this,scienceObjectPanel,defaultMetaObject);   
    session             = new JnpsSESSION(this,scienceObjectPanel,obsConditionsPanel,refObjectPanel,userPreferences,aoConfigWin,metaObjectList); // Handle methods to load/save the PS session
 
    // Standard allocations
    this.frame              = this;
    JPanel      centralPanel     = new JPanel();
    JPanel      buttonsPanel     = new JPanel();
    JPanel      centralWindowBox = new JPanel();
    JPanel      rootPanel        = new JPanel();
    
    // Setting the version of NAOS Preparation Software
    version     = appVersion.substring(appVersion.indexOf(' ')+1,appVersion.lastIndexOf(' '));
    version= "1.105";
    setTitle("NAOS Preparation Software - v"+version); 
    
    // Setting the preferences
    connect.setUserPrefs(userPreferences);
    
    // Definition of the menu stuff
    JMenu       fileMenu         = new JMenu("File");
    // File menu items; the export item is the shared expP2PP field so updatePanel can enable or
    // disable it.
    JMenuItem   loadSession      = new JMenuItem("Load Session");
    JMenuItem   saveSession      = new JMenuItem("Save Session");
    JMenuItem   about            = new JMenuItem("About NAOS PS ...");
    JMenuItem   quit             = new JMenuItem("Quit");
    fileMenu.add(loadSession);
    fileMenu.add(saveSession);
    fileMenu.add(expP2PP);
    fileMenu.addSeparator();
    fileMenu.add(about);
    fileMenu.addSeparator();
    fileMenu.add(quit);
    Color       highlight=new Color(200,200,240);
    fileMenu.setBackground(highlight);

    // Event handling for fileMenu
    
    loadSession.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event){
          // After a session is loaded the remembered export names are dropped, so the next export
          // proposes names built from the newly loaded target and reference.
          session.loadSession(); // Method which allows to load a previously saved session
          fileNameAOCFG = null;
          fileNameETC   = null;
        }
      }
    );
    
    saveSession.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event){
          session.saveSession(); // Method which allows to save the current PS session
        }
      }
    );
    
    expP2PP.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event){
          exportData(); // Method which allows to export information obtained after an optimization into P2PP files
        }
      }
    );
    
    about.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event){
          // Shows a static information box containing the version string computed above.
          JOptionPane.showMessageDialog(frame,
          			    "NAOS Preparation Software\n" +
          			    "\nVersion "+version+"\n\nDeveloped by:\n" +
			    "   Office National d'Etudes et de "+
			    "Recherches Aerospatiales (ONERA),\n"+
			    "   Observatoire de Paris,\n"+
			    "   Laboratoire d'Astrophysique de "+
			    "l'Observatoire de Grenoble.\n"
          			    ,"About NAOS Preparation Software",
          			    JOptionPane.INFORMATION_MESSAGE);
      }
    }
    );
    
    quit.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event){
        // Ask for confirmation
  		Object[] options = {"Quit PS","Cancel"};
  		// Only the first option, "Quit PS", returns 0; Cancel returns 1 and closing the dialog
  		// returns CLOSED_OPTION (-1), so both of those leave the program running.
  		int ret = JOptionPane.showOptionDialog(frame,
				"Do you really want to quit the NAOS Preparation Software ?\n" +
				"(You way want to save the current session before\n" +
				"proceeding...)",
				"Quit NAOS Preparation Software",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title
  		if (ret==0){
        	  System.exit(0);
      	  }
        }
      }
    ); 
    
    // Definition of the Objects menu stuff
    JMenu        menuObjects       = new JMenu("Objects");
    JMenuItem    newTarget         = new JMenuItem("New Target");
    JMenuItem    sc2ref            = new JMenuItem("Target -> Reference Object");
    JMenuItem    ref2sc            = new JMenuItem("Reference Object -> Target");
    menuObjects.add(newTarget);
    menuObjects.add(sc2ref);
    menuObjects.add(ref2sc);
    menuObjects.setBackground(highlight);

    // Event handling for menuObjects
    newTarget.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent event){
	  // Clears the target fields and puts the AO configuration window back to its defaults; the
	  // reference-object list is not touched.
	  scienceObjectPanel.resetValues();
          aoConfigWin.defaultValues();
        }
      }
    );
    
    sc2ref.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent event){
          // Copies the target's name, coordinates and proper motions into the reference panel, but
          // only after isValidName accepts the name, so a rejected name leaves the reference panel
          // unchanged.
          String targetName = scienceObjectPanel.getScObjId();
          
          // Check the name :
          if (!isValidName(targetName))return;
          
          // Copy values :
          refObjectPanel.setRefObjId(targetName);
	  refObjectPanel.setDataRAHour(scienceObjectPanel.getDataRAHour());
	  refObjectPanel.setDataRAMinute(scienceObjectPanel.getDataRAMinute());
          refObjectPanel.setDataRASecond(scienceObjectPanel.getDataRASecond());
          refObjectPanel.setDataDecDegrees(scienceObjectPanel.getDataDecDegrees());
          refObjectPanel.setDataDecMinute(scienceObjectPanel.getDataDecMinute());
	  refObjectPanel.setDataDecSecond(scienceObjectPanel.getDataDecSecond());
          refObjectPanel.setDataRAPropMot(scienceObjectPanel.getDataRAPropMot());
	  refObjectPanel.setDataDecPropMot(scienceObjectPanel.getDataDecPropMot());      
	  // Marks the reference as needing a new optimization, since its coordinates have just been
	  // replaced.
	  refObjectPanel.setOptimRequired(true);
	
        }
      }
    );
    
    ref2sc.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent event){
	
          // Reverse copy, again guarded by the name check; nothing is flagged on the target side
          // afterwards.
          String refName =  refObjectPanel.getRefObjId();

          // Check the name :
          if (!isValidName(refName)) return;
          
          // Copy values :
          scienceObjectPanel.setScObjId(refName);
          scienceObjectPanel.setDataRAHour(refObjectPanel.getDataRAHour());
          scienceObjectPanel.setDataRAMinute(refObjectPanel.getDataRAMinute());
	  scienceObjectPanel.setDataRASecond(refObjectPanel.getDataRASecond());
          scienceObjectPanel.setDataDecDegrees(refObjectPanel.getDataDecDegrees());
          scienceObjectPanel.setDataDecMinute(refObjectPanel.getDataDecMinute());
          scienceObjectPanel.setDataDecSecond(refObjectPanel.getDataDecSecond());
          scienceObjectPanel.setDataRAPropMot(refObjectPanel.getDataRAPropMot());
          scienceObjectPanel.setDataDecPropMot(refObjectPanel.getDataDecPropMot());
	
        }
      }
    );
    
    // Definition of the AoConfiguration menu stuff
    if (expertMode){
        // In expert mode the AO menu gets its single item and the AO window is reset to defaults;
        // outside expert mode the menu is built but disabled and never added to the menu bar.
        menuAoConfig.add(aoConfigEdit);
	aoConfigWin.defaultValues();
	menuAoConfig.setBackground(highlight);
      
	// Event handling for menuAoConfig
	aoConfigEdit.addActionListener(
	  new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
	      // Refreshes the window from the current configuration before showing it, so it never
	      // opens with stale values.
	      aoConfigWin.updatePanel();
	      aoConfigWin.setVisible(true);
	    }
	  }
	);
        
	// Enable/disable Objects information object and the AO menu
	obsConditionsPanel.setEnabled(true);
	// Expert mode enables the observing-conditions panel for editing; the else branch disables it.
	menuAoConfig.setEnabled(true);	      
	aoConfigEdit.setEnabled(true);
      }
    else{
        // Enable/disable Objects information object and the AO menu
        obsConditionsPanel.setEnabled(false);
	menuAoConfig.setEnabled(false);
	aoConfigEdit.setEnabled(false);
      }
      
    // Definition of the Preferences menu stuff
    JMenu          menuPref         = new JMenu("Preferences");
    JCheckBoxMenuItem  tooltips         = new JCheckBoxMenuItem("Show tooltips");
    menuPref.add(tooltips);          
    // The check box starts from the stored flag, and the stored value is then re-applied through
    // its own setter.
    tooltips.setState(userPreferences.getToolTipEnabled());    
    userPreferences.setToolTipEnabled(userPreferences.getToolTipEnabled());
    
    JMenuItem      setWorkingDir    = new JMenuItem("Set working directory...");
    menuPref.add(setWorkingDir);
    
    JMenuItem setServer= new JMenuItem("Set server name...");
    menuPref.add(setServer);
    
    menuPref.setBackground(highlight);
    
    boolean webAccessEnabled= userPreferences.getWebAccessEnabled();
    
    // The server item is enabled from the web-access flag read once here; changing that preference
    // later does not re-enable it in this window.
    setServer.setEnabled(webAccessEnabled);
    
    // Event handling for menuPref
    tooltips.addItemListener(
      new ItemListener() {
        public void itemStateChanged(ItemEvent event){
      	  // SELECTED stores true and DESELECTED stores false, so the preference always tracks the
      	  // check box.
      	  if (event.getStateChange()==ItemEvent.SELECTED){
      	    userPreferences.setToolTipEnabled(true);
      	  }else{
      	    userPreferences.setToolTipEnabled(false);
      	  }
      	}
      }
    );
    
    setServer.addActionListener(
  		    new ActionListener(){
  		      public void actionPerformed(ActionEvent event){
  		        // Offers the current host as the default text; a null result means the dialog was
  		        // cancelled and the stored host stays as it was.
  		        Object result=JOptionPane.showInputDialog(null,
  		        				"Choose a remote server for the PS",
  		        				"PS server",
  		        				JOptionPane.PLAIN_MESSAGE,
  		        				null,
  		        				null,
  		        				userPreferences.getServerHost());
  		        if (result!=null){
  		           userPreferences.setServerHost((String)result);	
  		        }
  		      }
  		    }
  		  );
  		  
    setWorkingDir.addActionListener(
      new ActionListener(){
    public void actionPerformed(ActionEvent event){
      // The entered path is resolved with JnpsUTILS.resolvePath for the existence and write
      // checks, but the raw text the user typed is what gets stored.
      Object result=JOptionPane.showInputDialog(null,
				"Set the working directory for "+
				"NAOS PS.\nIt is used to store the file produced by PS\n"+
				"(e.g. ETC or P2PP files) or to load file needed by\n "+
				"PS (e.g. user's session or tracking table files).\n"+
				"Make sure that the directory you specify exists\n"+
				"and is writable by you.",
				"Local working directory",
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
                          userPreferences.getWorkingDir());
      if (result!=null){
        String dirName=JnpsUTILS.resolvePath((String)result);
        File dir=new File(dirName);
        // A path that does not exist or is not writable shows an error and returns before anything
        // is stored, so the previous working directory is kept.
        if (!dir.exists()){
        JOptionPane.showMessageDialog(frame,
                  "Directory '"+(String)result+"' does not exist",
                  "Wrong directory",
                  JOptionPane.ERROR_MESSAGE);
        return;
        }
        if (!dir.canWrite()){
        JOptionPane.showMessageDialog(frame,
                  "Directory '"+dirName+
                  "' is not writable",
                  "Wrong permission",
                  JOptionPane.ERROR_MESSAGE);
        return;
        }
	userPreferences.setWorkingDir((String)result);
      }
    }
     }
    );
    
    // Definition of the menu bar stuff
    JMenuBar   menuBar         = new JMenuBar();
    // Menu order is File, Objects, optionally Adaptive Optics, then Preferences.
    menuBar.add(fileMenu);
    menuBar.add(menuObjects);
    if (expertMode) menuBar.add(menuAoConfig);
    menuBar.add(menuPref);
    setJMenuBar(menuBar);
        
    // Definition of the buttons stuff
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,45,5));
    buttonsPanel.add(bOptim);
    bOptim.setBackground(SystemColor.control);
    bOptim.addActionListener(this);
    buttonsPanel.add(bCallETC);
    bCallETC.setBackground(SystemColor.control);
    bCallETC.addActionListener(this);
    buttonsPanel.add(bExpData);
    bExpData.setBackground(SystemColor.control);
    bExpData.addActionListener(this);
    buttonsPanel.add(bResetAll);
    bResetAll.setBackground(SystemColor.control);
    bResetAll.addActionListener(this);
    // The status label sits in the button row and is where the blinking "Performing optimization"
    // text is shown while a reply is awaited.
    buttonsPanel.add(lStatus);
    lStatus.setBackground(SystemColor.control);
    lStatus.setForeground(Color.blue);
    
    // Construction of the central panel
    
    centralPanel.setLayout(new BoxLayout(centralPanel,BoxLayout.Y_AXIS));
    centralPanel.add(scienceObjectPanel);
    centralPanel.add(obsConditionsPanel);
    centralPanel.add(Box.createHorizontalGlue());
    centralPanel.add(performancePanel);
    
    // Construction of the windows
    
    centralWindowBox.setLayout(new BoxLayout(centralWindowBox,BoxLayout.X_AXIS));
    centralWindowBox.add(centralPanel);
    centralWindowBox.add(refObjectPanel);
    
    // Construction of the main panels
    
    rootPanel.setLayout(new BoxLayout(rootPanel,BoxLayout.Y_AXIS));
    rootPanel.add(centralWindowBox);
    rootPanel.add(buttonsPanel);
    setContentPane(rootPanel);
    
    // Finishing the construction of the main frame :
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // Operation triggered on close
    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent event){
          // Ask for confirmation
  		Object[] options = {"Quit PS","Cancel"};
  		// Same confirmation as the Quit menu item: only index 0 exits, and Cancel or closing the
  		// dialog keeps the program running.
  		int ret = JOptionPane.showOptionDialog(frame,
				"Do you really want to quit the NAOS Preparation Software ?\n" +
				"(You way want to save the current session before\n" +
				"proceeding...)",
				"Quit NAOS Preparation Software",
				JOptionPane.YES_NO_OPTION ,
				JOptionPane.WARNING_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title
  		if (ret==0){
        	  System.exit(0);
      	  }

      }
    }
    );
    
    setLocation(0,0);
    
    
    
    // References between classes
    refObjectPanel.setExternalReferences(metaObjectList,aoConfigWin,performancePanel,scienceObjectPanel,this);
    // The target panel and the conditions panel get the reference panel's object table, so all
    // three work on one table instance.
    scienceObjectPanel.setExternalReferences(refObjectPanel.getObjectTable(),refObjectPanel);
    scienceObjectPanel.setExpertMode(expertMode);
    obsConditionsPanel.setObjTable(refObjectPanel.getObjectTable());
    aoConfigWin.setRefObjPanel(refObjectPanel);
    performancePanel.setPerfWindow(performanceWindow);
    performanceWindow.setExternalReferences(scienceObjectPanel,refObjectPanel,userPreferences);



	// Create a Frame for PS initialization informations

	JFrame waitFrame = new JFrame("Info");
	JPanel panel1 = new JPanel();
	Container c = waitFrame.getContentPane();
	JLabel label = new JLabel("Please wait during initialization...");
	label.setForeground(Color.black);
	c.add(panel1);
	panel1.setPreferredSize(new Dimension(350,130));
	panel1.setMinimumSize(new Dimension(350,130));
	panel1.setLayout(new BoxLayout(panel1,BoxLayout.Y_AXIS));
	panel1.add(label);
	panel1.add(Box.createRigidArea(new Dimension(0,20)));
	panel1.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
	waitFrame.pack();
	waitFrame.setResizable(false);
	waitFrame.setVisible(true);
	
	// Define proxy properties
	if (userPreferences.getProxyEnabled()){
	    System.out.println("Proxy:        enabled");
	    System.out.println("Proxy server: "+userPreferences.getProxyHost());
	    System.out.println("Proxy port:   "+userPreferences.getProxyPort());
	    System.getProperties().put("proxySet","true");
	    System.getProperties().put("proxyHost",userPreferences.getProxyHost());
	    System.getProperties().put("proxyPort",userPreferences.getProxyPort());
	  }
	else{
	    System.out.println("Proxy:        disabled");
	    System.getProperties().put("proxySet","false");
	  }
      
	// Check version:
	JLabel versionLabel = new JLabel("Check application version...");
      	versionLabel.setForeground(Color.black);
      	panel1.add(versionLabel);
      	waitFrame.pack();
	// Version check against the server, run before the keyword names are fetched.
	connect.checkVersion(version);
	
	// Get various keywords values
	
	JLabel keywordsLabel = new JLabel("Initializing keywords...");
      	keywordsLabel.setForeground(Color.black);
      	panel1.add(keywordsLabel);
      	waitFrame.pack();
	// Fills the static key names used later to build requests and parse replies.
	connect.initKeywords(); 

        // If the seeing-enhancer key name is still null after keyword initialization, the client
        // cannot build a request, so it reports the mismatch and exits with status 1.
        if  (JnpsREF_OBJECT.getSeeingEnhancerKeyValue()==null){
	  JOptionPane.showMessageDialog(
	    this.frame,"Remote PS server version does not yet supported the \n "+
	    "version "+version+" of this PS client GUI !","Check remote PS server version failed",
	    JOptionPane.ERROR_MESSAGE);
           System.exit(1); 
	  }
 
	// Get the CONICA filter list from remote PS server
	
	JLabel filters = new JLabel("Initializing CONICA filters...");
      	filters.setForeground(Color.black);
      	panel1.add(filters);
      	waitFrame.pack();
	// Loads the filter list into both the target panel and the performance panel.
	connect.initConicaFilters(scienceObjectPanel,performancePanel);	

	// Get the NAOS configuration tags from remote PS server

	JLabel naos = new JLabel("Initializing NAOS elements...");
      	naos.setForeground(Color.black);
      	panel1.add(naos);
      	waitFrame.pack();
	// Defaults are applied only after the configuration tags have been received, and
	// updateAoConfig then pushes the window's values into the AO configuration model.
	connect.initNaosCfg(aoConfigWin);
	aoConfigWin.defaultValues();
	aoConfigWin.updateAoConfig();



	JLabel skypanel = new JLabel("Initializing sky conditions...");
      	skypanel.setForeground(Color.black);
      	panel1.add(skypanel);
      	waitFrame.pack();
	// Sky conditions are fetched first, and only then are the panel's defaults applied.
	connect.initSkyConditions(obsConditionsPanel);
	obsConditionsPanel.defaultValues(true);
	// After the progress window is hidden, the science object is refreshed from its panel,
	// updatePanel sets the button states from the still-empty metaObjectList (disabling all four),
	// and the main frame is shown.
	waitFrame.setVisible(false);
	// Update scientific object
	
	scienceObjectPanel.updateScienceObject();
	
	// Set different buttons in their starting position
	
	updatePanel();
	
	// Set the main frame visible
	setVisible(true);	
  } // JnpsMAIN constructor
  
  
  
  
  // isValidName : check for illegal characters in the names of objects
  //
  // Illegal characters for target and reference objects names are
  // {,},[,],(,),/, and ' ' (white space)
  
  public boolean isValidName(String objectName){
    // Scans the eight forbidden characters in order and reports only the first one found; for "M
    // 31" the space is found, a dialog names it, and the method returns false.
    String illegals = "{}[]() /";
    for (int i=0;i<=illegals.length()-1;i++){
      char c=illegals.charAt(i);
      if (objectName.indexOf(c)!=-1){
        JOptionPane.showMessageDialog(frame,
                "Illegal character '"+c+"'"+
                " in the name "+
                "\""+objectName+"\""+
                "\nThe following characters are illegal: "+
                 "\""+illegals+"\"","Invalid Name",
                 JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }
  
  
  
  
  // Action methods for buttons used for optimization
  // bOptim
  // bCallETC
  // bExpData
  // bResetAll

  public void actionPerformed(ActionEvent event){
  
    // Each branch tests the event source with its own if, and since one event has one source at
    // most one branch runs.
    if (event.getSource()==bOptim){ //Click the optimization button	
            // The target name is checked before anything is sent, so an illegal name stops the
            // optimization with a dialog.
            if (!isValidName(scienceObjectPanel.getScienceObject().getIDValue())) return;
            // Unsaved edits in the reference panel block the optimization, so a request never
            // carries values the user has not yet applied.
            if (refObjectPanel.isChanged()){
              JOptionPane.showMessageDialog(frame,
                "Please update the changes made to\n"+
                "the reference object before requesting an\n"+
                "optimization of the AO configuration.",
                "Reference object modified",JOptionPane.ERROR_MESSAGE);
              return;
            }
            optimCommand(); // The optimization is performed by the PS server and AO configuration + performance tags are updated
    } // if (event.getSource()==bOptim)


    if (event.getSource()==bResetAll) {   

        int response;

        Object[] options = {"Reset All","Cancel"};
        // Index 0 is "Reset All"; only that choice clears anything.
        response = JOptionPane.showOptionDialog(frame,
                            "Do you really want to reset everything ?\n" +
                            "(You way want to save the current session before\n" +
                            "proceeding...)",
                             "Reset all",
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.WARNING_MESSAGE,
                             null,     //do not use a custom Icon
                             options,  //the titles of buttons
                             options[0]); //default button title


        if (response==0){	
            	// Clears the panels and disables the four optimization and export controls
            	// directly, without calling updatePanel.
            	scienceObjectPanel.clearAll();
            	performancePanel.clearAll();
		obsConditionsPanel.defaultValues(true);
            	refObjectPanel.clearAll();
            	expP2PP.setEnabled(false);
            	bOptim.setEnabled(false);
            	bCallETC.setEnabled(false);	
            	bExpData.setEnabled(false);
        }
     } //  Click the reset all button   
    
    if (event.getSource()==bExpData){ //Click the Export P2PP button	
      // Same unsaved-edits guard as for Optimize, applied before the parameter file is written.
      if (refObjectPanel.isChanged()){
        	JOptionPane.showMessageDialog(frame,
              "Please update the changes made to\n"+
              "the reference object before exporting data\n"+
              "to a P2PP parameter file.",
              "Reference object modified",JOptionPane.ERROR_MESSAGE);		  
                return;
      }    
      exportData();	
    }
    
    if (event.getSource()==bCallETC){ //Click the Export ETC button	
	
            // A selected index of -1 means no reference row is selected, and the method returns
            // before any list lookup.
            int indSelectedRef= refObjectPanel.getObjectTable().getSelectedRowIndex();
            
            if (indSelectedRef==-1){
              JOptionPane.showMessageDialog(frame,
          				    "You must provide at least one reference object \n"+
          				    "and optimize the AO configuration !",
          				    "No reference object",
          				    JOptionPane.ERROR_MESSAGE);
              return;  
            }
            
            // The meta object is read at the selected row index, which relies on metaObjectList
            // being in table-row order.
            JnpsMETA_OBJECT mo = (JnpsMETA_OBJECT) metaObjectList.elementAt(indSelectedRef);	        
		
	         if (mo.isOptimized()==Boolean.FALSE){
                    JOptionPane.showMessageDialog(frame,
		      "You have to optimize the AO configuration\n"+
                      "for this reference object before calling the ETC !","No optimization performed",
                       JOptionPane.ERROR_MESSAGE);		    
                     return;
            }
            // Reached only when the selected reference has been optimized; the link page is built
            // from the current performance panel values.
            makeCallToETC();	
       }
  }// actionPerformed
  
  
  
  
  
 // optimCommand : method which is called by actionPermformed when the user clicks on the Optimize button
  
 private void optimCommand(){
    // Refreshes every model from its panel, validates the target and reference, builds the request
    // string, sends it, then disables the frame and starts a timer that waits for the reply; with
    // an empty metaObjectList it only shows the "register a reference object" error.
    int indSelectedRef;
    JnpsSCIENCE_OBJECT sc_obj;
    JnpsREF_OBJECT ref_obj;
    JnpsAO_CONFIG ao_config;
    // Model updates run before the format check, and a failed check returns before any request is
    // built or the frame is disabled.
    scienceObjectPanel.updateScienceObject();
    scienceObjectPanel.updatePanel();
    if (!scienceObjectPanel.formatVerif(false)) return;	
    obsConditionsPanel.updateObsConditions();
    aoConfigWin.updateAoConfig();
    performancePanel.updatePerformance();

    if (metaObjectList.size()>0){
        	// Read before the reference is updated, because the row name and distance written
        	// below go into this selected row.
        	indSelectedRef = refObjectPanel.getObjectTable().getSelectedRowIndex();						
        	// If the reference fails its format check, nothing is sent and no message is shown by
        	// this method.
        	if (refObjectPanel.formatVerif()){
            	refObjectPanel.updateRefObject();
		// With the seeing enhancer enabled the table row is relabelled "Seeing Enhancer" with
		// distance 0; otherwise the row shows the object's own name and distance.
		if (!refObjectPanel.getRefObject().isSeeingEnhancerEnabled()){	 	
                	refObjectPanel.getObjectTable().updateRowName(indSelectedRef,refObjectPanel.getRefObject().getIDValue());
                	refObjectPanel.getObjectTable().updateRowDistance(indSelectedRef,new Double(refObjectPanel.getRefObject().getDistanceValue()));
		}
		else{
		  refObjectPanel.getObjectTable().updateRowName(indSelectedRef,"Seeing Enhancer");
		  refObjectPanel.getObjectTable().updateRowDistance(indSelectedRef,0.);		
		}
	
        	// Clearing the changed flag here keeps the unsaved-edits guard in actionPerformed from
        	// blocking the next request.
        	refObjectPanel.setChanged(false);	
		refObjectPanel.setOptimRequired(false);
		// StringBuffers to make the call to CGI scripts
		StringBuffer optimParam = new StringBuffer();
		
		// OBSERVATION PRAMETERS

		// User information
		
		optimParam.append(getUserKeyValue());
		// Every parameter is appended as key, '=', value and a trailing '&', with values added as
		// their plain string form.
		optimParam.append('=');
		optimParam.append(getUserValue());
		optimParam.append('&');
		  
		// Scientific object part
		
		sc_obj  = scienceObjectPanel.getScienceObject();
        	
        	optimParam.append(JnpsSCIENCE_OBJECT.getLambdaKeyValue());
		optimParam.append('=');
		optimParam.append(sc_obj.getLambdaValue());
		optimParam.append('&');
        	
        	optimParam.append(JnpsSCIENCE_OBJECT.getMinTransmissionKeyValue());
		optimParam.append('=');
		optimParam.append(sc_obj.getMinTransmissionValue());
		optimParam.append('&');
			
        	optimParam.append(JnpsSCIENCE_OBJECT.getMinStrehlKeyValue());
		optimParam.append('=');
		optimParam.append(sc_obj.getMinStrehlValue());
		optimParam.append('&');

		optimParam.append(JnpsSCIENCE_OBJECT.getAltLambdaKeyValue());
		optimParam.append('=');
		// This value is read from a static getter, so it does not come from the sc_obj instance.
		optimParam.append(JnpsSCIENCE_OBJECT.getAltLambdaValue());
		optimParam.append('&');
		
		// Atmospheric conditions
		
		JnpsOBS_CONDITIONS obsConditions = obsConditionsPanel.getObsConditions();	
        	
        	optimParam.append(JnpsOBS_CONDITIONS.getAxisSeeingKeyValue());
		optimParam.append('=');
		optimParam.append(obsConditions.getAxisSeeingValue());
		optimParam.append('&');
        	
        	optimParam.append(JnpsOBS_CONDITIONS.getAirmassKeyValue());
		optimParam.append('=');
		optimParam.append(obsConditions.getAirmassValue());
		optimParam.append('&');		
   		
   		optimParam.append(JnpsOBS_CONDITIONS.getAnisoAngleKeyValue());
		optimParam.append('=');
		optimParam.append(obsConditions.getAxisAnisoAngleValue());
		optimParam.append('&');
		
        	optimParam.append(JnpsOBS_CONDITIONS.getWindspeedKeyValue());
		optimParam.append('=');
		optimParam.append(obsConditions.getWindspeedValue());
		optimParam.append('&');
		
		optimParam.append(JnpsOBS_CONDITIONS.getIrSkyBckgKeyValue());
		optimParam.append('=');
		// The infrared sky background is corrected by 2.5 times log10(airmass); for a background
		// of 13.0 at airmass 2.0 this sends 13.0 - 2.5*0.301 = 12.247, and at airmass 1.0 the
		// value is unchanged.
		optimParam.append(obsConditions.getIRBckgValue()-2.5*Math.log(obsConditions.getAirmassValue())/Math.log(10.0));
		optimParam.append('&');

		optimParam.append(JnpsOBS_CONDITIONS.getVisSkyBckgKeyValue());
		optimParam.append('=');
		optimParam.append(obsConditions.getVisBckgValue());
		optimParam.append('&');
        		
		// NAOS configuration 

		ao_config = aoConfigWin.getAoConfig();
		 
		optimParam.append(JnpsAO_CONFIG.getDichroicKeyValue());
		optimParam.append('=');
		// A null user choice falls back to a fixed default here: VIS for this field and the next,
		// K for the filter, 14 for the lenslet, and FREE for each tag.
		String tmpString = ao_config.getUserDichroicValue();
		if (tmpString==null) tmpString = "VIS";
		optimParam.append(tmpString);
		optimParam.append('&');
		
		optimParam.append(JnpsAO_CONFIG.getWFSKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getUserWFSValue();
		if (tmpString==null) tmpString = "VIS";
		optimParam.append(tmpString);
		optimParam.append('&');

		optimParam.append(JnpsAO_CONFIG.getIRFilterKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getUserIRFilterValue();
		if (tmpString==null) tmpString = "K";
		optimParam.append(tmpString);
		optimParam.append('&');	

		optimParam.append(JnpsAO_CONFIG.getLensletKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getUserLensletValue();
		if (tmpString==null) tmpString = "14";
		optimParam.append(tmpString);
		optimParam.append('&');

                optimParam.append(JnpsAO_CONFIG.getWfsModeKeyValue());
		optimParam.append('=');
		// Unlike its neighbours, the WFS mode value gets no null fallback.
		optimParam.append(ao_config.getUserWfsModeValue());
		optimParam.append('&');
		
		optimParam.append(JnpsAO_CONFIG.getDichroicTagKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getDichroicTagValue();
		if (tmpString==null) tmpString = "FREE";
		optimParam.append(tmpString);
		optimParam.append('&');
		
		optimParam.append(JnpsAO_CONFIG.getWFSTagKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getWFSTagValue();
		if (tmpString==null) tmpString = "FREE";
		optimParam.append(tmpString);
		optimParam.append('&');

		
		optimParam.append(JnpsAO_CONFIG.getIRFilterTagKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getIRFilterTagValue();
		if (tmpString==null) tmpString = "FREE";
		optimParam.append(tmpString);
		optimParam.append('&');	

		optimParam.append(JnpsAO_CONFIG.getLensletTagKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getLensletTagValue();
		if (tmpString==null) tmpString = "FREE";
		optimParam.append(tmpString);
		optimParam.append('&');

                optimParam.append(JnpsAO_CONFIG.getWfsModeTagKeyValue());
		optimParam.append('=');
		tmpString = ao_config.getWfsModeTagValue();
		if (tmpString==null) tmpString = "FREE";
		// The last tag has no trailing '&', so the next section starts by appending one itself.
		optimParam.append(tmpString);
								
		// Target / reference object configuration 

		ref_obj = refObjectPanel.getRefObject();
								
        	optimParam.append('&');		
		optimParam.append(JnpsREF_OBJECT.getSeeingEnhancerKeyValue());
		optimParam.append('=');
        	optimParam.append(ref_obj.getSeeingEnhancerValue());
		optimParam.append('&');	
		
        	optimParam.append(JnpsREF_OBJECT.getDistanceKeyValue());
		optimParam.append('=');
        	optimParam.append(ref_obj.getDistanceValue());
        	optimParam.append('&');
        	
        	optimParam.append(JnpsREF_OBJECT.getMorphoTypeKeyValue());
		optimParam.append('=');
        	// Extra shape parameters follow only for BINARY (separation and relative flux),
        	// PLANETARY (diameter), GAUSSIAN (FWHM) and GALAXY (four profile values); any other
        	// morphology sends just the type.
        	String morphoType= ref_obj.getMorphoTypeValue();
        	optimParam.append(morphoType);
        	
        	if (morphoType.compareTo("BINARY")==0){
        	   optimParam.append('&');
		   optimParam.append(JnpsREF_OBJECT.getAngularDistanceKeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getAngularDistanceValue());
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getRelFluxKeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getRelFluxValue());
        	 } 
        	 else if (morphoType.compareTo("PLANETARY")==0){
        	    optimParam.append('&');
        	    optimParam.append(JnpsREF_OBJECT.getDiameterKeyValue());
		    optimParam.append('=');	
        	    optimParam.append(ref_obj.getDiameterValue());
        	  } 
        	 else if (morphoType.compareTo("GAUSSIAN")==0){
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getGaussFwhmKeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getGaussFwhmValue());
        	 } 	
        	 else if (morphoType.compareTo("GALAXY")==0){
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getM0KeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getM0Value());
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getM3KeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getM3Value());
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getR0KeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getR0Value());
        	   optimParam.append('&');
        	   optimParam.append(JnpsREF_OBJECT.getEllipticityKeyValue());
		   optimParam.append('=');
        	   optimParam.append(ref_obj.getEllipticityValue());
        	 }
        		
		// The photometric type and extinction are always sent; the two MV types then add
		// magnitude, band and either spectral type or temperature, and BVRI_JHK adds seven
		// single-band magnitudes.
		optimParam.append('&');
		optimParam.append(JnpsREF_OBJECT.getPhotoTypeKeyValue());
		optimParam.append('=');
		String photoType = ref_obj.getPhotoTypeValue(); 
		optimParam.append(photoType);
		optimParam.append('&');
		optimParam.append(JnpsREF_OBJECT.getExtKeyValue());
		optimParam.append('=');
		optimParam.append(ref_obj.getExtValue());
		optimParam.append('&');
		if (photoType.compareTo("MV_SPECTYPE")==0){
		      optimParam.append(JnpsREF_OBJECT.getMagKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getMagValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getPhotoBandKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getPhotometricBandValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getSpecTypeKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getSpecTypeValue());
		}
		else if (photoType.compareTo("MV_BBTEMP")==0){
		      optimParam.append(JnpsREF_OBJECT.getMagKeyValue());
		      optimParam.append('=');		
		      optimParam.append(ref_obj.getMagValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getPhotoBandKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getPhotometricBandValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getBbTemperatureKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getBbTemperatureValue());
		    }
		    else if (photoType.compareTo("BVRI_JHK")==0){
		      optimParam.append(JnpsREF_OBJECT.getMagBKeyValue());
		      optimParam.append('=');		
		      optimParam.append(ref_obj.getMagBValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagVKeyValue());
		      optimParam.append('=');		
		      optimParam.append(ref_obj.getMagVValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagRKeyValue());
		      optimParam.append('=');		
		      optimParam.append(ref_obj.getMagRValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagIKeyValue());
		      optimParam.append('=');		
		      optimParam.append(ref_obj.getMagIValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagJKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getMagJValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagHKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getMagHValue());
		      optimParam.append('&');
		      optimParam.append(JnpsREF_OBJECT.getMagKKeyValue());
		      optimParam.append('=');
		      optimParam.append(ref_obj.getMagKValue());
		    }
		    
    		    // Print the StringBuffer to debug
    		    System.out.println(optimParam.toString().replace('&',' '));
    		    
    		    // Make a call to the PS server
    		    
    		    try {
    		      // In web mode the request is POSTed as the body of an HTTP connection to the CGI
    		      // path on the configured host.
    		      if (userPreferences.getWebAccessEnabled()){
    		        webConnection = 
    		          new URL("http://"
    		                 +userPreferences.getServerHost()
    		                 +"/bin/npscgiOptim.csh").openConnection();
    		        // setDoOutput must be set before getOutputStream, and closing the writer
    		        // flushes the request body.
    		        webConnection.setDoOutput(true);
			PrintWriter print = new PrintWriter(webConnection.getOutputStream());
    			String cmd = optimParam.toString();
    			print.println(cmd);
			print.close();
			System.out.println("Server: http://"
    		                             +userPreferences.getServerHost()
    		                             +"/bin/npscgiOptim.csh");
			System.out.println("Send request: "+cmd);    
    		      }
    		      else{
    		        // In local mode the script is run with the request length as its only
    		        // argument, for example "npscgiOptim.csh 1234" for a 1234-character request,
    		        // and the request itself is written to the process's standard input.
    		        String cmd="npscgiOptim.csh "+optimParam.toString().length();
    		        procConnection= Runtime.getRuntime().exec(cmd);
			    System.out.println("Executing: "+cmd);
			    
			    OutputStream os=procConnection.getOutputStream();
			    PrintWriter pw= new PrintWriter(os);
			    pw.println(optimParam.toString());
			    pw.close();
			}
		      		
		    } catch (Exception e) {
		      // Any failure to send shows a connection error and returns before the frame is
		      // disabled or the timer is created, so the window stays usable.
		      e.printStackTrace();
			    JOptionPane.showMessageDialog(frame,
			    "Could not reach the NAOS PS server !\n" +
			    "Check your Internet connection\n and your local settings.",
			    "Connection Problem",
			    JOptionPane.ERROR_MESSAGE);
		      return;
		    } // try
		    
		    

        // A javax.swing.Timer fires on the event thread every 500 ms, so the reply handling below
        // can touch Swing components directly.
        timer = new Timer(500,new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    // Alternating between the message and an empty string on each tick makes the status text
	    // blink once per second.
	    if (lStatus.getText().length()==0){
	      lStatus.setText("                       Performing optimization. Please wait ...");
	    }
	    else lStatus.setText("");
	    System.out.println("Waiting reply...");
	    InputStream inputStream;
	    try{
	      
	      // Check the reply
	      if (userPreferences.getWebAccessEnabled()){
	        inputStream=webConnection.getInputStream();
	      }
	      else inputStream=procConnection.getInputStream();
	      InputStreamReader input = new InputStreamReader(inputStream);
	      BufferedReader buffer = new BufferedReader(input);
	      String chunck=null;
	      // ready() is a non-blocking check; when no data has arrived, the tick does nothing and
	      // the next tick tries again.
	      if (buffer.ready())
	      {
	        // Get rid of SPAM and process reply
	        while (true)
	        {
	          // Lines containing "Content" and empty lines are skipped, so header lines before the
	          // data are passed over and the first other line is taken as the reply.
	          chunck = buffer.readLine();
	          // A reply that ends before its data line goes to the catch below, which unlocks the frame.
	          if (chunck==null) throw new IOException("empty reply");
	          else if ((chunck.indexOf("Content")!=-1) || (chunck.length()==0)) continue;
		  // Only one data line is handled per request; afterwards the frame is re-enabled, the
		  // buttons are recomputed, the cursor is restored, the timer is stopped and the reader is
		  // closed.
		  handleOptimReply(chunck,scienceObjectPanel.getScienceObject(),refObjectPanel.getRefObject(),aoConfigWin.getAoConfig());
		  frame.setEnabled(true);
		  updatePanel();	
		  // Stop the mouse-sand-clock
		  frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	      
		  timer.stop();
		  lStatus.setText("");		
		  buffer.close();
		  break;
	        } // while (true)
	      } // if (buffer.ready())
	    } catch (Exception exc) {
	      // Any read or parsing exception takes the same cleanup path as success and then reports
	      // the failure, so the frame never stays disabled after an error.
	      frame.setEnabled(true);
	      updatePanel(); 
	      // Stop the mouse-sand-clock
              frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
              timer.stop();
	      lStatus.setText("");
	      JOptionPane.showMessageDialog(frame,
	        "Could not retrieve results of optimization !\n"+
	        "Possible connection error, please try again.","Parsing error",JOptionPane.ERROR_MESSAGE);
	    } // try
	  } // actionPerformed(ActionEvent event)
        });
	// The frame is disabled and shows a wait cursor until the timer handler re-enables it; bOptim
	// is disabled separately, and updatePanel sets it again once the reply arrives.
	lStatus.setText("                       Performing optimization. Please wait ...");	   
        frame.setEnabled(false);
	bOptim.setEnabled(false);
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));	//Cursor type is the mouse-sand-clock			 	
        timer.start();
		    
	}
    }
	else JOptionPane.showMessageDialog(frame,
      "You have to register a reference object first !",
      "No reference objects",
      JOptionPane.ERROR_MESSAGE);
  } // void optimCommand()
  
  
  
  
 // handleOptimReply : allows to extract the results from the optimization reply
  
 private void handleOptimReply(String optimReply,JnpsSCIENCE_OBJECT sc_obj, JnpsREF_OBJECT ref_obj, JnpsAO_CONFIG aoConfig){
    // Performance values are written into the performance panel's own model, and i, j, k, ix and
    // iy track the highest sample index seen for each indexed array in this reply.
    JnpsPERFORMANCE perf = performancePanel.getPerformance();
    int            i, j, k, ix, iy;
    i=j=k=ix=iy=0;
    String         line ="";
    String         comment ="";
    try{
    		System.out.println("retour OPTIM: "+optimReply);
      // Replies starting with "Error #" or "Warning" are only displayed, and no model or table row
      // is changed; warnings have each '&' turned into a line break.
      if ((optimReply.startsWith("Error #",0)==true)){
              JOptionPane.showMessageDialog(frame,
                optimReply,
                "Error reply",
                JOptionPane.ERROR_MESSAGE);
      }
      else if ((optimReply.startsWith("Warning",0)==true)){
      	       JOptionPane.showMessageDialog(frame,
        	 optimReply.replace('&','\n'),
        	 "Warning message",
        	 JOptionPane.ERROR_MESSAGE);
      }
      else{
	  // The reply is split on commas and the first token is discarded; every remaining token is
	  // "KEY value", split at its first space.
	  StringTokenizer tokens = new StringTokenizer(optimReply,",");
          String         key,value;
          double         temp;
	  tokens.nextToken();// Skip the first token
	  while (tokens.hasMoreTokens()){
	    line = new String(tokens.nextToken());
	    // For a token such as ABC "x y", key becomes ABC and value becomes x y, because the text
	    // between the first and last double quote is kept; a token without a space makes substring
	    // throw, and the outer catch reports a parsing error.
	    key = new String(line.substring(0,line.indexOf(' ')));
	    value = new String(line.substring(line.indexOf(' ')+1));
	    if (value.indexOf('\"')!=-1)
	       value = value.substring(value.indexOf('\"')+1,value.lastIndexOf('\"'));
	
            // Each key is compared against every known key name in turn, not in an else-if chain,
            // so one key can update several targets.
            if((getServerIdKeyValue().equals(key)))
	       setServerIdValue(value);     
	  
	    // Configuration results are stored twice, in the performance model for display and in the
	    // AO configuration model that later requests read.
	    if ((JnpsAO_CONFIG.getWFSKeyValue()).equals(key)){
	       perf.setWFSValue(value);
	       aoConfig.setWFSValue(value);
	    }
	
	    if ((JnpsAO_CONFIG.getWFSWavelengthKeyValue()).equals(key))
	       aoConfig.setWFSWavelengthValue(Double.valueOf(value));

	    if ((JnpsAO_CONFIG.getDichroicKeyValue()).equals(key)){
	       perf.setDichroicValue(value);
	       aoConfig.setDichroicValue(value);
	    }
	
	    if ((JnpsAO_CONFIG.getVISDensityKeyValue()).equals(key)){
	       perf.setVISDensityValue(value);
	       aoConfig.setVISDensityValue(value);
	    }
	
	    if ((JnpsAO_CONFIG.getIRFilterKeyValue()).equals(key)){
	       perf.setIRFilterValue(value);
	       aoConfig.setIRFilterValue(value);
	    }
	
	    if ((JnpsAO_CONFIG.getSamplingFreqKeyValue()).equals(key)){
	       // Numeric values go through Double.valueOf or Integer.valueOf, so malformed text throws
	       // NumberFormatException and ends in the parsing-error dialog.
	       perf.setSamplingFreqValue(Double.valueOf(value));
	       aoConfig.setSamplingFreqValue(Double.valueOf(value));	 
	    }	 
	
	    if ((JnpsAO_CONFIG.getLensletKeyValue()).equals (key)){
	       perf.setLensletValue(value);
	       aoConfig.setLensletValue(value);
	    }	  
	  
	    if ((JnpsAO_CONFIG.getBinningKeyValue()).equals(key)){
	       perf.setBinningValue(Integer.valueOf(value));	
	       aoConfig.setBinningValue(Integer.valueOf(value));		  
	    } 
	    
	    if ((JnpsAO_CONFIG.getWindowingKeyValue()).equals(key)){
	       perf.setWindowingValue(Integer.valueOf(value));	
	       aoConfig.setWindowingValue(Integer.valueOf(value));		  
	    }
	    
	    
	    
	    // WFS Mode acknowledgment
	    if ((JnpsAO_CONFIG.getWfsModeKeyValue()).equals(key)){
	       aoConfig.setWfsModeValue(value);	
	    }	   
		  
	
            if ((JnpsPERFORMANCE.getSrOnAxisKeyValue()).equals(key)){
       	       perf.setSrOnAxisValue(Double.valueOf(value));
            }
		
            if ((JnpsPERFORMANCE.getSrOnAxisAltKeyValue()).equals(key)){
	       perf.setSrOnAxisAltValue(Double.valueOf(value));
            }
        	
            if ((JnpsPERFORMANCE.getFwhmKeyValue()).equals(key)){
	       perf.setFwhmValue(Double.valueOf(value));
            }
          
            if ((JnpsPERFORMANCE.getSrOffAxisKeyValue()).equals(key)){
	       perf.setSrOffAxisValue(Double.valueOf(value));
            }
          
            if ((JnpsPERFORMANCE.getOffAxisFwhmXKeyValue()).equals(key)){
	       perf.setOffAxisFwhmXValue(Double.valueOf(value));
            }

            if ((JnpsPERFORMANCE.getOffAxisFwhmYKeyValue()).equals(key)){
	       perf.setOffAxisFwhmYValue(Double.valueOf(value));
            }
        
            if ((JnpsPERFORMANCE.getEeOnAxisKeyValue()).equals(key)){
	       perf.setEeOnAxisValue(Double.valueOf(value));
            }
        
            if ((JnpsPERFORMANCE.getEeOffAxisKeyValue()).equals(key)){
	       perf.setEeOffAxisValue(Double.valueOf(value));
            }
        
            if ((JnpsPERFORMANCE.getEeRadiusKeyValue()).equals(key)){
	       perf.setEeRadiusValue(Double.valueOf(value));
	    }
	
            if (JnpsPERFORMANCE.getTransmissionKeyValue().equals(key)){
	       // The transmission arrives as a fraction and is stored as a percentage: 0.82 becomes
	       // 82.0.
	       temp = Double.valueOf(value);
	       perf.setTransmissionValue(100.*temp);
            }
    	    if ((JnpsREF_OBJECT.getSeeingEnhancerKeyValue()).equals(key)){
     	       ref_obj.setSeeingEnhancerValue(value);
            }

            if ((JnpsREF_OBJECT.getMinFluxKeyValue()).equals(key)){
     	       ref_obj.setMinFluxValue(Double.valueOf(value));
            }

            if ((JnpsREF_OBJECT.getMinStrehlKeyValue()).equals(key)){
     	       ref_obj.setMinStrehlValue(Double.valueOf(value));
            }

            if ((JnpsREF_OBJECT.getFwhmKeyValue()).equals(key)){
     	       ref_obj.setFwhmValue(Double.valueOf(value));
            }
				
	    // Comment keys are matched by prefix, and each matching value is appended to the text
	    // gathered so far, with '&' turned back into line breaks.
	    if (key.startsWith(JnpsPERFORMANCE.getCommentKeyValue())){
            	comment = comment + value.replace('&','\n'); // Re-substituted line breaks
            	perf.setCommentValue(comment);
	    }
	    
	    // Indexed keys carry a one-based suffix after the prefix: for prefix P, the key P12 stores
	    // its value at slot 11 and raises the sample count to 12 if that is the highest index seen
	    // so far.
	    if (key.startsWith(JnpsPERFORMANCE.getPsfSampleOnAxisKeyValue())){
              int index = Integer.valueOf(key.substring(JnpsPERFORMANCE.getPsfSampleOnAxisKeyValue().length())).intValue();
              perf.setPsfOnAxisValue(index-1,Double.valueOf(value));
              if (index>=i){
		i = index;
                perf.setNbPSFSampleOnAxis(i);
              }
            }
          
	    if (key.startsWith(JnpsPERFORMANCE.getEeSampleOffAxisKeyValue())){
	      int arrayIndex  = Integer.valueOf(key.substring(JnpsPERFORMANCE.getEeSampleOffAxisKeyValue().length())).intValue();
              perf.setEEOffAxisSampleValue(arrayIndex-1,Double.valueOf(value).doubleValue());
              if (arrayIndex>=k){
		k = arrayIndex;
                perf.setNbEESampleOffAxis(k);
              }
            }	   
	    
	    System.out.println("KEY "+key+" "+value);
	    
	    if (key.startsWith(JnpsPERFORMANCE.getApOffAxisKeyValue())){
	      int arrayIndex = Integer.valueOf(key.substring(JnpsPERFORMANCE.getApOffAxisKeyValue().length())).intValue();
              perf.setEEOffAxisApValue(arrayIndex-1,Double.valueOf(value).doubleValue());
              if (arrayIndex>=j){
		j = arrayIndex;
                perf.setNbEEApOffAxis(j);
              }
            }
	    
          
            // The off-axis X and Y arrays both set the same off-axis sample count, each from its
            // own running maximum.
            if (key.startsWith(JnpsPERFORMANCE.getPsfSampleOffAxisXKeyValue())){
              int arrayIndex = Integer.valueOf(key.substring(JnpsPERFORMANCE.getPsfSampleOffAxisXKeyValue().length())).intValue();
              perf.setPsfOffAxisXValue(arrayIndex-1,Double.valueOf(value).doubleValue());
              if (arrayIndex>=ix){
		ix = arrayIndex;
                perf.setNbPSFSampleOffAxis(ix);
              }
            }

            if (key.startsWith(JnpsPERFORMANCE.getPsfSampleOffAxisYKeyValue())) {
              int arrayIndex = Integer.valueOf(key.substring(JnpsPERFORMANCE.getPsfSampleOffAxisYKeyValue().length())).intValue();
              perf.setPsfOffAxisYValue(arrayIndex-1,Double.valueOf(value).doubleValue());
              if (arrayIndex>=iy){
		iy = arrayIndex;
                perf.setNbPSFSampleOffAxis(iy);
              }
            }
                	
	    if ((JnpsPERFORMANCE.getPsfFilenameKeyValue()).equals(key)) {
              perf.setPsfFilename(value);
            }
                
            if ((JnpsPERFORMANCE.getPsfDirectoryKeyValue()).equals(key)) {
              perf.setPsfDirectory(value);
            }
        
	}

	// The observing wavelength is copied into the performance model after the loop so it matches
	// the request that was just answered.
	perf.setLambdaObs(sc_obj.getLambdaValue());

    JnpsOBJECT_TABLE objTable = refObjectPanel.getObjectTable();
    int selRow = objTable.getSelectedRowIndex();
    // The result is credited to the currently selected reference row, taken from the table at the
    // time the reply is processed.
    JnpsMETA_OBJECT mo    = (JnpsMETA_OBJECT) metaObjectList.elementAt(selRow);	
	// A positive off-axis Strehl marks the object optimized and fills the table with "O" and
	// one-decimal values (45.67 shows as 45.7); otherwise a row that was optimized before is
	// cleared.
	if (perf.getSrOffAxisValue()>0.0){
          	mo.setOptimized();
		objTable.updateRowStatus(selRow,"O");
	        nf.applyPattern("#.#");
          	objTable.updateRowStrehl(selRow,String.valueOf(nf.format(perf.getSrOffAxisValue())));
	        objTable.updateRowTransmission(selRow,String.valueOf(nf.format(perf.getTransmissionValue()))); 

		
	}
        else if (mo.isOptimized()==Boolean.TRUE) objTable.clear(objTable.getSelectedRowIndex());
		
	// The performance panel, the PSF window and the reference panel's changed flag are updated
	// only for a reply that is neither an error nor a warning.
	performancePanel.updatePanel();
	performanceWindow.drawPSF(perf);
	refObjectPanel.setChanged(false);
	
      }//if
    }catch (Exception e){		  	
    	JOptionPane.showMessageDialog(frame,
		"Could not process results of optimization !\n"+
		"Possible connection error, please try again.",
		"Parsing error",
		JOptionPane.ERROR_MESSAGE);				       
          
    }//try and catch
    
}//void handleOptimCall



  // exportData: action method for the button bDataExp and menu item expP2PP

  private void      exportData(){
    // Validates that at least one reference is optimized and that all exported objects have names
    // and coordinates, asks for an output file, then writes a header, the session data and a CRC32
    // checksum into it.
    Object[]     options;
    int          ret;
    JFileChooser fc;
    File outputFile;
    // An empty reference list stops the export before any dialog about optimization.
    if (metaObjectList.size()==0){
         JOptionPane.showMessageDialog(frame,
         "You must provide at least one reference object \n"+
         "and optimize the AO configuration !",
         "No reference object",
         JOptionPane.ERROR_MESSAGE);
         return ;
      }
	


    // Compute number of optimized reference objects :		
    JnpsMETA_OBJECT mo;
    // Collects the names of optimized references so the confirmation message can list exactly
    // those that will be exported.
    Vector optObjList = new Vector(1,1);
    int numOpt=0;
    for (int i=0;i<metaObjectList.size();i++){
    // Any reference whose configuration has a SAME constraint requires a non-blank reference
    // configuration file name, and this check runs for every reference, optimized or not.
    mo = (JnpsMETA_OBJECT) metaObjectList.elementAt(i);

    // Check if reference configuration ID is set when at least one user's constraint is set to same 

    if (mo.getAoConfig().hasContraintSame()==true && JnpsAO_CONFIG.getRefConfigFilename().trim().length()==0){
      JOptionPane.showMessageDialog(frame,
    				    "At least one user's constraint is set to SAME, therefore\n"+
  	    		    	    "you must provide a reference configuration ID",
  	    		    	    "Reference configuration ID not set",
  	    		    	    JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (mo.isOptimized()==Boolean.TRUE) {
            optObjList.addElement(mo.getRefObject().getIDValue());
            numOpt++;
            }
    }
    if (numOpt==0){
      JOptionPane.showMessageDialog(frame,
	"You have to optimize the AO configuration\n"+
	"for at least one reference object !","No optimization performed",
         JOptionPane.ERROR_MESSAGE);		    
      return;
     }
	 
    // Warn the user if  number of optimized reference objects < number of listed reference objects
    String message;
    // When every listed reference is optimized there is no question to ask; otherwise the user
    // confirms a partial export listing the names that will be written.
    if (numOpt==0 || (metaObjectList.size()==numOpt)) ret=0;
    else{
          message ="Some of the reference objects you provided were not\n"+
	       "optimized by the PS. Only the following will\n"+
	       "be exported to the parameter file:\n";
          for (int i=0;i<optObjList.size();i++) message = message + " - "+ (String) optObjList.elementAt(i)+"\n";
          message = message + "\nDo you want to proceed or cancel your request ?";
          options = new Object[2];
          options[0]="Export data";
          options[1]="Cancel";
          ret = JOptionPane.showOptionDialog(frame,
         				 message,
         				 "Change target",
         				 JOptionPane.YES_NO_OPTION,
         				 JOptionPane.WARNING_MESSAGE,
         				 null,
         				 options,
         				 options[0]);
    }	
    // Index 1 is the "Cancel" option.
    if (ret==1) return;

    // Check coordinates and non-empty object name
    if (!scienceObjectPanel.checkForExport()) return;
	
    // Update ScienceObject
        scienceObjectPanel.updateScienceObject();

    // Check coordintes and non-empty name for all optimized reference objects
    JnpsREF_OBJECT refObj;
    // Name and coordinate checks apply only to optimized references, since only those are
    // exported; the first failing object stops the export with a dialog.
    for (int i=0;i<metaObjectList.size();i++) {
    mo = (JnpsMETA_OBJECT) metaObjectList.elementAt(i);
    refObj =  mo.getRefObject();
    if(mo.isOptimized()!=Boolean.TRUE) continue;
    if (!refObj.checkNameForExport()){
      JOptionPane.showMessageDialog(frame,
                                    "You must provide a name for every reference object !",
                                    "Missing data",
                                    JOptionPane.ERROR_MESSAGE);
      return;
      }
    if (!refObj.checkCoordForExport()){
      JOptionPane.showMessageDialog(frame,
                                    "Missing coordinates for "+
                                    "Reference Object '"+refObj.getIDValue()+"'!\n"+
                                    "Format for RA is 'hh:mm:ss.dd',\n"+
                                    "DEC is '+/- dd:mm:ss.dd'",
                                    "Missing information",
                                    JOptionPane.ERROR_MESSAGE);
      return;
      }
    }

    try{
      fc = new JFileChooser();
      JnpsFILE_FILTER filter = new JnpsFILE_FILTER();
      filter.addExtension("aocfg");
      filter.setDescription("(*.aocfg) NAOS configuration files");
      String sc_name = scienceObjectPanel.getScienceObject().getIDValue();
      // The suggested file name replaces spaces with underscores, so target "M 31" gives
      // "M_31.aocfg", and an empty or null target name gives "NoTargName.aocfg".
      if (sc_name==null || sc_name.length()==0) sc_name = "NoTargName";
      if (fileNameAOCFG==null) fileNameAOCFG = sc_name.replace(' ','_')+".aocfg";
      fc.setDialogTitle("Save NAOS parameter file");
      fc.setFileFilter(filter);
      // The chooser opens in the working directory after resolvePath, and the remembered name is
      // preselected.
      fc.setCurrentDirectory(new File(JnpsUTILS.resolvePath(userPreferences.getWorkingDir())));
      fc.setSelectedFile(new File(fileNameAOCFG));
  	if (fc.showSaveDialog(this)!= JFileChooser.APPROVE_OPTION)
	  return;
 	  
  	outputFile=fc.getSelectedFile();
	  // The chosen file's name is remembered for the next export and must also pass isValidName,
	  // so names with spaces or brackets are refused.
	  fileNameAOCFG=outputFile.getName();
	  if (!isValidName(fileNameAOCFG)) return;
  	// An existing file is overwritten only after confirmation, and only if it is writable.
  	if (outputFile.exists()){
  	       options = new Object[]{"OK","Cancel"};
  	       message = "OK to overwrite existing file "+fileNameAOCFG+" ?";
  	       ret = JOptionPane.showOptionDialog(frame,
				          message,
				          "File exists",
				          JOptionPane.YES_NO_OPTION,
				          JOptionPane.WARNING_MESSAGE,
				          null,
				          options,
				          options[0]);
  	
  	       if (ret!=0) return;
  	       else if (!outputFile.canWrite()){
  	            JOptionPane.showMessageDialog(frame,"No write permission for file '"+fileNameAOCFG+"'","Wrong permission",JOptionPane.ERROR_MESSAGE);
  	            return;
  	      }
  	}
    if (outputFile.exists() && !outputFile.canWrite()){
        JOptionPane.showMessageDialog(frame,"No write permission for file '"+fileNameAOCFG+"'","Wrong permission",JOptionPane.ERROR_MESSAGE);
        return;
    }
      }catch (Exception e){
           JOptionPane.showMessageDialog(frame,"Could not create parameter file !","Error",JOptionPane.ERROR_MESSAGE);
           return;
    }
    try {

      StringBuffer buffer = new StringBuffer();
     
      // Build the parameter file and compute its checksum
          
      Date timeStamp = new Date();
      // The first pattern produces the ISO-like timestamp used in the ID and date fields; the
      // pattern is then switched to a readable form for the comment header.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'.'SSS");
      String dateStamp1 = sdf.format(timeStamp);
      // This local version shadows the field and is cut from appVersion the same way as in the
      // constructor.
      String version = appVersion.substring(appVersion.indexOf(' ')+1,appVersion.lastIndexOf(' '));
      sdf.applyPattern("EEE MMM d HH:mm:ss z yyyy");

      buffer.append("#*************************************************************\n"); 
      buffer.append("# E.S.O. - VLT project\n");
      buffer.append("#\n");
      buffer.append("# NAOS parameter file for P2PP\n");
      buffer.append("#\n");
      buffer.append("# This file has been produced by the NAOS Preparation Software\n");
      buffer.append("#   version: v" + version + "\n");
      buffer.append("#   date   : " + sdf.format(timeStamp) + "\n");
      buffer.append("#\n");
      buffer.append("#      !!!!!!!!!!  DO NOT MANUALLY EDIT THIS FILE  !!!!!!!!! \n");
      buffer.append("#\n");
      buffer.append("#--------------------------------------------------------------\n");
      buffer.append("\n");

      // Format PAF

      buffer.append("PAF.HDR.START;\n");
      buffer.append("PAF.TYPE          \"paramfile\";\n");
      buffer.append("PAF.ID            \"NAOS-"+dateStamp1+"\";\n");
      buffer.append("PAF.NAME          \""+fileNameAOCFG+"\";\n"); 
      buffer.append("PAF.DESC          \"NAOS PS - P2PP Parameter File\";\n");
      buffer.append("PAF.CRTE.NAME     \"NAOS Preparation Software - v"+version+"\";\n");
      buffer.append("PAF.CRTE.DAYTIM   \""+dateStamp1+"\";\n");
      buffer.append("PAF.LCHG.NAME     \"\";\n");
      buffer.append("PAF.LCHG.DAYTIM   \"\";\n");
      buffer.append("PAF.CHCK.NAME     \"jnps\";\n");
      buffer.append("PAF.CHCK.DAYTIM   \""+dateStamp1+"\";\n");
      buffer.append("PAF.CHCK.CHECKSUM \"\";\n");
      buffer.append("PAF.HDR.END;\n");
      buffer.append("\n");  
     
      // Header content

      String userid = getUserValue();
      // The user line is written only when getUserValue returns non-null, and the original-file
      // line records the chosen file name under the static key.
      if (userid!=null) buffer.append(getUserKeyValue()+"  \""+userid+"\";\n");
      buffer.append(JnpsMAIN.getOrigFileKeyValue()+"  \""+fileNameAOCFG+"\";\n");
      // The session handler appends the object, condition and configuration data to the same
      // buffer, with true as its flag for this export.
      session.fillSessionBuffer(buffer,true);  			  	
  

      // Offset 10 skips the eight letters of CHECKSUM, the space and the opening quote, so the
      // number is inserted between the two empty quotes.
      int begOfChecksum = buffer.indexOf("CHECKSUM") + 10;
      CRC32 validKey = new CRC32();
      validKey.reset();
      // The CRC covers every byte of the text in the platform charset, the one FileWriter writes.
      validKey.update(buffer.toString().getBytes());
      // The CRC is computed over the text with the checksum field still empty, and the decimal
      // value is inserted afterwards, so checking the file means removing that number first.
      buffer.insert(begOfChecksum, Long.toString(validKey.getValue()));
      FileWriter writer;
      writer = new FileWriter(outputFile);
      writer.write(buffer.toString());
      writer.close();	  
    }catch(Exception e){
           JOptionPane.showMessageDialog(frame,"Could not create parameter file !","Error",JOptionPane.ERROR_MESSAGE);
           return ;
    }
  } // void exportData()
  


  
 // makeCallToETC: Moves to the CONICA ETC by generating a link page (action method for the bCallETC button)

 private void makeCallToETC(){
    // Writes an HTML page whose form posts the current target, reference, sky, instrument and
    // performance values as hidden fields to an exposure time calculator, with a short readable
    // summary beside them.
    JFileChooser fc       = new JFileChooser();
    JnpsFILE_FILTER filter   = new JnpsFILE_FILTER();
    filter.addExtension("html");
    filter.setDescription("(*.html) link pages to NACO ETC");
    // Default name joins target and reference names with spaces turned into underscores: "Tgt A"
    // and "Ref B" give "Tgt_A-Ref_B-CONICA_ETC.html", and empty names become NoTargName and
    // NoGsName.
    String sc_name = scienceObjectPanel.getScienceObject().getIDValue();
    if (sc_name==null || sc_name.length()==0) sc_name = "NoTargName";
    String gs_name = refObjectPanel.getRefObject().getIDValue();
    if (gs_name==null || gs_name.length()==0) gs_name = "NoGsName";
    if (fileNameETC==null)
      fileNameETC = sc_name.replace(' ','_')+"-"+gs_name.replace(' ','_')+"-CONICA_ETC.html";
    fc.setDialogTitle("Create link to NACO ETC");
    fc.setFileFilter(filter);
    File dir= new  File(JnpsUTILS.resolvePath(userPreferences.getWorkingDir()));
    fc.setCurrentDirectory(dir);
    fc.setSelectedFile(new File(fileNameETC));
    if (fc.showSaveDialog(this)!= JFileChooser.APPROVE_OPTION)
	   return;
    // A local formatter fixed to US symbols, so every number on the page uses a dot as decimal
    // separator whatever the platform locale; it shadows the field of the same name.
    DecimalFormat nf = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
    File          etcFile = fc.getSelectedFile();
    String        version = appVersion.substring(appVersion.indexOf(' ')+1,appVersion.lastIndexOf(' '));	 
    fileNameETC = etcFile.getName(); 
    // As in exportData, an existing file is overwritten only after confirmation and only if it is
    // writable.
    if (etcFile.exists()){
  	       Object[] options = {"OK","Cancel"};
  	       String message = "OK to overwrite existing file "+fileNameETC+" ?";
  	       int ret = JOptionPane.showOptionDialog(frame,
				          message,
				          "File exists",
				          JOptionPane.YES_NO_OPTION,
				          JOptionPane.WARNING_MESSAGE,
				          null,
				          options,
				          options[0]);
  	
  	       if (ret!=0) return;
  	       else if (!etcFile.canWrite()){
  	            JOptionPane.showMessageDialog(frame,"No write permission for file '"+fileNameETC+"'","Wrong permission",JOptionPane.ERROR_MESSAGE);
    		    return;
  	      }
  	}
 
 
    StringBuffer buffer = new StringBuffer();

    java.util.Date dt = new java.util.Date();
    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
    buffer.append("<body text=\"#000000\" bgcolor=\"#FFFFFF\" link=\"#0000EE\" vlink=\"#551A8B\" alink=\"#FF0000\"> <html>\n");
    buffer.append("<center> <h1> <font color=\"#000000\">NAOS&nbsp;Preparation Software - link to NACO&nbsp;Exposure Time Calculator<body background=\"http://www.eso.org/images/bg/eso.gif\"></font>"
	    +"<font size=-1><br>(File produced by the NAOS Preparation Software v-"+version+" on "+sdf.format(dt)+")</font></h1></center>\n");
    buffer.append("<b><font size=+1>You are about to call the NACO&nbsp;Exposure Time "+
                  "Calculator, based on the following results of the PS:</font></b>\n");
    buffer.append("<ul>\n");
    buffer.append("<form action=\"http://www.eso.org/observing/etc/bin/gen/form\" method=\"post\">\n");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAME\" value=\"naosconica\">\n");
    double lambdaObs = scienceObjectPanel.getScienceObject().getLambdaValue();
    Double lambdaTransm = null;
    String ins_mode;
    // The wavelength picks the mode: above 2.5 gives lwimaging (for example 3.8), and 2.5 or below
    // gives swimaging (for example 2.2).
    if (lambdaObs>2.5){
    	ins_mode = "lwimaging";
    }
    else{
    	ins_mode = "swimaging";
    }
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.MODE\" value=\""+ins_mode+"\"></ul>\n");
    buffer.append("</ul><hr WIDTH=\"100%\">");
    buffer.append("<b><font color=\"#000000\" size=+1>Target/Reference object parameters</font></b>\n");
    double angDistance;

    angDistance = refObjectPanel.getRefObject().getDistanceValue();
    boolean isOnAxis; 
    buffer.append("<ul><li>The target name is <font color=\"#0000FF\">"+sc_name+"</font>.</li>\n");
    // The target counts as on axis only when the distance is exactly 0.0; the flag and the
    // distance are both sent as hidden fields.
    if (angDistance==0.0){
        isOnAxis = true;
        buffer.append("<li>The target is <font color=\"#0000FF\">on axis</font>.</li>\n");
    }
    else{
        isOnAxis = false;
        buffer.append("<li>The target is <font color=\"#0000FF\">off axis</font>, at <font color=\"#0000FF\">"
              +angDistance+"</font> arcseconds from the reference object.</li>\n");
    }
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.TARGET.IS.ON.AXIS\" value=\""+isOnAxis+"\">\n");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.TARGET.GS.SEPARATION\" value=\""+angDistance+"\">\n");
    buffer.append("<br><br><li>The reference object name is <font color=\"#0000FF\">"+
                  gs_name+"</font>.</li>\n");
				  
    String refMorphoStr = refObjectPanel.getRefObject().getMorphoTypeValue(); 
    // Only POINT_LIKE is reported as seeing_ltd; every other morphology is sent as extended.
    if (refMorphoStr.equals("POINT_LIKE")){
        buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.GEOM\" value=\"seeing_ltd\">\n");
	    buffer.append("<li>Reference object morphology: <font color=\"#0000FF\">point-like</font></li>\n");
    }
    else{
        buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.GEOM\" value=\"extended\">\n");
    	buffer.append("<li>Reference object morphology: <font color=\"#0000FF\">extended</font></li>\n");    
    }
    buffer.append("<li>Reference object photometry:</li>\n<ul>");
    String photoTypeStr =  refObjectPanel.getRefObject().getPhotoTypeValue();
    // Magnitude, extinction and band are sent for every photometric type.
    double mag = refObjectPanel.getRefObject().getMagValue();  
    double ext = refObjectPanel.getRefObject().getExtValue(); 
    String band = refObjectPanel.getRefObject().getPhotometricBandValue(); 
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.MAG.BAND\" value=\""+band+"\">\n");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.MAG\" value=\""+mag+"\">\n");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.EXT\" value=\""+ext+"\">\n");
        
    buffer.append("<li>Magnitude =<font color=\"#0000FF\"> "+mag+"</font>, in <font color=\"#0000FF\">"
            +band+"</font> band</li>\n");
    buffer.append("<li>Extinction (in V) =<font color=\"#0000FF\"> "+ext+"</font></li><br>\n");

    // Only the two MV types add type fields; BVRI_JHK adds no type information to the form.
    if (photoTypeStr.equals("MV_BBTEMP")){
      buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.TYPE\" value=\"blackbody\">\n");
      double bb_temp = refObjectPanel.getRefObject().getBbTemperatureValue(); 
      buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.BB.TEMP\" value=\""+bb_temp+"\">\n");
      buffer.append("<li>Black body temperature = <font color=\"#0000FF\">"+bb_temp+
                  " K</font></li></ul>\n");
    }
    else if (photoTypeStr.equals("MV_SPECTYPE")){
      buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.TYPE\" value=\"spectype\">\n");
      String specType = refObjectPanel.getRefObject().getSpecTypeValue(); 
      buffer.append("<input type=\"hidden\" size=\"15\" name=\"SRC.GS.SPEC.TYPE\" value=\""+specType+"\">\n");
      buffer.append("<li>Spectral type = <font color=\"#0000FF\">"+specType+
                  "</font></li></ul>\n");
    }
    buffer.append("</ul><hr WIDTH=\"100%\">");
    buffer.append("</ul><b><font size=+1>Sky conditions</font></b><ul>\n");
	 
    // The form sends only zenith seeing and airmass; wind speed and anisoplanatic angle appear in
    // the summary text but not as fields.
    double seeing = obsConditionsPanel.getObsConditions().getZenSeeingValue();
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SKY.SEEING\" value=\""+seeing+"\">\n");
    buffer.append("<li>Seeing at zenith (0.5 microns) is <font color=\"#0000FF\">"+seeing+"</font></li>\n");
	
    double airmass = obsConditionsPanel.getObsConditions().getAirmassValue();    
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SKY.AIRMASS\" value=\""+airmass+"\">\n");
    buffer.append("<li>Airmass is <font color=\"#0000FF\">"+airmass+"</font></li>\n");
    
    double wind = obsConditionsPanel.getObsConditions().getWindspeedValue();    
    buffer.append("<li>Wind speed is <font color=\"#0000FF\">"+wind+"</font> m/s</li>\n");
    
     double aniso = obsConditionsPanel.getObsConditions().getAnisoAngleValue();    
    buffer.append("<li>Anisoplanetic angle is <font color=\"#0000FF\">"+aniso+"</font> arcsec</li>\n");
	
    buffer.append("</ul><hr WIDTH=\"100%\">");
    buffer.append("</ul><b><font size=+1>Instrument setup</font></b><ul>\n");
	 
    String filterName = scienceObjectPanel.getScienceObject().getFilterValue();
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.FILTER\" value=\""+filterName+"\">\n");
    buffer.append("<li>CONICA Filter is <font color=\"#0000FF\">"+filterName+"</font></li>\n");
	 
    // Dichroic and WFS come from the performance model, which holds what the last optimization
    // reply chose.
    String str = performancePanel.getPerformance().getDichroicValue(); 
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.TRANSMISSION\" value=\""+str+"\">\n");
    buffer.append("<li>NAOS Dichroic is <font color=\"#0000FF\">"+str+"</font></li>\n");
    
    str = performancePanel.getPerformance().getWFSValue();  
    buffer.append("<li>NAOS WFS is <font color=\"#0000FF\">"+str+"</font></li>\n");

    
    buffer.append("</ul><hr WIDTH=\"100%\">");
    buffer.append("</ul><b><font size=+1>Performance & image quality</font></b><ul>\n");
    
    double strehl = performancePanel.getPerformance().getSrOnAxisValue();    
    nf.applyPattern("#.####");
    // Strehl is kept as a percentage; the field sends it as a fraction with four decimals, so
    // 45.67 is sent as 0.4567 while the text shows 45.7 %.
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.ONAXIS.STREHL.VALUE\" value=\""+nf.format(strehl/100.)+"\">\n");
     nf.applyPattern("#.#");
    buffer.append("<li>Estimated Strehl ratio on reference object is <font color=\"#0000FF\">"+nf.format(strehl)+" %</font></li>\n");
	
    if (!isOnAxis){
        strehl = performancePanel.getPerformance().getSrOffAxisValue();
        nf.applyPattern("#.####");
	buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.OFFAXIS.STREHL.VALUE\" value=\""+nf.format(strehl/100.)+"\">\n");
	nf.applyPattern("#.#");
	buffer.append("<li>Estimated Strehl ratio on target is <font color=\"#0000FF\">"+nf.format(strehl)+" %</font></li>\n");
    }
    

     // Transmit the PSF and encircled energy arrays
    double value;
    // Always sends 64 on-axis PSF samples and 114 values for each of the two encircled-energy
    // arrays, numbered from 1, whatever sample counts the last reply set.
    for (int i = 0; i <= 63; i++) {
    value =  performancePanel.getPerformance().getPsfOnAxisValue(i);	
     nf.applyPattern("#.#######");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.PSF.VALUE."+(i+1)+"\" "+
                  "value=\""+nf.format(value)+"\">\n");
    }
   for (int i = 0; i <= 113; i++) {
    value =  performancePanel.getPerformance().getEEOffAxisSampleValue(i);	
     nf.applyPattern("#.#######");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.PSF.EE.AP."+(i+1)+"\" "+
                  "value=\""+nf.format(value)+"\">\n");
    }
     for (int i = 0; i <= 113; i++) {
    value =  performancePanel.getPerformance().getEEOffAxisApValue(i);	
     nf.applyPattern("#.#######");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.PSF.AP."+(i+1)+"\" "+
                  "value=\""+nf.format(value)+"\">\n");
    }
    nf.applyPattern("#.##");
	 
    double ee = performancePanel.getPerformance().getEeRadiusValue();	 
    double eeOnAxis = performancePanel.getPerformance().getEeOnAxisValue();
    nf.applyPattern("#.####");
    // Encircled energy is sent as a fraction and shown as a percentage: 0.5234 is sent as 0.5234
    // and shown as 52.34%.
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.ONAXIS.EE.VALUE\" value=\""+nf.format(eeOnAxis)+"\">\n");
	 nf.applyPattern("#.##");	 
    buffer.append("<li>Estimated encircled energy (<font color=\"#0000FF\">"+nf.format(ee)+" </font> "+
                  "lamda/d) on reference object is "+
                  "<font color=\"#0000FF\">"+nf.format(eeOnAxis*100.)+"%</font></li>\n");
	
    if (!isOnAxis){
        double eeOffAxis = performancePanel.getPerformance().getEeOffAxisValue();
        nf.applyPattern("#.####");
	buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.OFFAXIS.EE.VALUE\" value=\""+nf.format(eeOffAxis)+"\">\n");
	nf.applyPattern("#.##");
	buffer.append("<li>Estimated encircled energy (<font color=\"#0000FF\">"+nf.format(ee)+" </font> "+
                  "lamda/d) on target is "+
                  "<font color=\"#0000FF\">"+nf.format(eeOffAxis*100.)+
                  "%</font></li>\n");
     }
     nf.applyPattern("#.##");
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.EERADIUS.VALUE\" value=\""+nf.format(ee)+"\">\n");
	 
    String psfFilename = performancePanel.getPerformance().getPsfFilename();	
    buffer.append("<input type=\"hidden\" size=\"15\" name=\"SIM.PERF.PSFFILE\" value=\""+psfFilename+"\">\n");
    
     // pixel size in the image plane, in arcsec 
    
     double value1= (206264.80624709636*lambdaObs*1.e-6)/16.;
   // Pixel size in arcseconds is 206264.806 times the wavelength in micrometres times 1e-6,
   // divided by 16; for 2.2 micrometres that is 0.4537826 / 16 = 0.028361.
   nf.applyPattern("#.######");
   buffer.append("<input type=\"hidden\" size=\"15\" name=\"INS.NAOS.PSF.AP.UNIT.ARCSEC\" value=\""+nf.format(value1)+"\">\n");
  
   buffer.append("<input type=\"hidden\" size=\"15\" name=\"JNPS.VERSION\" value=\""+version+"\">\n");
 
    
    buffer.append("<center><br><br><input type=\"submit\" name=\"submit\" value=\"Call NACO ETC\">\n");
    buffer.append("</form><p>\n</html></body>\n");
    // The page is written in one piece; a write failure shows an error dialog, and the remembered
    // file name keeps the chosen name.
    try {
      FileWriter writer;
      writer = new FileWriter(etcFile);
      writer.write(buffer.toString());
      writer.close();
    } catch (IOException e) {
      JOptionPane.showMessageDialog(frame,"Could not save HTML file !","Error",JOptionPane.ERROR_MESSAGE);
      return ;
    }

  } // JCallToETC
  
  // Methods to handle various user information: login, host identification and server identification
  
  public static void setUserKeyValue(String login){
    // Static, so the key name is shared by every instance and can be set before any window exists.
    userKey = login;
  }
      
  public static String getUserKeyValue(){
    return userKey;
  }
  
  /**
   * Returns "name@host(address)" from the user.name property and the local host; if the host
   * lookup throws an IOException, which includes UnknownHostException, only the user name is
   * returned.
   */
  public String getUserValue(){
    String ret;
    try{
      InetAddress addr = InetAddress.getLocalHost();
      ret = System.getProperty("user.name")+
       "@"+addr.getHostName()+"("+addr.getHostAddress()+")";
    } catch (IOException ex){
      ret = System.getProperty("user.name");
    }
    return ret;
  }
                                  
  public static void setServerIdKeyValue(String id){
    serverIdKey = id;
  }
  
  public static String getServerIdKeyValue(){
    return serverIdKey;
  }
  
  /**
   * The server identity is stored whenever a reply contains the server-ID key.
   */
  public static void setServerIdValue(String id){
    serverId = id;
  }
  
  public static String getServerIdValue(){
    return serverId;
  }
  
  public static void setOrigFileKeyValue(String filename){
    originFileKey = filename;
  }
  
  public static String getOrigFileKeyValue(){
    return originFileKey;
  }
  
  // Asks for the expert mode password
  
  //============================================================================
      public void askPassword(){  
      // Shows a small frame with a masked field; a wrong entry or closing the frame exits the
      // program, while a right entry only shows a confirmation message.
      final JFrame  pfr;
      String str1 = "Enter the password"+": ";
      String str2 = "Invalid password. Try again.";
      JPanel p = new JPanel(new BorderLayout());
      pfr = new JFrame("PS expert mode");
      JLabel l;
      l = new JLabel(str1);

      // Load JPasswordField
      JPasswordField pf = new JPasswordField(10);
      pf.setEchoChar('#');
      pf.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          JPasswordField input = (JPasswordField)ae.getSource();
          if (isPasswordCorrect(input.getPassword())) {
            JOptionPane.showMessageDialog(pfr, "Success! You typed the right password.");
          } else { 
            JOptionPane.showMessageDialog(pfr, str2,	  				              "Error Message",
                  					  JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
        }
      });
      
      p.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
      p.add(l, BorderLayout.WEST);
      p.add(pf, BorderLayout.CENTER);
      pfr.setContentPane(p); 
      pfr.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        System.exit(0);
          }
      });
       pfr.pack();
        pfr.setVisible(true);        
  }
  
  /**
   * Returns false on a length mismatch before comparing characters, then compares position by
   * position and returns false at the first difference.
   */
  private static boolean isPasswordCorrect(char[] pass) {
      
    char[] rightPassword = { 'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E' };
    
    if (pass.length != rightPassword.length) {
      return false;
    }
    for (int i = 0; i < pass.length; i++) {
      if (pass[i] != rightPassword[i]) {
        return false;
      }
    }
    return true;
  }
  
  // Main
  
  //==========================================================================
public static void main(String[] args) {
  // Any argument equal to "-e" turns on expert mode, and every argument is echoed to standard
  // output.
  boolean expert=false;
  // Display expert mode only if -e option is passed to java
  for (int pos=0;pos<args.length;pos++){
     System.out.println(args[pos]);
     if (args[pos].equals("-e")) expert=true;
  }
  try {
    // A failure to set the system look and feel is ignored, and the default one stays in use.
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  } catch (Exception e) {
  }
  // These UI defaults are put in place before the main window is constructed, so the menus,
  // buttons, labels and borders created there pick up the colours and fonts.
  try {
    Color c = new Color(200,200,240);
    UIManager.put("MenuBar.background",c);
    UIManager.put("MenuItem.background",c);
    UIManager.put("MenuItem.disabledForeground",new Color(100,100,100));
    UIManager.put("CheckBoxMenuItem.background",c);
    UIManager.put("desktop",new Color(180,180,230));
    UIManager.put("Button.font",new Font("Helvetica",Font.BOLD,12));
    UIManager.put("Label.font",new Font("Helvetica",Font.BOLD,12));
    UIManager.put("ComboBox.font",new Font("Arial",Font.BOLD,12));
    UIManager.put("TitledBorder.titleColor",new Color(80,80,80));
    UIManager.put("TitledBorder.font",new Font("Arial",Font.BOLD,12));
  } catch (Exception e) {
  }
  
  // The constructor already runs the server initialization and shows the frame; the window is then
  // packed to its preferred size and made resizable.
  JnpsMAIN ps = new JnpsMAIN(expert);
  ToolTipManager.sharedInstance().setInitialDelay(100);	
  ps.pack();
  ps.setResizable(true);
  ps.setVisible(true);
  	      

}


 // updatePanel() : update the main window, disable some buttons 
 
 public void updatePanel(){
  // With no reference objects, all four controls are disabled.
  if (metaObjectList.size()==0){
               expP2PP.setEnabled(false);
      	      bOptim.setEnabled(false);
      	      bCallETC.setEnabled(false);
      	      bExpData.setEnabled(false);
  }
  else{
        // The selected row chooses which meta object drives Optimize and the link-page button.
        JnpsMETA_OBJECT mo = (JnpsMETA_OBJECT) metaObjectList.elementAt(refObjectPanel.getObjectTable().getSelectedRowIndex());
		
                if ((mo.isOptimized()==Boolean.TRUE)){
	            // For an optimized selection, a zero off-axis PSF sample count leaves Optimize
	            // enabled and the link page disabled; any samples swap the two.
	            if (performancePanel.getPerformance().getNbPSFSampleOffAxis()==0) {
		           bOptim.setEnabled(true);
		           bCallETC.setEnabled(false);
		          }
                    else{
		           bOptim.setEnabled(false);
	                   bCallETC.setEnabled(true);
		          }
	              }
                else{			 		        
                    bOptim.setEnabled(true);
		    bCallETC.setEnabled(false);
		    }			   
                // Export is enabled as soon as any reference in the list is optimized, whichever
                // row is selected.
                int i=0;
		for (int j=0;j<metaObjectList.size();j++)
  	          if (((JnpsMETA_OBJECT) metaObjectList.elementAt(j)).isOptimized()==Boolean.TRUE) i++;
		if (i==0) {
	           expP2PP.setEnabled(false);
		   bExpData.setEnabled(false);
		   }
                else {
                   expP2PP.setEnabled(true);
		   bExpData.setEnabled(true);
	        }
     	      }  
    }		
}
