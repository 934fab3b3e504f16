package jnps;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JnpsREF_OBJECT_PANEL is the panel dedicated to the input parameters of
 * a reference object used in the performance analysis.  It contains a table
 * of Reference Objects, the input fields for the reference object, the
 * "Seeing Enhancer" option, and the control buttons. It is organized
 * in a series of panels defined in their respective class:
 * <ul>
 * <li>
 * <code>JnpsOBJECT_TABLE</code> : contains the JTable of reference objects.
 *	</li><li>
 * <code>JnpsBINARY_PANEL</code>: contains angular separation and
 * flux ratio information for a binary star.
 *	</li><li>
 * <code>JnpsPLANETARY_PANEL</code>: contains diameter information
 * for a planetary object.
 *	</li><li>
 * <code>JnpsGAUSSIAN_PANEL</code>: contains FWHM-diameter information
 * for a gaussian-like object
 *	</li><li>
 * <code>JnpsMV_SPEC_TYPE_PANEL</code>: contains Magnitude (at a given photometric
 * band) and spectral type information for a reference object.
 *	</li><li>
 * <code>JnpsMV_TEMPERATURE_PANEL</code>: contains Magnitude (at a given photometric
 * band) and black-body temperature information for a reference object.
 * </li></ul>
 * <p>
 * The class functionality involves:
 * <ul>
 * <li>Setting input fields and options for a reference object,</li>
 * <li>Controling the interaction between:</li>
 * <ul>
 *   <li><code>JnpsMETA_OBJECT</code>: the object containing links to
 *		reference object, AO configuration and performance results </li>
 *   <li><code>JnpsREF_OBJECT</code>: the reference object,</li>
 *   <li><code>JnpsAO_CONFIG_WIN</code>: the parameters for a given AO
 *		configuration,</li>
 *   <li><code>JnpsPERFORMANCE_PANEL</code>: the computed performance
 *		results</li></ul>
 * <li>Loading a tracking table file with additional information </li>
 * <li>Registering, updating, modifying a reference object in the table</li>
 * </ul>
 *
 * @see JnpsREF_OBJECT
 * @see JnpsAO_CONFIG
 * @see JnpsPERFORMANCE
 * @see JnpsAO_CONFIG_WIN
 * @see JnpsPERFORMANCE_PANEL
 */

public class JnpsREF_OBJECT_PANEL extends JPanel  implements ActionListener
{
	private static final long serialVersionUID = 1983370298465348567L;

	// Properties

	JFrame parentFrame;
	
	// Text fields for external inputs
	private JTextField refObjIDVal 			= new JTextField("", 13);
	private JTextField refRAHourVal 	= new JTextField("", 3);
	private JTextField refRAMinuteVal 	= new JTextField("", 2);
	private JTextField refRASecondVal 	= new JTextField("", 4);
	private JTextField refDecDegreesVal = new JTextField("", 3);
	private JTextField refDecMinuteVal 	= new JTextField("", 2);
	private JTextField refDecSecondVal 	= new JTextField("", 4);
	private JTextField distanceVal 			= new JTextField("", 5);
	private JTextField pmRAVal 					= new JTextField("", 5);
	private JTextField pmDecVal 				= new JTextField("", 5);
	private String[] morphoItems 				= {"Point-like", "Binary", "Disc-like"};
	private JComboBox morphologyVal 		= new JComboBox(morphoItems);
	private JTextField extinctionVal		= new JTextField("", 5);
	private String[] photoItems 				= {"Mag. + Spectral Type", "Mag. + Temperature"};
	private JComboBox photometryVal 		= new JComboBox(photoItems);
	
	private JButton moveUp 							= new JButton("Up");
	private JButton moveDown 						= new JButton("Down");
	private JButton delete 							= new JButton("Delete");
	private JButton clearAll 						= new JButton("Clear all");
	private JButton duplicate 					= new JButton("Duplicate");
	private JButton chooseTrackTable		= new JButton("Choose File...");
	private JButton viewTrackTable			= new JButton("View...");
	private JButton newObj 							= new JButton("Reset form");
	private JButton regObj 	 						= new JButton("Register Object");
	private JButton updateObj						= new JButton("Update Object");
	private JButton cancelChg						= new JButton("Cancel");
	private JCheckBox trackTableButton	= new JCheckBox("Tracking Table");
	private JCheckBox seeingEnhancerButton	= new JCheckBox("Seeing Enhancer");
	
	// Objects for information inside the panel
	private JnpsMETA_OBJECT metaObject		= null;
	private JnpsREF_OBJECT refObj       = null;
	private Vector objectList      		= null;
	// AO configuration and performance results associated to refObj
	private JnpsAO_CONFIG_WIN aoConfigWin     = null;
	private JnpsPERFORMANCE_PANEL perfPanel   = null;
	private JnpsMAIN mainPanel								= null;

	// Objects for small panels inside the big panel
	private JnpsOBJECT_TABLE objTable;
	private JPanel morphoParamsPanel = new JPanel();
	private JPanel pointLikePanel	= new JPanel();
	private JnpsBINARY_PANEL binaryPanel = new JnpsBINARY_PANEL(this);
	private JnpsPLANETARY_PANEL planetaryPanel = new JnpsPLANETARY_PANEL(this);
	private JnpsGAUSSIAN_PANEL gaussianPanel	= new JnpsGAUSSIAN_PANEL();
	private JPanel photoParamsPanel = new JPanel();
	private JnpsMV_SPEC_TYPE_PANEL mvSpecTypePanel = new JnpsMV_SPEC_TYPE_PANEL(this);				 
	private JnpsMV_TEMPERATURE_PANEL mvTemperaturePanel = new JnpsMV_TEMPERATURE_PANEL(this);
	private JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel = null;
	private final JFileChooser fc = new JFileChooser();

	
	// State variables
	private String morphoType;
	private String photoType;
	/**
	 * isChanged marks any unapplied edit. optimRequired marks edits that affect an optimized AO
	 * configuration.
	 */
	private boolean isChanged, optimRequired;
	private JnpsTRACKING_TABLE_WIN trackingTable = new JnpsTRACKING_TABLE_WIN();
	private boolean trackingFileAttached = false;
	private boolean convertOpt = true;
	/**
	 * These four vectors run in parallel, one entry per accepted tracking line. utcSec holds
	 * seconds, with +86400 added after midnight.
	 */
	private Vector utcHms	= new Vector(10,1);
	private Vector utcSec	= new Vector(10,1);
	private Vector offsetAlpha	= new Vector(10,1);
	private Vector offsetDelta	= new Vector(10,1);
	/**
	 * This limits the number of lines read from a tracking file, counting comment lines as well.
	 */
	private static int NB_TENTRIES_MAX = 128;

	// Number format for display
	private DecimalFormat nf = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));

	/**
	* Constructor.
	* Creates a Java Swing JPanel.
	* This JPanel consists of the Object Table at the top, followed by
	* the input fields of the reference objects.
	* An identifier for the reference object, its related AO configuration
	* and performance results are shared into a meta-object container
	* object (<code>JnpsMETA_OBJECT</code>).
	*
	* @param parentFrame the frame for popup (error, info) messages
	* @param metaObject the meta-object used to share information between
	*       the reference object, <code>JnpsAO_CONFIG</code>
	*				and <code>JnpsPERFORMANCE</code>
	*/

	JnpsREF_OBJECT_PANEL(JFrame parentFrame, JnpsMETA_OBJECT metaObject)
	{
		int hSpace=5, vSpace=5;
		
		this.parentFrame = parentFrame;
		
		//// Panels
		objTable = new JnpsOBJECT_TABLE(this.parentFrame);
		JPanel objTablePanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JPanel distancePanel = new JPanel();
		JPanel enhancerPanel = new JPanel();
		JPanel topRowPanel = new JPanel();
		JPanel namePanel = new JPanel();
		JPanel emptyPanel = new JPanel();
		JPanel raPanel = new JPanel();
		JPanel decPanel = new JPanel();
		JPanel pmRAPanel = new JPanel();
		JPanel pmDecPanel = new JPanel();
		JPanel coordsGridPanel = new JPanel();
		JPanel coordsPanel = new JPanel();
		JPanel morphoLabelPanel = new JPanel();
		JPanel morphoPanel = new JPanel();
		JPanel photoLabelPanel = new JPanel();
		JPanel photoPanel = new JPanel();
		JPanel columnsPanel = new JPanel();
		JPanel trackPanel = new JPanel();
		JPanel actionPanel = new JPanel();

		// JLabels for the input fields
		JLabel nameLabel=new JLabel("Name:", SwingConstants.RIGHT);
		JLabel raLabel=new JLabel("RA:", SwingConstants.RIGHT);
		JLabel raSepLabel1=new JLabel(":", SwingConstants.CENTER);
		JLabel raSepLabel2=new JLabel(":", SwingConstants.CENTER);
		JLabel decLabel=new JLabel("DEC:", SwingConstants.RIGHT);
		JLabel decSepLabel1=new JLabel(":", SwingConstants.CENTER);
		JLabel decSepLabel2=new JLabel(":", SwingConstants.CENTER);
		JLabel pmRALabel=new JLabel("Prop. Mot. RA:", SwingConstants.RIGHT);
		JLabel pmDecLabel=new JLabel("Prop. Mot. DEC:", SwingConstants.RIGHT);
		JLabel distanceLabel=new JLabel("Distance to Target:", SwingConstants.RIGHT);
		JLabel photometryLabel=new JLabel("Photometry:", SwingConstants.RIGHT);
		JLabel morphologyLabel=new JLabel("Morphology:", SwingConstants.RIGHT);
		JLabel aLabel=new JLabel("A", SwingConstants.RIGHT);
		JLabel vLabel=new JLabel("v ", SwingConstants.CENTER);
		vLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		vLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		JLabel colonLabel=new JLabel(":", SwingConstants.RIGHT);
		JPanel extLabelPanel = new JPanel();
		extLabelPanel.setLayout(new BoxLayout(extLabelPanel, BoxLayout.X_AXIS));
		extLabelPanel.add(aLabel);
		extLabelPanel.add(vLabel);
		extLabelPanel.add(colonLabel);
		
		JLabel pmRAUnitLabel=new JLabel("arcsec/year", SwingConstants.LEFT);
		JLabel pmDecUnitLabel=new JLabel("arcsec/year", SwingConstants.LEFT);
		JLabel distanceUnitLabel=new JLabel("arcsec", SwingConstants.LEFT);
	
		/////////////////////////////
		this.metaObject   = metaObject;
		refObj            = this.metaObject.getRefObject();
	
		///////////// Panel structure
		// Object Table
		objTablePanel.setLayout(new BoxLayout(objTablePanel, BoxLayout.Y_AXIS));
		objTablePanel.add(objTable);
	
		// Button panel below object table
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hSpace, vSpace));
		// Adding buttons, adding a listener, will update this panel when
		// a button is pressed
		buttonPanel.add(moveUp);
			moveUp.addActionListener(this);
			moveUp.setBackground(SystemColor.control);
		buttonPanel.add(moveDown);
			moveDown.addActionListener(this);
			moveDown.setBackground(SystemColor.control);
		buttonPanel.add(delete);
			delete.addActionListener(this);
			delete.setBackground(SystemColor.control);
		buttonPanel.add(clearAll);
			clearAll.addActionListener(this);
			clearAll.setBackground(SystemColor.control);
		buttonPanel.add(duplicate);
			duplicate.addActionListener(this);
			duplicate.setBackground(SystemColor.control);
	
		objTablePanel.add(buttonPanel);

		/// Distance panel
		distancePanel.setLayout(new FlowLayout(FlowLayout.LEFT, hSpace, vSpace));
		distancePanel.add(distanceLabel);
		distancePanel.add(distanceVal);
		distancePanel.add(distanceUnitLabel);

		/// Seeing enhancer panel
   	enhancerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
		enhancerPanel.add(seeingEnhancerButton);
		seeingEnhancerButton.setEnabled(false);	// by default
		
		topRowPanel.setLayout(new GridLayout(1, 2));
		topRowPanel.add(distancePanel);
		topRowPanel.add(enhancerPanel);
   	
   	/// 6 rows for names-coordinates in a GridLayout(2 columns/3 rows)
   	// Name (to display in Object table) + dummy
		namePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
		namePanel.add(nameLabel);
		namePanel.add(refObjIDVal);
    emptyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));	// dummy
   	/// RA
   	raPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
		raPanel.add(raLabel);
		raPanel.add(refRAHourVal);
			refRAHourVal.setHorizontalAlignment(SwingConstants.RIGHT);
		raPanel.add(raSepLabel1);
		raPanel.add(refRAMinuteVal);
		raPanel.add(raSepLabel2);
		raPanel.add(refRASecondVal);
		/// DEC
   	decPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
 		decPanel.add(decLabel);
		decPanel.add(refDecDegreesVal);
			refDecDegreesVal.setHorizontalAlignment(SwingConstants.RIGHT);
		decPanel.add(decSepLabel1);
		decPanel.add(refDecMinuteVal);
		decPanel.add(decSepLabel2);
		decPanel.add(refDecSecondVal);
		/// Prop Mot. in RA, Dec
   	pmRAPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
		pmRAPanel.add(pmRALabel);
		pmRAPanel.add(pmRAVal);
		pmRAPanel.add(pmRAUnitLabel);
   	pmDecPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hSpace, vSpace));
		pmDecPanel.add(pmDecLabel);
		pmDecPanel.add(pmDecVal);
		pmDecPanel.add(pmDecUnitLabel);
 
		/// Grid panel
		coordsGridPanel.setLayout(new GridLayout(3,2));
 		coordsGridPanel.add(namePanel);
 		coordsGridPanel.add(emptyPanel);
 		coordsGridPanel.add(raPanel);
 		coordsGridPanel.add(pmRAPanel);
 		coordsGridPanel.add(decPanel);
 		coordsGridPanel.add(pmDecPanel);
 		
 		// Global coordinates panel
 		coordsPanel.setLayout(new BoxLayout(coordsPanel, BoxLayout.Y_AXIS));
   	coordsPanel.add(topRowPanel);
   	coordsPanel.add(Box.createRigidArea(new Dimension(0, 15)));
 		coordsPanel.add( coordsGridPanel);

		// Ext panel
		JPanel extPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, hSpace, vSpace));
		extPanel.add(extLabelPanel);
		extPanel.add(extinctionVal);

    
    // Morphology panel
  	morphoLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hSpace, vSpace));
    morphoLabelPanel.add(morphologyLabel);
    morphoLabelPanel.add(morphologyVal);
    extinctionVal.setToolTipText("V-band extinction value for reference object (0..50)");

		// Morphology Params panel
		morphoParamsPanel.setLayout(new CardLayout());
		morphoParamsPanel.add(pointLikePanel, morphoItems[0]);
		morphoParamsPanel.add(binaryPanel, morphoItems[1]);
		morphoParamsPanel.add(planetaryPanel, morphoItems[2]);

		/// WATCH THIS --> When morphologyVal(a JComboBox) changes, then the second
		/// item in the CardLayout callback function is done..
		morphologyVal.addItemListener(
			new ItemListener() 
			{
  			public void itemStateChanged(ItemEvent evt)
  			{
					CardLayout cl = (CardLayout)(morphoParamsPanel.getLayout());
					// The card names equal the combo items, so the event's item selects the
					// matching card. Deselection and selection both fire, and the selected item's
					// card is shown last.
					cl.show(morphoParamsPanel, (String)evt.getItem());
 					 			 			
 					// Update the morphology type
 					morphoType = "POINT_LIKE";
 					// The type is derived from the current selection, not from the event, so both
 					// events of a change give the same result.
 					if (isSelectedBinary()) morphoType = "BINARY";
 					else if (isSelectedPlanetary()) morphoType = "PLANETARY";
 					 			 			
  			}
  		});

		// Morphology panel
		morphoPanel.setLayout(new BoxLayout(morphoPanel, BoxLayout.Y_AXIS));
		morphoPanel.add(morphoLabelPanel);
		morphoPanel.add(morphoParamsPanel);
		
///
    // Photometry panel
  	photoLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hSpace, vSpace));
    photoLabelPanel.add(photometryLabel);
    photoLabelPanel.add(photometryVal);

		// Photo Params panel
		photoParamsPanel.setLayout(new CardLayout());
		photoParamsPanel.add(mvSpecTypePanel, photoItems[0]);
		photoParamsPanel.add(mvTemperaturePanel, photoItems[1]);

		/// WATCH THIS --> When photometryVal(a JComboBox) changes, then the second
		/// item in the CardLayout callback function is done..
		photometryVal.addItemListener(
			new ItemListener() {
  			public void itemStateChanged(ItemEvent evt) {
					CardLayout cl = (CardLayout)(photoParamsPanel.getLayout());
					cl.show(photoParamsPanel, (String)evt.getItem());
 					// This follows the same rule as for morphology: the type reflects the current
 					// photometry selection.
 					if (isSelectedMvSpecType()) photoType = "MV_SPECTYPE";
 					else if (isSelectedTemperature()) photoType = "MV_BBTEMP";				 			
  			}
  		});

		// Photometry panel
		photoPanel.setLayout(new BoxLayout(photoPanel, BoxLayout.Y_AXIS));
		photoPanel.add(photoLabelPanel);
		photoPanel.add(photoParamsPanel);
		photoPanel.add(extPanel);

		/// Create meta-panel which contains morphoPanel and photoPanel as columns
		columnsPanel.setLayout(new BoxLayout(columnsPanel, BoxLayout.X_AXIS));
		columnsPanel.add(morphoPanel);
		columnsPanel.add(Box.createHorizontalGlue());
		columnsPanel.add(photoPanel);

		// Track panel
		trackPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hSpace, vSpace));
		trackPanel.add(trackTableButton);
		trackPanel.add(chooseTrackTable);
		trackPanel.add(viewTrackTable);
			chooseTrackTable.setBackground(SystemColor.control);
			viewTrackTable.setBackground(SystemColor.control);
		
		trackTableButton.setEnabled(true);
			trackTableButton.setSelected(false);
		chooseTrackTable.setEnabled(false);
			viewTrackTable.setEnabled(false);
		// Adding buttons, adding a listener, will update this panel when
		// a button is pressed
			chooseTrackTable.addActionListener(this);
			viewTrackTable.addActionListener(this);

		// Action panel
		actionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hSpace, vSpace));
		actionPanel.add(newObj);
		actionPanel.add(regObj);
		actionPanel.add(updateObj);
		actionPanel.add(cancelChg);
			newObj.setBackground(SystemColor.control);
			regObj.setBackground(SystemColor.control);
			updateObj.setBackground(SystemColor.control);
			cancelChg.setBackground(SystemColor.control);
		// Adding buttons, adding a listener, will update this panel when
		// a button is pressed
			newObj.addActionListener(this);
			regObj.addActionListener(this);
			updateObj.addActionListener(this);
			cancelChg.addActionListener(this);


    ////// Overall panel
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
		//// Add panels
		this.add(objTablePanel);
		this.add (Box.createRigidArea(new Dimension(0, 15)));
		this.add(coordsPanel);
		this.add (Box.createRigidArea(new Dimension(0, 5)));
		this.add(trackPanel);
		this.add (Box.createRigidArea(new Dimension(0, 20)));
		this.add(columnsPanel);
		this.add (Box.createRigidArea(new Dimension(0, 10)));
		this.add (actionPanel);

		////////////////////////
		// Create a titled border for whole panel
		this.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(new Color(80,80,80)), "Reference Objects"));

		// Give dependencies to the JnpsOBJECT_TABLE
		objTable.setExternalReferences(objectList, aoConfigWin, perfPanel, this, mainPanel);

  	// Create listeners for widgets
		
  	trackTableButton.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
      		if (e.getStateChange() == ItemEvent.SELECTED) { 
      			chooseTrackTable.setEnabled(true);
      			// View becomes available again only if a table was already loaded.
      			if (trackingFileAttached) viewTrackTable.setEnabled(true);
      		}
      		else {
      			chooseTrackTable.setEnabled(false);
      			viewTrackTable.setEnabled(false);
      		}
      	}
      });

		seeingEnhancerButton.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
					// Toggling Seeing Enhancer locks or unlocks the inputs immediately.
					updateWidgetsState();
      	}
      });
      
		// The name field uses a listener that marks a change without requiring re-optimization.
		// Every other input also sets optimRequired.
		refObjectListener objectListener = new refObjectListener();
		refObjectInfoTextListener varInfoListener = new refObjectInfoTextListener();
		refObjectTextListener varListener = new refObjectTextListener();
  	seeingEnhancerButton.addItemListener(objectListener);
  	trackTableButton.addItemListener(objectListener);
		morphologyVal.addItemListener(objectListener);
		photometryVal.addItemListener(objectListener);
  	extinctionVal.getDocument().addDocumentListener(varListener);
  	refObjIDVal.getDocument().addDocumentListener(varInfoListener);
  	refRAHourVal.getDocument().addDocumentListener(varListener);
  	refRAMinuteVal.getDocument().addDocumentListener(varListener);
  	refRASecondVal.getDocument().addDocumentListener(varListener);
  	refDecDegreesVal.getDocument().addDocumentListener(varListener);
  	refDecMinuteVal.getDocument().addDocumentListener(varListener);
  	refDecSecondVal.getDocument().addDocumentListener(varListener);
  	pmRAVal.getDocument().addDocumentListener(varListener);
  	pmDecVal.getDocument().addDocumentListener(varListener);
  	distanceVal.getDocument().addDocumentListener(varListener);
  	// Each edit to a coordinate or proper motion field recomputes the separation.
  	// scienceObjectPanel must already be set by setExternalReferences.
  	coordsTextListener coordsListener = new coordsTextListener();
  	refRAHourVal.getDocument().addDocumentListener(coordsListener);
  	refRAMinuteVal.getDocument().addDocumentListener(coordsListener);
  	refRASecondVal.getDocument().addDocumentListener(coordsListener);
  	refDecDegreesVal.getDocument().addDocumentListener(coordsListener);
  	refDecMinuteVal.getDocument().addDocumentListener(coordsListener);
  	refDecSecondVal.getDocument().addDocumentListener(coordsListener);
  	pmRAVal.getDocument().addDocumentListener(coordsListener);
  	pmDecVal.getDocument().addDocumentListener(coordsListener);
		
		seeingEnhancerButton.setToolTipText("Enable Seeing Enhancer mode");
		refObjIDVal.setToolTipText("Reference object name");
		refRAHourVal.setToolTipText("Right Ascension of reference object (hh:mm:ss.dd)");
		refRAMinuteVal.setToolTipText("Right Ascension of reference object (hh:mm:ss.dd)");
		refRASecondVal.setToolTipText("Right Ascension of reference object (hh:mm:ss.dd)");
		refDecDegreesVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		refDecMinuteVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		refDecSecondVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		distanceVal.setToolTipText("Distance of reference object to the target");
		pmRAVal.setToolTipText("Proper motion for Right Ascension (in arcsec/year)");
		pmDecVal.setToolTipText("Proper motion for Declination (in arcsec/year)");
		morphologyVal.setToolTipText("Choose a morphology for the reference object");
		photometryVal.setToolTipText("Choose a photometry for the reference object");
		moveUp.setToolTipText("Move the selected reference object up in the list");
		moveDown.setToolTipText("Move the selected reference object down in the list");
		delete.setToolTipText("Delete the selected reference object from the list");
		clearAll.setToolTipText("Clear the whole list of reference objects");
		duplicate.setToolTipText("Copy the selected reference object");
		trackTableButton.setToolTipText("Link a tracking table to the current reference object");
		chooseTrackTable.setToolTipText("Choose the file containing the tracking table");
		viewTrackTable.setToolTipText("View the tracking table linked to the object");		
		newObj.setToolTipText("Reset the form for the reference object");
		regObj.setToolTipText("Register the object in the list");
		updateObj.setToolTipText("Record new information for this object");
		cancelChg.setToolTipText("Cancel changes for this object");
			
		// Init combo boxes
		initValues();
		setChanged(false);
		setOptimRequired(false);
		
	}

	//// Inner classes for updating meta-object on a JnpsMETA_OBJECT basis
	class refObjectListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			isChanged = true;
			optimRequired = true;
  		setUpdateButtonChanged(true);
    }
	}

	class refObjectInfoTextListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) {
				isChanged = true;
  			setUpdateButtonChanged(isChanged);
    }
    public void removeUpdate(DocumentEvent e) {
				isChanged = true;
  			setUpdateButtonChanged(isChanged);
    }
    public void changedUpdate(DocumentEvent e) {}
	}

	class refObjectTextListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) {
				isChanged = true;
				optimRequired = true;
  			setUpdateButtonChanged(isChanged);
    }
    public void removeUpdate(DocumentEvent e) {
				isChanged = true;
				optimRequired = true;
  			setUpdateButtonChanged(isChanged);
    }
    public void changedUpdate(DocumentEvent e) {}
	}
	
	class coordsTextListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) {
				updateAngularSeparation();
    }
    public void removeUpdate(DocumentEvent e) {
				updateAngularSeparation();
    }
    public void changedUpdate(DocumentEvent e) {}
	}
	
	public void setChanged(boolean state) {
		isChanged = state;
		setUpdateButtonChanged(isChanged);
	}
	
	public boolean isChanged() {
		return isChanged;
	}

	public void setOptimRequired(boolean state) {
		optimRequired = state;
		// The Update button's color follows optimRequired here and isChanged in setChanged.
		// Whichever setter runs last decides the color.
		setUpdateButtonChanged(optimRequired);
	}
	
	public boolean optimRequired() {
		return optimRequired;
	}


	/**
	* Interprets the actions performed on the buttons of the table
	* and on the state of values in the panel, and update the
	* result accordingly (<code>objectList</code>).
	*/

	public void actionPerformed(ActionEvent evt) {
		int krow;							// selected row index
		Object obj1, obj2;

    // 1--> Object table and its dedicated buttons:
    //		<moveUp, moveDown, delete, clearAll, duplicate>

		if (evt.getSource() == moveUp)
		{
			krow = objTable.getSelectedRowIndex();
			// The swap in objectList happens only when a row above exists, keeping the list in the
			// same order as the table rows. moveUpRow is called in every case.
			if (krow < objectList.size() && krow > 0) {
				// swap elements
				obj1 = objectList.elementAt(krow);
				obj2 = objectList.elementAt(krow-1);
				objectList.setElementAt(obj1, krow-1);
				objectList.setElementAt(obj2, krow);
			}
			objTable.moveUpRow();
 		}

		if (evt.getSource() == moveDown)
		{
			krow = objTable.getSelectedRowIndex();
			// The swap requires a row below the selection, so the last row is never swapped with
			// an index past the end.
			if (krow < objectList.size()-1 && krow > -1) {
				// swap elements
				obj1 = objectList.elementAt(krow);
				obj2 = objectList.elementAt(krow+1);
				objectList.setElementAt(obj2, krow);
				objectList.setElementAt(obj1, krow+1);
			}
			objTable.moveDownRow();
    }

		if (evt.getSource() == delete)
		{
			krow = objTable.getSelectedRowIndex();
			// The element and its table row are removed together, only after confirmation, so the
			// indexes of the list and table stay aligned.
			if (objectList.size() != 0 && krow > -1) {
				// remove element from object list
				int doit = JOptionPane.showConfirmDialog(parentFrame,
					"This reference object, the related AO configuration and\n" +
					"estimated performance will be destroyed.\nAre you sure you want to continue ?",
					"Delete reference object", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
				if (doit == JOptionPane.YES_OPTION) {
					objectList.removeElementAt(krow);
					// delete row in JTable
					objTable.removeTableRow();
				}
			}
			// The main panel is refreshed even if nothing was deleted.
			mainPanel.updatePanel();
    }
    
		if (evt.getSource() == clearAll)
		{
			int doit = JOptionPane.showConfirmDialog(parentFrame,
				"All reference objects, the related AO configurations and\n" +
				"estimated performances will be destroyed.\nAre you sure you want to continue ?",
				"Delete all reference objects", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (doit == JOptionPane.YES_OPTION) {
				// delete element from object list
				objTable.removeAllTableRows();
				objectList.removeAllElements();
			}
   	}
   	
		// Duplicate needs a selected row to copy.
		if (evt.getSource() == duplicate && objTable.getSelectedRowIndex() > -1)
		{
			krow = objTable.getSelectedRowIndex();
			// first update objects
			aoConfigWin.updateAoConfig();
			perfPanel.updatePerformance();
			// copy object into a new one
			JnpsMETA_OBJECT object = (JnpsMETA_OBJECT)objectList.elementAt(krow);
			object = object.copy();
			// A duplicate always starts unoptimized with empty performance, even if the source
			// entry was optimized.
			object.setUnoptimized();
			object.setPerformance(new JnpsPERFORMANCE());
			objectList.addElement(object);
			objTable.duplicateRow();
		}

		//// 2--> Button of external panel
		if (evt.getSource() == newObj)
		{
			seeingEnhancerButton.setSelected(false);
			// setText(null) empties a field in the same way as setText("").
			refObjIDVal.setText(null);
			refRAHourVal.setText(null);
			refRAMinuteVal.setText(null);
			refRASecondVal.setText(null);
			refDecDegreesVal.setText(null);
			refDecMinuteVal.setText(null);
			refDecSecondVal.setText(null);
			pmRAVal.setText(null);
			pmDecVal.setText(null);
			distanceVal.setText(null);
			binaryPanel.defaultValues();
			planetaryPanel.defaultValues();
			mvSpecTypePanel.defaultValues();
			mvTemperaturePanel.defaultValues();
			// Clearing the form is not counted as an edit, so the Update button returns to normal.
			setChanged(false);
			updateWidgetsState();
		}
		
		// formatVerif is evaluated only for the Register button, because && stops at the source
		// test first.
		if (evt.getSource() == regObj && formatVerif())
		{
			String name = getRefObjId();
	  	
			// An invalid name ends registration without a message here. Nothing is added to the
			// list or the table.
			if (!mainPanel.isValidName(name)) return;

  		// Registration works on fresh copies, so the newly listed meta-object shares no reference
  		// object or AO configuration with the entry that was previously being edited.
  		JnpsREF_OBJECT refObjCopy = refObj.copy();
  		JnpsAO_CONFIG config = aoConfigWin.getAoConfig().copy();
			JnpsPERFORMANCE performance = new JnpsPERFORMANCE();		// empty
			JnpsMETA_OBJECT metaCopy = new JnpsMETA_OBJECT("", refObjCopy, config, performance);

			// The performance and AO configuration panels are rebound to the new meta-object
			// before the updates below. Those updates, and updateRefObject, then write into the
			// copy that is appended to the list.
			perfPanel.setPerformance(metaCopy);
			aoConfigWin.setAoConfig(metaCopy);
			refObj = refObjCopy;
			metaObject = metaCopy;
			
			aoConfigWin.updateAoConfig();
			perfPanel.updatePerformance();
			updateRefObject();
			setChanged(false);
 
			// Add a table row named after the object, or 'Seeing Enhancer'
			if (!refObjCopy.isSeeingEnhancerEnabled()) {
				// The table row shows the object's name and distance. In Seeing Enhancer mode it
				// shows the fixed label with distance 0.0.
				objTable.addTableRow("", refObjCopy.getIDValue(), new Double(refObjCopy.getDistanceValue()), "", "");
			}
			else {
				objTable.addTableRow("", "Seeing Enhancer", 0.0, "", "");
			}

			objectList.addElement(metaCopy);
			// The new entry was appended at the end, so its row index is size()-1 and that row
			// becomes the selection.
			objTable.getObjectTable().setRowSelectionInterval(objectList.size()-1, objectList.size()-1);
		}
		
		if (evt.getSource() == updateObj)
		{
			// Returns if no change
			if (!isChanged()) return;
			
			////// update the value in JnpsMETA_OBJECT Only if already exists...
			if (objectList.size() > 0) {
				krow = objTable.getSelectedRowIndex();
				if (formatVerif()) {
					// The value 1 equals JOptionPane.NO_OPTION, so the block under YES_OPTION runs
					// only when "Modify reference object" (index 0) is picked in the dialog.
					int response = 1;
					// The dialog appears only when the entry was already optimized and an edit
					// affecting optimization was made. A rename alone does not set optimRequired.
					if (metaObject.isOptimized() == Boolean.TRUE && optimRequired) {
						////// Needs for re-optimization
						Object[] options = {"Modify reference object","Cancel changes"};
						response = JOptionPane.showOptionDialog(parentFrame,
							"The AO configuration for this reference object has been\n" +
							"previously optimized. Modifying the characteristics\n" +
							"of the reference object will require to ask for a new\n" +
							"optimization.\n\n" +
							"Do you want to proceed or cancel your changes ?",
							"Modify reference object ",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null, options, options[0]);
					}
					else {
						// With no re-optimization prompt, the edit is applied directly and the
						// row's name and distance are refreshed.
						response = 1;
	  				updateRefObject();
						// Update Row for Name in table
						if (!refObj.isSeeingEnhancerEnabled()) {
							objTable.updateRowName(krow, refObj.getIDValue());
							objTable.updateRowDistance(krow, new Double(refObj.getDistanceValue()));
						}
						else {
							objTable.updateRowName(krow, "Seeing Enhancer");
							objTable.updateRowDistance(krow, 0.0);						
						}
					}
	
					if (response == JOptionPane.YES_OPTION)	{
	  				updateRefObject();
						// Modify JnpsOBJECT_TABLE row if modified
						objTable.clear(krow);
						// Row named after the object, or 'Seeing Enhancer'
						if (!refObj.isSeeingEnhancerEnabled()) {
							objTable.updateRowName(krow, refObj.getIDValue());
							objTable.updateRowDistance(krow, new Double(refObj.getDistanceValue()));
						}
						else {
							objTable.updateRowName(krow, "Seeing Enhancer");
							objTable.updateRowDistance(krow, 0.0);						
						}
					}
	
					// Reloading the fields from refObj discards unapplied edits when "Cancel
					// changes" was chosen, and shows the stored values otherwise.
					updatePanel();
					setChanged(false);
				}
			}
		}
			
		if (evt.getSource() == cancelChg) {
			updatePanel();
			setChanged(false);
		}

		if (evt.getSource() == chooseTrackTable) {
			int choice = 0;
			if (trackingFileAttached) {
				Object[] options = {"Modify tracking table","Cancel"};
				choice = JOptionPane.showOptionDialog(parentFrame,
					"A tracking table is already attached to this object.\n" +
					"This will discard the current information.\n\n" +
					"Do you want to proceed ?\n",
					"Modify tracking table", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			}
			// When no table is attached, choice keeps its value of 0 and the load runs without
			// asking. Otherwise, option 0 ("Modify tracking table") proceeds and "Cancel" or
			// closing the dialog skips the load.
			if (choice == 0) loadTrackingTable();
		}
		
		if (evt.getSource() == viewTrackTable) {
			trackingTable.showData(utcHms, offsetAlpha, offsetDelta, convertOpt);
		}
		
	} //~actionPerformed

	/**
	* This method controls the validity of the input values in the input
	* fields. It is used before exporting.
	*/

	public boolean checkForExport() {
		// 1st check or reference object :
		// Check name,
		if (refObjIDVal.getText().length() == 0) {
			JOptionPane.showMessageDialog(parentFrame,
				"A name must be provided for the reference object.",
				"Missing information", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Check coordinates
		try {
			// For export, all six coordinate fields must be filled, even though formatVerif
			// accepts all six being empty.
			if (refRAHourVal.getText().length() == 0 ||
				refRAMinuteVal.getText().length() == 0 ||
				refRASecondVal.getText().length() == 0 ||
				refDecDegreesVal.getText().length() == 0 ||
				refDecMinuteVal.getText().length() == 0 ||
				refDecSecondVal.getText().length() == 0)
			{
				JOptionPane.showMessageDialog(parentFrame,
					"Missing coordinates for Reference Object !\n" +
					"Format for RA is 'hh:mm:ss.dd',\nDEC is '+/- dd:mm:ss.dd'",
					"Missing information", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Parse errors not caught inside formatVerif end up in the catch below with a generic
			// wrong-data message.
			if (formatVerif() == false) return false;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(parentFrame,
				"Wrong data type in information for the Reference Object !\n" +
				"(check for non-numerical characters in your inputs)",
				"Wrong data type", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}
	
	/**
	* This method is called in actionPerformed() and performs consistency checks
	* on the text values of the fields before registering the object (updateObj
	* or regObj JButtons).
	*/

	public boolean formatVerif() {
		// 1st check or reference object :
		if (refRAHourVal.getText().length() != 0	||
				refRAMinuteVal.getText().length() != 0	||
				refRASecondVal.getText().length() != 0	||
				refDecDegreesVal.getText().length() != 0||
				refDecMinuteVal.getText().length() != 0	||
				refDecSecondVal.getText().length() != 0	)
		{
			int refRAHour = 0;
			if (refRAHourVal.getText().length() != 0) {
				try		{ refRAHour  	  = Integer.valueOf(refRAHourVal.getText()); }
				catch	(Exception e)	{
					// In Seeing Enhancer mode, text that cannot be parsed is cleared instead of
					// failing the check. The same rule applies to each field parsed below.
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "RA(hour)");
						return false;
					}
					else {
						refRAHourVal.setText("");
					}
				};
			}
			int refRAMinute = 0;
			if (refRAMinuteVal.getText().length() != 0) {
				try		{ refRAMinute  	  = Integer.valueOf(refRAMinuteVal.getText()); }
	 			catch	(Exception e)	{
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "RA(min)");
						return false;
					}
					else refRAMinuteVal.setText("");
				};
			}
			double refRASecond = 0.0;
			if (refRASecondVal.getText().length() != 0) {
				try		{ refRASecond 	  = Double.valueOf(refRASecondVal.getText()); }
	 			catch	(Exception e)	{
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "RA(sec)");
						return false;
					}
					else refRASecondVal.setText("");
				};
			}
			
			// Ranges in normal mode: hours 0..23, minutes 0..59, seconds 0.0..59.99, with all
			// three RA fields required.
			if (seeingEnhancerButton.isSelected() == false) {
				if ((refRAHourVal.getText().length() == 0 ||
					refRAMinuteVal.getText().length() == 0 ||
					refRASecondVal.getText().length() == 0) ||
					(refRAHour < 0 || refRAHour > 23) ||
					(refRAMinute < 0 || refRAMinute > 59) ||
					(refRASecond < 0.0 || refRASecond > 59.99)) {
					JOptionPane.showMessageDialog(parentFrame,
						"Right Ascension for the Reference Object\n" +
						"should be in 'hh:mm:ss.dd' format:\n" +
						"0 <= hh <= 23\n" +
						"0 <= mm <= 59\n" +
						"0 <= ss.dd <= 59.99",
						"Wrong format", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			int refDecDegrees = 0;
			if (refDecDegreesVal.getText().length() != 0) {
				try		{ refDecDegrees = Integer.valueOf(refDecDegreesVal.getText()); }
	 			catch	(Exception e)	{
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "DEC(hour)");
						return false;
					}
					else refDecDegreesVal.setText("");
				};
			}
			int refDecMinute = 0;
			if (refDecMinuteVal.getText().length() != 0) {
				try		{ refDecMinute  	= Integer.valueOf(refDecMinuteVal.getText()); }
	 			catch	(Exception e)	{
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "DEC(min)");
						return false;
					}
					else refDecMinuteVal.setText("");
				};
			}
			double refDecSecond = 0.0;
			if (refDecSecondVal.getText().length() != 0) {
				try		{ refDecSecond  	= Double.valueOf(refDecSecondVal.getText()); }
	 			catch	(Exception e)	{
					if (seeingEnhancerButton.isSelected() == false) {
						showErrFieldFormat(e, "DEC(sec)");
						return false;
					}
					else refDecSecondVal.setText("");
				};
			}

			if (seeingEnhancerButton.isSelected() == false) {
				if ((refDecDegreesVal.getText().length() == 0 ||
					refDecMinuteVal.getText().length() == 0 ||
					refDecSecondVal.getText().length() == 0) ||
					(refDecDegrees < -90 || refDecDegrees > 90) ||
					(refDecMinute < 0 || refDecMinute > 59) ||
					(refDecSecond < 0.0 || refDecSecond > 59.99) ||
					(Math.abs(refDecDegrees) == 90 && (refDecMinute > 0 || refDecSecond > 0.0)))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"Declination for the Reference Object\n" +
						"should be in 'dd:mm:ss.dd' format\n" +
						"between -90:00:00 and +90:00:00 :\n" +
						"-90 <= dd <= 90\n" +
						"0 <= mm <= 59\n" +
						"0 <= ss.dd <= 59.99",
						"Wrong format", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		// Distance Field
		if (distanceVal.getText().length() == 0) {
			// A distance is required in normal mode. In Seeing Enhancer mode an empty distance
			// becomes "0.00" and is locked.
			if (seeingEnhancerButton.isSelected()==false) {
				JOptionPane.showMessageDialog(parentFrame,
					"The angular distance between the reference object\n" +
					"and the target must be set !",
					"Missing data", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else {
				distanceVal.setText("0.00");
				distanceVal.setEditable(false);
			}
		}

		double distance;
		try		{ distance = Double.valueOf(distanceVal.getText()); }
		catch	(Exception e)	{
			showErrFieldFormat(e, "Distance");
			return false;
		};

		// The allowed distance range is 0.0 to 55.0 arcsec inclusive, checked only in normal mode.
		if (seeingEnhancerButton.isSelected()==false &&
			(distance < 0.0 ||
			distance > 55.0))
		{
			JOptionPane.showMessageDialog(parentFrame,
				"The angular distance between the reference object and the target\n" +
				"is is out of allowed range ! ( 0.0 <= distance <= 55.0 arcseconds)",
				"Out of range", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Proper Motion Cases...
		double pmRA = 0.0;
		if (pmRAVal.getText().length() != 0) {
			try		{ pmRA = Double.valueOf(pmRAVal.getText()); }
 			catch	(Exception e)	{
				if (seeingEnhancerButton.isSelected() == false) {
					showErrFieldFormat(e, "Proper Motion RA");
					return false;
				}
				else pmRAVal.setText("");
			};
		}

		// The proper motion limit is plus or minus 20 arcsec/year, checked only in normal mode. An
		// empty field counts as 0.
		if (seeingEnhancerButton.isSelected() == false && (pmRA < -20.0 || pmRA > 20.0))
		{
			JOptionPane.showMessageDialog(parentFrame,
				"RA Proper Motion for the Reference Object\n" +
				"is out of allowed range (+/- 20 arcsec/year)",
				"Out of range", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		double pmDec = 0.0;
		if (pmDecVal.getText().length() != 0) {
			try		{ pmDec = Double.valueOf(pmDecVal.getText()); }
 			catch	(Exception e)	{
				if (seeingEnhancerButton.isSelected() == false) {
					showErrFieldFormat(e, "Proper Motion DEC");
					return false;
				}
				else pmDecVal.setText("");
			};
		}

		if (seeingEnhancerButton.isSelected() == false && (pmDec < -20.0 || pmDec > 20.0))
		{
			JOptionPane.showMessageDialog(parentFrame,
				"DEC Proper Motion for the Reference Object\n" +
				"is out of allowed range (+/- 20 arcsec/year)",
				"Out of range", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// 2nd check morphology info
		try {
			String dataAngularDistance, dataFluxRatio;
			if (isSelectedBinary()) {
				dataAngularDistance = binaryPanel.getDataAngularDistance();
				dataFluxRatio = binaryPanel.getDataFluxRatio();
				if (seeingEnhancerButton.isSelected() == false &&
					(dataAngularDistance.length() == 0 || dataFluxRatio.length() == 0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"Missing parameter(s) for binary object !\n" +
						"(morphology of Reference Object)",
						"Missing data", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// This parse runs even in Seeing Enhancer mode. A failure falls through to the
				// catch, which resets the morphology there.
				double angularDistance = Double.valueOf(dataAngularDistance);
				// A binary star needs a separation greater than 0 and at most 2.5 arcsec, and a
				// flux ratio greater than 0 and at most 1.
				if (seeingEnhancerButton.isSelected() == false &&
					(angularDistance <= 0.0 || angularDistance > 2.5))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"The angular separation for the binary object\n" +
						"is out of range ! (0.0 < distance <= 2.5 arcseconds)",
						"Distance out of range", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				double fluxRatio = Double.valueOf(dataFluxRatio);
				if (seeingEnhancerButton.isSelected() == false &&
					(fluxRatio <= 0.0 || fluxRatio > 1.0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"The flux ratio of the two stars is out of range !\n" +
						"(0.0 < flux ratio <= 1.0)",
						"Flux ratio out of range", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			else if (isSelectedPlanetary()) {
				String dataDiameter = planetaryPanel.getDataDiameter();
				if (seeingEnhancerButton.isSelected() == false && dataDiameter.length() == 0) {
					JOptionPane.showMessageDialog(parentFrame,
						"Missing parameter for disc-like object !\n" +
						"(morphology of reference object)",
						"Missing data", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				double diameter = Double.valueOf(dataDiameter);
				// The accepted diameter range is 0.0 to 5.0 inclusive, so a zero diameter passes
				// this test.
				if (seeingEnhancerButton.isSelected() == false &&
					(diameter < 0.0 || diameter > 5.0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"The angular diameter for the disc-like object\n" +
						"is out of range ! (0.0 < diameter <= 5.0 arcseconds)",
						"Diameter out of range", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} catch (Exception e) {
			if (seeingEnhancerButton.isSelected() == false) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(parentFrame,
					"Wrong data type in morphology information for the reference object!\n" +
					"(check for non-numerical characters in your inputs)",
					"Wrong data type", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else {
				// In Seeing Enhancer mode, morphology data that cannot be parsed switches the
				// morphology to point-like instead of failing.
				morphologyVal.setSelectedIndex(0);
			}
		}

		// 3rd check photometry info
		try {
			String dataExt;
			String dataMag, dataTemperature;
			if (isSelectedMvSpecType()) {
				// returns String
				dataMag = mvSpecTypePanel.getDataMag();
				if (seeingEnhancerButton.isSelected() == false && dataMag.length() == 0) {
					JOptionPane.showMessageDialog(parentFrame,
						"Missing magnitude for photometry of reference object !\n",
						"Missing data", JOptionPane.ERROR_MESSAGE);
					return false;
				}

				double mag = Double.valueOf(dataMag);
				// Magnitude must lie between -3 and 25 inclusive. Extinction is checked only when
				// filled, with the range 0..50.
				if (seeingEnhancerButton.isSelected() == false &&
					(mag < -3.0 || mag > 25.0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"The magnitude the star is out of range !\n" +
						"(-3.0 < magnitude < 25.0)",
						"Magnitude out of range", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				dataExt = getDataExt();
				if (seeingEnhancerButton.isSelected() == false &&
					dataExt.length() > 0) {
					double ext = Double.valueOf(dataExt);
					if (ext < 0.0 || ext > 50.0) {
						JOptionPane.showMessageDialog(parentFrame,
							"The reference object extinction is out of range !\n" +
							"(0.0 < extinction <= 50.0)",
							"Extinction out of range", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			else if (isSelectedTemperature()) {
				dataMag = mvTemperaturePanel.getDataMag();
				dataTemperature = mvTemperaturePanel.getDataTemperature();
				if (seeingEnhancerButton.isSelected() == false &&
					(dataMag.length() == 0 || dataTemperature.length() == 0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"Missing parameter(s) for photometry of reference object !\n",
						"Missing data", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// parsed only to check the number format
				Double.valueOf(dataMag).doubleValue();
				double temperature = Double.valueOf(dataTemperature);
				// Black-body temperature must lie between 1000 and 25000 K inclusive.
				if (seeingEnhancerButton.isSelected() == false &&
					(temperature < 1000.0 || temperature > 25000.0))
				{
					JOptionPane.showMessageDialog(parentFrame,
						"The blackbody temperature is out of range !\n" +
						"(1000 K <= T <= 25000 K)",
						"Temperature out of range", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		catch (Exception e) {
			if (seeingEnhancerButton.isSelected() == false) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(parentFrame,
					"Wrong data type in photometry information for the reference object!\n" +
					"(check for non-numerical characters in your inputs)",
					"Wrong data type", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else {
				// fall back to magnitude + spectral type defaults
				photometryVal.setSelectedIndex(0);
				mvSpecTypePanel.setDataMvSpecType("18.0", "", "");
			}
		}

		// No more check for tracking table since it can be not linked.

		return true;
	}

	public void showErrFieldFormat(Exception e, String name)
	{
		e.printStackTrace();
		JOptionPane.showMessageDialog(parentFrame,
			"Wrong data type in "+name+" text field for the Reference "+
			"Object !\n(check for non-numerical characters in your inputs)",
			"Wrong data type", JOptionPane.ERROR_MESSAGE);
	}

	////// Set/Get values /////////////////////

	public void setRefObjId(String s) {
		refObjIDVal.setText(s);
	}

	public String getRefObjId() {
		if (refObjIDVal.getText().length() != 0) return refObjIDVal.getText();
		return "";
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataRAHour
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refRAHourVal JTextField
	public void setDataRAHour(String v) {
		refRAHourVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataRAMinute
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refRAMinuteVal JTextField
	public void setDataRAMinute(String v) {
		refRAMinuteVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataRASecond
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refRASecondVal JTextField
	public void setDataRASecond(String v) {
		refRASecondVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataRAHour
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refRAHourVal JTextField
	public String getDataRAHour() {
		if (refRAHourVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refRAHourVal.getText());
			// Single-digit hours are padded to two characters ("5" becomes "05"), so the
			// concatenated RA keeps fixed field widths.
			if (buff.length() == 1) buff.insert(0,"0");
			return buff.toString();
		}
    return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataRAMinute
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refRAMinuteVal JTextField
	public String getDataRAMinute() {
		if (refRAMinuteVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refRAMinuteVal.getText());
			if (buff.length() == 1) buff.insert(0,"0");
			return buff.toString();
		}
    return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataRASecond
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refRASecondVal JTextField
	public String getDataRASecond() {
		if (refRASecondVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refRASecondVal.getText());
			// Seconds are padded to two integer digits: "7.5" becomes "07.5" and "7" becomes "07".
			// "12.25" is unchanged.
			if (refRASecondVal.getText().indexOf('.') == 1 || buff.length() == 1)
				buff.insert(0,"0");
			return buff.toString();
		}
  	return "";   //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataDecDegrees
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refDecDegreesVal JTextField
	public void setDataDecDegrees(String v) {
		refDecDegreesVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataDecMinute
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refDecMinuteVal JTextField
	public void setDataDecMinute(String v) {
		refDecMinuteVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataDecSecond
	// Parameters : value : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type :
	// Comments : puts a String into the refDecSecondVal JTextField
	public void setDataDecSecond(String v) {
		refDecSecondVal.setText(v);
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataDecDegrees
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refDecDegreesVal JTextField
	public String getDataDecDegrees() {
		if (refDecDegreesVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refDecDegreesVal.getText());
			// The text is non-empty here, so charAt(0) exists. A signed single digit is padded
			// after the sign ("-5" becomes "-05"), and an unsigned one at the front ("5" becomes
			// "05").
			char sign = buff.charAt(0);
			if ( (sign == '+') || (sign == '-') ) {
				if (buff.length() == 2) buff.insert(1,"0");
			}
			else {
				if (buff.length() == 1) buff.insert(0,"0");
			}
			return buff.toString();
		}
		return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataDecMinute
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refDecMinuteVal JTextField
	public String getDataDecMinute() {
		if (refDecMinuteVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refDecMinuteVal.getText());
			if (buff.length() == 1) buff.insert(0,"0");
			return buff.toString();
		}
    return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataDecSecond
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the refDecSecondVal JTextField
	public String getDataDecSecond() {
		if (refDecSecondVal.getText().length() != 0) {
			StringBuffer buff = new StringBuffer(refDecSecondVal.getText());
			if (refDecSecondVal.getText().indexOf('.') == 1 || buff.length() == 1)
				buff.insert(0,"0");
			return buff.toString();
		}
    return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.getDataExt
	// Parameters :
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : String
	// Comments : returns a String from the extinctionVal JTextField
	public String getDataExt() {
		if (extinctionVal.getText().length() != 0) {
			return extinctionVal.getText();
		}
    return "";  //no data reference object
	}

	// Method  : JnpsREF_OBJECT_PANEL.setDataExt
	// Parameters : String
	// Object Reference : JnpsREF_OBJECT_PANEL
	// Return Type : void
	// Comments : puts a String into the extinctionVal JTextField
	public void setDataExt(String value) {
    extinctionVal.setText(value);
	}

	/**
	* Returns true if both Alpha and Delta coordinates are all filled and
	* valid in the panel and false otherwise. This method is used
	* to check whether the angular separation between the science object
	* and the reference object can be computed or not.
	*/

	public boolean coordinatesDefined() {
		int raH, raM, decDeg, decMin;
		double raSec, decSec;

		// Any empty field means the coordinates are undefined, with no message. Values that cannot
		// be parsed also return false.
		if (refRAHourVal.getText().length() == 0 ||
			refRAMinuteVal.getText().length() == 0 ||
			refRASecondVal.getText().length() == 0 ||
			refDecDegreesVal.getText().length() == 0 ||
			refDecMinuteVal.getText().length() == 0 ||
			refDecSecondVal.getText().length() == 0)
				return false;

		try {
			raH     = Integer.valueOf(refRAHourVal.getText()).intValue();
			raM     = Integer.valueOf(refRAMinuteVal.getText()).intValue();
			raSec    = Double.valueOf(refRASecondVal.getText()).doubleValue();
			if ((raH < 0 || raH > 23)		||
					(raM < 0 || raM > 59)		||
					(raSec < 0.0 || raSec > 59.99))
				return false;

			decDeg  = Integer.valueOf(refDecDegreesVal.getText()).intValue();
			decMin  = Integer.valueOf(refDecMinuteVal.getText()).intValue();
			decSec 	  = Double.valueOf(refDecSecondVal.getText()).doubleValue();
			if ((decDeg < -90 || decDeg > 90) ||
					(decMin < 0 || decMin > 59)		||
					(decSec < 0.0 || decSec > 59.99)  ||
					(Math.abs(decDeg) == 90 && (decMin > 0 || decSec > 0.0)) )
				return false;
		}
		catch (Exception e) {
			return false;
		}

		// Controls pass if not exception
		return true;
	}

	public String getDataRAPropMot() {
   	return(pmRAVal.getText());
	}

	public String getDataDecPropMot() {
   	return(pmDecVal.getText());
	}

	public void setDataRAPropMot(String v) {
		pmRAVal.setText(v);
	}

	public void setDataDecPropMot(String v) {
		pmDecVal.setText(v);
	}

	public void setDataDistance(String dist) {
    distanceVal.setText(dist);
	}

	public String getDataDistance() {
    // An empty distance reads as "0".
    if (distanceVal.getText().length() != 0)
			return distanceVal.getText();
		else
			return "0";  //no data reference object
	}

  	// Method  : JnpsREF_OBJECT_PANEL.isSelectedBinary
 	// Parameters :
  	// Object Reference : JnpsREF_OBJECT_PANEL
  	// Return Type : boolean
  	// Comments : true if the binary morphology is selected
  	public boolean isSelectedBinary() {
  		// The indexes follow morphoItems: 0 is point-like, 1 binary, 2 disc-like.
  		if (morphologyVal.getSelectedIndex() == 1) return true;
  		else return false;
  	}

  	// Method  : JnpsREF_OBJECT_PANEL.isSelectedPlanetary
 	// Parameters :
  	// Object Reference : JnpsREF_OBJECT_PANEL
  	// Return Type : boolean
  	// Comments : true if the disc-like morphology is selected
  	public boolean isSelectedPlanetary() {
  		if (morphologyVal.getSelectedIndex() == 2) return true;
  		else return false;
  	}

  	// Method  : JnpsREF_OBJECT_PANEL.isSelectedMvSpecType
 	// Parameters :
  	// Object Reference : JnpsREF_OBJECT_PANEL
  	// Return Type : boolean
  	// Comments : true if the magnitude + spectral type photometry is selected
  	public boolean isSelectedMvSpecType() {
  		// The indexes follow photoItems: 0 is magnitude plus spectral type, 1 magnitude plus
  		// temperature.
  		if (photometryVal.getSelectedIndex() == 0) return true;
  		else return false;
  	}

  	// Method  : JnpsREF_OBJECT_PANEL.isSelectedTemperature
 	// Parameters :
  	// Object Reference : JnpsREF_OBJECT_PANEL
  	// Return Type : boolean
  	// Comments : true if the magnitude + temperature photometry is selected
  	public boolean isSelectedTemperature() {
  		if (photometryVal.getSelectedIndex() == 1) return true;
  		else return false;
  	}

  	////// Methods for interactive dependencies
	//

 	// Method  : JnpsREF_OBJECT_PANEL.initValues
  	// Parameters :
  	// Object Reference : JnpsREF_OBJECT_PANEL
  	// Return Type : void
  	// Comments : selects the default morphology and photometry
  	public void initValues() {
  		// The type strings are set together with the combo selection, so they match even if no
  		// item event fires.
  		morphologyVal.setSelectedIndex(0);
  		morphoType = "POINT_LIKE";
  		photometryVal.setSelectedIndex(0);
  		photoType = "MV_SPECTYPE";
  	}
	
	////// END assignments ///////
	
	
	/**
	* Sets/Gets the meta-object for reference object (<code>JnpsMETA_OBJECT</code>)
	*/
	public JnpsREF_OBJECT getRefObject() {
		return refObj;
	}

	public void setRefObject(JnpsMETA_OBJECT metaObject) {
  		this.metaObject = metaObject;
		refObj = metaObject.getRefObject();
	}


	/**
	* Updates the input text/selection fields of the panel and its
	* sub-panels from the reference object values (<code>refObj</code>).
	*/
	public void updatePanel() {
		int i;

		refObjIDVal.setText(refObj.getIDValue());
		refRAHourVal.setText(refObj.getRAHourValue());
		refRAMinuteVal.setText(refObj.getRAMinuteValue());
		refRASecondVal.setText(refObj.getRASecondValue());
		refDecDegreesVal.setText(refObj.getDecDegreesValue());
		refDecMinuteVal.setText(refObj.getDecMinuteValue());
		refDecSecondVal.setText(refObj.getDecSecondValue());
		distanceVal.setText(String.valueOf(refObj.getDistanceValue()));
		pmRAVal.setText(String.valueOf(refObj.getPmRAValue()));
		pmDecVal.setText(String.valueOf(refObj.getPmDecValue()));

		String morpho = refObj.getMorphoTypeValue();
		if (morpho.compareTo("POINT_LIKE")==0)	{
			morphoType = "POINT_LIKE";
			morphologyVal.setSelectedIndex(0);
		}
		else if (morpho.compareTo("BINARY") == 0) {
			morphoType = "BINARY";
			morphologyVal.setSelectedIndex(1);
			binaryPanel.setDataBinary(String.valueOf(refObj.getAngularDistanceValue()),
				String.valueOf(refObj.getRelFluxValue()));
		}
		else if (morpho.compareTo("PLANETARY") == 0) {
			morphoType = "PLANETARY";
			morphologyVal.setSelectedIndex(2);
			planetaryPanel.setDataDiameter(String.valueOf(refObj.getDiameterValue()));
		}
		else if (morpho.compareTo("GAUSSIAN") == 0) {
			morphoType = "GAUSSIAN";
			morphologyVal.setSelectedIndex(3);
			gaussianPanel.setDataFwhm(String.valueOf(refObj.getGaussFwhmValue()));
		}

		String photo = refObj.getPhotoTypeValue();
		setDataExt(String.valueOf(refObj.getExtValue()));
		if (photo.compareTo("MV_SPECTYPE") == 0) {
			photoType = "MV_SPECTYPE";
			photometryVal.setSelectedIndex(0);
			mvSpecTypePanel.setDataMvSpecType(String.valueOf(refObj.getMagValue()),
				refObj.getPhotometricBandValue(), refObj.getSpecTypeValue());
		}
		else if (photo.compareTo("MV_BBTEMP") == 0) {
			photoType = "MV_BBTEMP";
			photometryVal.setSelectedIndex(1);
			mvTemperaturePanel.setDataMvTemperature(String.valueOf(refObj.getMagValue()),
				refObj.getPhotometricBandValue(), String.valueOf(refObj.getBbTemperatureValue()));
		}

		// Tracking table
		trackingFileAttached = refObj.isTrackingEnabled();
			trackTableButton.setSelected(trackingFileAttached);
		utcHms.removeAllElements();
		for (i=0; i<refObj.getHmsTracking().size(); i++) 
			utcHms.addElement(refObj.getHmsTracking().elementAt(i));
		utcSec.removeAllElements();
		for (i=0; i<refObj.getSecTracking().size(); i++) 
			utcSec.addElement(refObj.getSecTracking().elementAt(i));
		offsetAlpha.removeAllElements();
		for (i=0; i<refObj.getRaTracking().size(); i++) 
			offsetAlpha.addElement(refObj.getRaTracking().elementAt(i));
		offsetDelta.removeAllElements();
		for (i=0; i<refObj.getDecTracking().size(); i++) 
			offsetDelta.addElement(refObj.getDecTracking().elementAt(i));
	
		// An open tracking window is redrawn so it shows the table of the object now being
		// displayed.
		if (trackingTable.isVisible()) {
			trackingTable.showData(utcHms, offsetAlpha, offsetDelta, convertOpt);
		}

		// Update Seeing Enhancer only if LGS (ONLY)
		if (aoConfigWin.getWFSValue().compareTo("LGS") == 0) {
			seeingEnhancerButton.setSelected(refObj.isSeeingEnhancerEnabled());
		}

		/////// Updated, then no need for optimization (by default)
		setOptimRequired(false);

		/// Update and widgets state
		updateWidgetsState();
	}
	
	
	/**
	* Sets the status of widgets of the panel for various cases:
	* <ul>
	* <li><code>seeingEnhancerButton</code> to <i>disabled</i> if
	*       AO type is not LGS.</li>
	* <li>Entire panel to <i>disabled</i> if seeing enhancer
	*		  mode is enabled.</li>
	* </ul>
	*/

	public void updateWidgetsState() {
		// Reactivate widgets after Seeing enhancer deselection.
		if (aoConfigWin.getWFSValue().compareTo("LGS") == 0) { 
			// The box is usable only with an LGS wavefront sensor. Leaving LGS also clears the
			// selection, which unlocks the fields below.
			seeingEnhancerButton.setEnabled(true);
		} else {
			seeingEnhancerButton.setSelected(false);
			seeingEnhancerButton.setEnabled(false);		
		}
	
		// Seeing Enhancer mode locks every input. distanceVal is locked here but is not unlocked
		// in the else branch, so its editability is left to updateAngularSeparation and
		// formatVerif.
		if (seeingEnhancerButton.isSelected()) {
			refObjIDVal.setEditable(false);
			refRAHourVal.setEditable(false);
			refRAMinuteVal.setEditable(false);
			refRASecondVal.setEditable(false);
			refDecDegreesVal.setEditable(false);
			refDecMinuteVal.setEditable(false);
			refDecSecondVal.setEditable(false);
			pmRAVal.setEditable(false);
			pmDecVal.setEditable(false);
			distanceVal.setEditable(false);
			trackTableButton.setEnabled(false);
			chooseTrackTable.setEnabled(false);
			viewTrackTable.setEnabled(false);
			morphologyVal.setEnabled(false);
			extinctionVal.setEditable(false);
			photometryVal.setEnabled(false);
			mvSpecTypePanel.disabled();
			mvTemperaturePanel.disabled();
			binaryPanel.disabled();
			planetaryPanel.disabled();
		}
		else {
			refObjIDVal.setEditable(true);
			refRAHourVal.setEditable(true);
			refRAMinuteVal.setEditable(true);
			refRASecondVal.setEditable(true);
			refDecDegreesVal.setEditable(true);
			refDecMinuteVal.setEditable(true);
			refDecSecondVal.setEditable(true);
			pmRAVal.setEditable(true);
			pmDecVal.setEditable(true);
			trackTableButton.setEnabled(true);
			// Choose is enabled only when the tracking box is ticked, and View only if a file is
			// attached as well.
			if (trackTableButton.isSelected()) {
				chooseTrackTable.setEnabled(true);
				if (trackingFileAttached) viewTrackTable.setEnabled(true);
			}
			morphologyVal.setEnabled(true);
			extinctionVal.setEditable(true);
			photometryVal.setEnabled(true);
			mvSpecTypePanel.enabled();
			mvTemperaturePanel.enabled();
			binaryPanel.enabled();
			planetaryPanel.enabled();
		}
	}
	
	public void updateRefObject()
	{
		String name = getRefObjId();
	  
	  // Allows new name
		if (!mainPanel.isValidName(name)) return;
		
 		// Coordinates are stored as the concatenated padded strings from raConcat and decConcat,
 		// and the epoch is passed as the fixed string "2000.0".
 		refObj.setGeneralValues(getRefObjId(), raConcat(), decConcat(), getDataRAPropMot(), getDataDecPropMot(), "2000.0", getDataDistance());
		// Flux ratio and widths are reset first, so switching to point-like leaves no values from
		// an earlier binary or disc morphology.
		refObj.setFluxRatioValue(0.0);
		refObj.setXWidthValue(0.0);
		refObj.setYWidthValue(0.0);
		refObj.setExtValueFromString(extinctionVal.getText());
		refObj.setMorphoTypeValue(morphoType);
		if (isSelectedBinary()) {
			refObj.setBinaryValues(binaryPanel.getDataAngularDistance(), binaryPanel.getDataFluxRatio());
			// Angular separation intervenes in PSF shape also
			refObj.setFluxRatioValue(refObj.getRelFluxValue());
			// For a binary, the separation goes into the Y width and the relative flux into the
			// flux ratio. For a disc, the diameter fills both widths.
			refObj.setYWidthValue(refObj.getAngularDistanceValue());
		}
		else if (isSelectedPlanetary()) {
			refObj.setPlanetaryValues(planetaryPanel.getDataDiameter());
			// Diameter for PSF shape
			refObj.setXWidthValue(refObj.getDiameterValue());
			refObj.setYWidthValue(refObj.getDiameterValue());
		}
		refObj.setPhotoTypeValue(photoType);
		refObj.setExtValueFromString(getDataExt());
		if (isSelectedMvSpecType()) {
			refObj.setMvSpecTypeValues(mvSpecTypePanel.getDataMag(), mvSpecTypePanel.getDataBand(), mvSpecTypePanel.getDataSpecType());
		}
		else if (isSelectedTemperature()) {
			refObj.setBbTemperatureValues(mvTemperaturePanel.getDataMag(), mvTemperaturePanel.getDataBand(), mvTemperaturePanel.getDataTemperature());
		}
		
		// Update Tracking table
		refObj.setTrackingStatus(trackTableButton.isSelected() && trackingFileAttached);
		// The entry count is taken from utcHms, so it matches the number of fully accepted lines.
		refObj.setNbTrackingEntries(utcHms.size());
		refObj.setHmsTracking(utcHms);
		refObj.setSecTracking(utcSec);
		refObj.setRaTracking(offsetAlpha);
		refObj.setDecTracking(offsetDelta);
		
		// Set Seeing enhancer
		refObj.setSeeingEnhancerValue(seeingEnhancerButton.isSelected());
	}


	/**
	* Gets the references to other panels, from the main panel
	* <code>JnpsMAIN</code>. This method <u>must</u> be called before starting
	* the computation of parameters and optimization to insure the proper
	* execution of the program.
	*
	* @param objectList the <code>refObject</code> list
	* @param aoConfigWin the panel for AO configuration
	* @param perfPanel the Performance panel
	* @param scienceObjectPanel the panel for science object information
	* @param mainPanel the main panel
	*/

	public void setExternalReferences(Vector objectList, 
																	JnpsAO_CONFIG_WIN aoConfigWin,
																	JnpsPERFORMANCE_PANEL perfPanel,
																	JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel,
																	JnpsMAIN mainPanel) 
	{
		this.objectList = objectList;
		this.aoConfigWin = aoConfigWin;
		this.perfPanel = perfPanel;
		this.scienceObjectPanel = scienceObjectPanel;
		this.mainPanel = mainPanel;
		objTable.setExternalReferences(objectList, aoConfigWin, perfPanel, this, mainPanel);
	}

	/**
	* Returns the <code>JnpsOBJECT_TABLE</code> table containing information
	* about the reference objects.
	*/

	public JnpsOBJECT_TABLE getObjectTable() {
		return objTable;
	}

	/**
	* Clears the object from the table and the input values in the text
	* field of the panel
	*/

	public void clearAll() {
		// Table rows and list elements are cleared together, with no confirmation, unlike the
		// Clear all button.
		objTable.removeAllTableRows();
		objectList.removeAllElements();
		// refObject panel //////////
		refObjIDVal.setText(null);
		refRAHourVal.setText(null);
		refRAMinuteVal.setText(null);
		refRASecondVal.setText(null);
		refDecDegreesVal.setText(null);
		refDecMinuteVal.setText(null);
		refDecSecondVal.setText(null);
		pmRAVal.setText(null);
		pmDecVal.setText(null);
		distanceVal.setText(null);

		binaryPanel.defaultValues();
		planetaryPanel.defaultValues();
		mvSpecTypePanel.defaultValues();
		mvTemperaturePanel.defaultValues();
		
		setChanged(false);
	}
	
	/**
	* Returns the string containing the reference object RA h,m,s
	* formatted for display and computation.
	*/

	private String raConcat() {
		String ra;
		String raH = getDataRAHour();
		String raM = getDataRAMinute();
		String raS = getDataRASecond();
		// The parts are concatenated without separators, using the padded getters. For example,
		// "5", "3", "7.5" give "05" + "03" + "07.5" = "050307.5".
		ra = "".concat(raH).concat(raM).concat(raS);
		return ra;
	}

	/**
	* Returns the string containing the reference object DEC d,m,s
	* formatted for display and computation.
	*/

	private String decConcat() {
		String dec;
		String decH = getDataDecDegrees();
		String decM = getDataDecMinute();
		String decS = getDataDecSecond();
		// The sign stays on the degrees part. For example, "-5", "3", "7.5" give "-05" + "03" +
		// "07.5" = "-050307.5".
		dec = "".concat(decH).concat(decM).concat(decS);
		return dec;
	}
	
	/**
	* Sets the background and foreground of the <code>updateObj</code> button to 
	* <i>red</i> and <i>white</i> respectively when an object has been modified,
	* back to normal when the change has been taken into account (i.e. registered)
	*/
	private void setUpdateButtonChanged(boolean flag) {
  	// There is no red marker before the list is known or while it is empty. This includes the
  	// setChanged call made in the constructor.
  	if (objectList == null) return;
  	if (objectList.size() == 0) return;
  	if (flag) {
  		updateObj.setBackground(new Color(200,20,20));
  		updateObj.setForeground(Color.white);
  	}
  	else {
  		updateObj.setBackground(SystemColor.control);
   		updateObj.setForeground(Color.black);
  	}
 	}
	
	/**
	* This method controls whether the angular separation can be computed
	* or not when changes are done in fields inside the panel.
	*/

	public void updateAngularSeparation() 
	{
		// Both the science and reference coordinates must be complete and in range before a
		// separation is computed.
		if (scienceObjectPanel.coordinatesDefined() && coordinatesDefined())
		{
			double distance = computeAngularSeparation();
			nf.applyPattern("0.00");
			// Separations strictly between 0.05 and 0.1 arcsec are raised to 0.1, so a small
			// nonzero value never shows as "0.10" by rounding alone. For example, 0.07 becomes 0.1
			// and is shown as "0.10". Values of 0.05 or below are left as computed and formatted
			// with two decimals, so 0.04 shows as "0.04".
			if (distance < 0.1 && distance > 0.05) distance = 0.1;
			// This mirrors the clamp above for negative results: -0.07 becomes -0.1 and is shown
			// as "-0.10".
			if (distance < -0.05 && distance > -0.1) distance = -0.1;
			// distanceVal has only the change-flag listener and not the coordinates listener, so
			// writing the computed distance here cannot trigger another separation update.
			distanceVal.setText(nf.format(distance));
			// A computed distance is locked so it stays consistent with the coordinates. It
			// becomes editable again as soon as either object's coordinates stop being complete
			// and in range.
			distanceVal.setEditable(false);
		}
		else distanceVal.setEditable(true);
	}


	/**
	* Returns the angular separation between the science object
	* and the reference object defined in the panel, or 0.0 if a
	* value cannot be parsed.
	* <p><i>Note</i>: the parameters of the science object are taken from
	* <code>scienceObjectPanel</code>.
	*/

	private double computeAngularSeparation() 
	{
		double scienceRAHour, scienceRAMinute, scienceRASecond, scienceRAPropMot, scienceDecDegrees, scienceDecMinute, scienceDecSecond, scienceDecPropMot, scienceEpochValue;
		double refRAHour, refRAMinute, refRASecond, refRAPropMot, refDecDegrees, refDecMinute, refDecSecond, refDecPropMot;
		boolean scienceDecSign, refDecSign;
		double res = 0;

		try {
			scienceRAHour  = Double.valueOf(scienceObjectPanel.getDataRAHour()).doubleValue();
			scienceRAMinute  = Double.valueOf(scienceObjectPanel.getDataRAMinute()).doubleValue();
			scienceRASecond  = Double.valueOf(scienceObjectPanel.getDataRASecond()).doubleValue();
			scienceRAPropMot  = Double.valueOf(scienceObjectPanel.getDataRAPropMot()).doubleValue();
			scienceDecDegrees  = Double.valueOf(scienceObjectPanel.getDataDecDegrees()).doubleValue();
			scienceDecMinute  = Double.valueOf(scienceObjectPanel.getDataDecMinute()).doubleValue();
			scienceDecSecond  = Double.valueOf(scienceObjectPanel.getDataDecSecond()).doubleValue();
			scienceDecPropMot  = Double.valueOf(scienceObjectPanel.getDataDecPropMot()).doubleValue();
			scienceEpochValue  = Double.valueOf(scienceObjectPanel.getDataEpoch()).doubleValue();

			// The observation epoch comes from the science object itself, while its catalogue
			// epoch comes from the panel text.
			double epochObs = scienceObjectPanel.getScienceObject().getEpochObsValue();
			
			refRAHour  = Double.valueOf(getDataRAHour()).doubleValue();
			refRAMinute  = Double.valueOf(getDataRAMinute()).doubleValue();
			refRASecond  = Double.valueOf(getDataRASecond()).doubleValue();
			refRAPropMot  = Double.valueOf(getDataRAPropMot()).doubleValue();
			refDecDegrees  = Double.valueOf(getDataDecDegrees()).doubleValue();
			refDecMinute  = Double.valueOf(getDataDecMinute()).doubleValue();
			refDecSecond  = Double.valueOf(getDataDecSecond()).doubleValue();
			refDecPropMot  = Double.valueOf(getDataDecPropMot()).doubleValue();

			scienceDecSign = true;		// not negative
				// The sign is read from the text, not the parsed value, because degrees "-00"
				// parse to a number that compares equal to zero. The sign would otherwise be lost
				// for declinations between 0 and -1 degree.
				if (scienceObjectPanel.getDataDecDegrees().indexOf("-") != -1) scienceDecSign = false;
			refDecSign = true;		// not negative
				if (getDataDecDegrees().indexOf("-") != -1) refDecSign = false;
	
			res = JnpsUTILS.computeAngularSeparationWithProperMotion(scienceRAHour, scienceRAMinute,  scienceRASecond,  scienceRAPropMot, scienceDecSign, scienceDecDegrees, scienceDecMinute, scienceDecSecond, scienceDecPropMot, refRAHour, refRAMinute, refRASecond, refRAPropMot, refDecSign, refDecDegrees, refDecMinute, refDecSecond, refDecPropMot, scienceEpochValue, epochObs);
		}
		catch (Exception e) {
			// Any value that cannot be parsed, including an empty proper motion field, gives a
			// separation of 0.0 instead of an error.
			return 0.0;
		}

		return res;
	}


	private void loadTrackingTable() {
	
     fc.setDialogTitle("Load tracking table from file");
    if (fc.showOpenDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {

	    File f = fc.getSelectedFile();
			String fileName = f.getName();
	    if (!f.exists()) {
				JOptionPane.showMessageDialog(parentFrame,
					"File '"+fileName+"' does not exist !",
					"File not found", JOptionPane.ERROR_MESSAGE);
		    return;
		  }

    	// free up objects
		  trackingFileAttached = false;
			viewTrackTable.setEnabled(false);
    	utcHms.removeAllElements();
    	utcSec.removeAllElements();
			offsetAlpha.removeAllElements();
			offsetDelta.removeAllElements();

			try {
				// Every early return below closes the reader first. An IOException from the read
				// goes to the catch at the end.
				BufferedReader in = new BufferedReader( new FileReader(f) );
				String line;
				int nbLine = 0;

				while ((line = in.readLine()) != null) 
				{
					nbLine++;
					// Tabs become spaces so the tokenizer below, which splits only on spaces, also
					// handles tab-separated columns.
					line = line.replaceAll("\t"," ");
					// Every physical line counts toward the limit, including comments and blank
					// lines, so a file of more than 128 lines is refused even if it holds fewer
					// data rows.
					if (nbLine > NB_TENTRIES_MAX) {
						JOptionPane.showMessageDialog(parentFrame,
							"The tracking table is too long !\n(max = "+NB_TENTRIES_MAX+"entries)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}
					
					// Lines starting with '#' and blank lines are skipped. Because a skipped line
					// is never blank, nextToken below always finds a first token.
					if ((line.startsWith("#") || line.trim().length() == 0)) {
						continue;
					}
				
					StringTokenizer st = new StringTokenizer(line," ");
					String col2;
					double val3;
					double val1;
					double val2;
			
					// 1st column UTC time hhmmss.ss, without sign and padding 0
					try {
						col2 = st.nextToken();
						val3 = Double.valueOf(col2.substring(0,2)).doubleValue() * 3600.0 +
								 Double.valueOf(col2.substring(2,4)).doubleValue() * 60.0 +
								 Double.valueOf(col2.substring(4)).doubleValue();
					}
					catch (NumberFormatException | StringIndexOutOfBoundsException e) {
						JOptionPane.showMessageDialog(parentFrame,
							"Format error at line "+nbLine+" while reading tracking file !\n" +
							"(first column should be UTC time in hhmmss.ss format)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}
					
					// A leading sign marks an offset value, not a time, so a line whose first
					// column is signed is refused as a shifted row.
					if (col2.startsWith("+") || col2.startsWith("-")) {
						JOptionPane.showMessageDialog(parentFrame,
							"Format error at line "+nbLine+" while reading tracking file !\n" +
							"(first column should be UTC time in hhmmss.ss format)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}
										
					// 2nd column Alpha offset
					try {
						val1 = Double.valueOf(st.nextToken()).doubleValue();
					}
					catch (NumberFormatException | NoSuchElementException e) {
						JOptionPane.showMessageDialog(parentFrame,
							"Format error at line "+nbLine+" while reading tracking file !\n" +
							"(second column should be RA offset in arcseconds)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}
					// The RA offset is stored before the DEC column and the distance are checked.
					// If the load stops with an error, the four vectors keep the entries read so
					// far while trackingFileAttached stays false.
					offsetAlpha.addElement(new Double(val1));							
					
					// 3rd column Delta offset
					try {
						val2 = Double.valueOf(st.nextToken()).doubleValue();
					}
					catch (NumberFormatException | NoSuchElementException e) {
						JOptionPane.showMessageDialog(parentFrame,
							"Format error at line "+nbLine+"while reading tracking file !\n" +
							"(third column should be DEC offset in arcseconds)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}
					offsetDelta.addElement(new Double(val2));						
					
					// If distance is too large
					if (Math.sqrt(val1*val1 + val2*val2) > 60.0) {
						JOptionPane.showMessageDialog(parentFrame,
							"The alpha/delta offset ("+val1+"/"+val2+") is out of allowed range !\n" +
							"The angular distance between the reference object and the target must be\n" +
							"less than 60.0 arcseconds",
							"Out of range", JOptionPane.ERROR_MESSAGE);
						in.close();
						return;
					}					
					
					// Check UTC
					if (utcSec.size() > 0) {
						// Shift +24h
						if (val3 < ((Double)utcSec.lastElement()).doubleValue()) val3 += 86400.0;
						// Difference is nul or more than 24 hours
						if (val3 - ((Double)utcSec.elementAt(0)).doubleValue() > 86400.0 ||
							  val3 - ((Double)utcSec.lastElement()).doubleValue() == 0) {
							JOptionPane.showMessageDialog(parentFrame,
							"Error while reading tracking file!\n(UTC must be in strict ascending order)\n",
							"Error", JOptionPane.ERROR_MESSAGE);
							in.close();
							return;
						}
					}
					// utcSec and utcHms grow only after a line passes every check. offsetAlpha and
					// offsetDelta grow earlier, as soon as each column parses.
					utcSec.addElement(new Double(val3));      	
					// Despite its name, utcHms stores the seconds value as text, for example
					// "45045.5", not the original hhmmss.ss token.
					utcHms.addElement(String.valueOf(val3));      	
				}
				
				in.close();
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(parentFrame,
					"Could not attach tracking table from file '"+fileName+"' !",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			System.out.println("** Tracking data **");
			for (int i=0; i<utcSec.size(); i++) System.out.println("UTC = "+utcSec.elementAt(i)+" alpha = "+offsetAlpha.elementAt(i)+" delta = "+offsetDelta.elementAt(i));

			// The table is marked attached only after the whole file has been read without error.
			trackingFileAttached = true;
			convertOpt = true;
			viewTrackTable.setEnabled(true);
			// Loading a table counts as an edit, so the Update button turns red until the object
			// is updated.
			setChanged(true);
    }  // if open file
	}  // loadTrackingTable

} // JnpsREF_OBJECT_PANEL class
