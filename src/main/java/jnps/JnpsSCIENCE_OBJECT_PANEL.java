/*
 * Swing panel that edits the science target and instrument setup: name, RA/DEC, proper motions,
 * epoch, equinox, CONICA filter with its linked wavelength, and optional Strehl and transmission
 * limits. Filter names and wavelengths sit in two parallel lists filled through addFilterElement
 * and addLambdaElement, and the combo index picks the wavelength shown. Most numeric fields use
 * TargetDocument. While userEdit is true, it asks for confirmation when reference objects are
 * already optimized, then either copies every field into the shared science object with
 * updateScienceObject or reverts the fields with updatePanel. Edits to the coordinate,
 * proper-motion and epoch fields also recompute the angular separation of each reference object in
 * the table and in the reference panel. Until setExternalReferences supplies the table, its object
 * list and the reference panel, typed text in TargetDocument fields is dropped.
 */
package jnps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/******************************************************************************
 *
 *
 * A GUI class which allows to manipulate the configuration of the science
 * target 
 *
*/

public class JnpsSCIENCE_OBJECT_PANEL extends JPanel {

	private static final long serialVersionUID = -7227474468225132930L;
	/**
	 * Filter names in combo order; element i pairs with element i of lambdaValues, and updatePanel
	 * and getFilterIndex look names up here.
	 */
	private Vector filterValues = new Vector(1,1);
	private String filterDefaultValue;
	/**
	 * Wavelengths in the same order as filterValues. The filter listener passes each element to
	 * DecimalFormat.format, so elements must be Numbers; updatePanel matches them with equals
	 * against a Double, so a stored 2.2 is found only if the element is a Double equal to 2.2.
	 */
	private Vector lambdaValues = new Vector(1,1);
	private String lambdaDefaultValue;
	/**
	 * Shared model that updateScienceObject writes and updatePanel reads; the ID listener also
	 * writes the name into it on every keystroke.
	 */
	private JnpsSCIENCE_OBJECT scienceObj = null;
	/**
	 * Set only by setExternalReferences; while objectList is null, TargetDocument drops user
	 * typing and setMetaObjModified does nothing.
	 */
	private JnpsOBJECT_TABLE objTable = null; 
	private Vector objectList = null;
	/**
	 * When false, TargetDocument inserts and removes text directly and setMetaObjModified returns
	 * at once; code that fills fields programmatically clears it first and sets it back to true
	 * afterwards, so only keystrokes reach the confirmation dialog.
	 */
	private boolean userEdit = true;
	private JTextField epochVal = new JTextField(new TargetDocument(),"2000.0",6);
	/**
	 * Uses a default document, not TargetDocument, so equinox edits bypass the optimization dialog
	 * and the coordinate listener; the value reaches scienceObj only when updateScienceObject
	 * runs.
	 */
	private JTextField equinoxVal = new JTextField("2000.0",6);
	/**
	 * Also a default document; objIDTextListener copies each change of the name straight into
	 * scienceObj.
	 */
	private JTextField objIDVal = new JTextField("",13);
	private JTextField raHourVal = new JTextField(new TargetDocument(),"",3);
	private JTextField raMinuteVal = new JTextField(new TargetDocument(),"",2);
	private JTextField raSecondVal = new JTextField(new TargetDocument(),"",4);
	private JTextField decDegreesVal = new JTextField(new TargetDocument(),"",3);
	private JTextField decMinuteVal = new JTextField(new TargetDocument(),"",2);
	private JTextField decSecondVal = new JTextField(new TargetDocument(),"",4);
	private JTextField pmRAVal = new JTextField(new TargetDocument(),"",5); 
	private JTextField pmDecVal = new JTextField(new TargetDocument(),"",5);
	/**
	 * Read-only except when the "free" filter is chosen; the filter listener writes the selected
	 * filter's wavelength here.
	 */
	private JTextField obsWavelengthVal = new JTextField(new TargetDocument(),"",6);
	private JTextField minStrehlVal = new JTextField(new TargetDocument(),"",4);
	private JTextField minTransmissionVal = new JTextField(new TargetDocument(),"",4);
	private JComboBox scienceFilterVal = new JComboBox();
	/**
	 * US symbols fix '.' as the decimal separator whatever the default locale is; with the three
	 * minimum fraction digits set by the filter listener, 2.2 is shown as "2.200".
	 */
	private DecimalFormat nf = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
	private JnpsREF_OBJECT_PANEL refObjectPanel = null;
	/**
	 * Alias for this panel, used inside the inner listener classes where this refers to the
	 * listener; coordsTextListener passes it to updateAngularSeparation.
	 */
	private JnpsSCIENCE_OBJECT_PANEL thisObject = null;
	/**
	 * row3 holds the optional Strehl and transmission limits and is shown or hidden by
	 * setExpertMode; row2 stays empty until addAOConfigPanels fills it.
	 */
	private JPanel row3 = new JPanel();
	private JPanel row2 = new JPanel();
	private JFrame parentFrame;

	/**
	 * Builds the layout, attaches the ID listener, resets the fields, and only then attaches the
	 * filter and coordinate listeners, so the resetting in resetValues fires neither of them.
	 * scienceObj is stored before resetValues so the already attached ID listener has an object to
	 * write into.
	 */
	JnpsSCIENCE_OBJECT_PANEL(JFrame parentFrame,JnpsSCIENCE_OBJECT scienceObj) {
		thisObject = this;
		thisObject.parentFrame = parentFrame;
		// The field initializer's "2000.0" went through TargetDocument while userEdit was true and
		// objectList null, so it was dropped; turning userEdit off lets this insert reach the
		// document.
		userEdit = false;
		epochVal.setText("2000.0");
		userEdit = true;
		int hGap = 5, vGap = 5;
		
		JPanel filterPanel = new JPanel();
		JPanel wavelengthPanel = new JPanel();
		JPanel strehlPanel = new JPanel();
		JPanel transmissionPanel = new JPanel();
		JPanel topRow = new JPanel();
		JPanel objIDPanel = new JPanel();
		JPanel epochPanel = new JPanel();
		JPanel equinoxPanel = new JPanel();
		JPanel coordsGrid = new JPanel();
		JPanel RAPanel = new JPanel();
		JPanel decPanel = new JPanel();
		JPanel pmRAPanel = new JPanel();
		JPanel pmDecPanel = new JPanel();
		JLabel objNameLabel = new JLabel("Target Name:",SwingConstants.RIGHT);
		JLabel epochLabel = new JLabel("Epoch:",SwingConstants.RIGHT);
		JLabel equinoxLabel = new JLabel("Equinox:",SwingConstants.RIGHT);
		JLabel RALabel = new JLabel("RA:",SwingConstants.RIGHT);
		JLabel RAColonLabel1 = new JLabel(":",SwingConstants.CENTER);
		JLabel RAColonLabel2 = new JLabel(":",SwingConstants.CENTER);
		JLabel decLabel = new JLabel("DEC:",SwingConstants.RIGHT);
		JLabel decColonLabel1 = new JLabel(":",SwingConstants.CENTER);
		JLabel decColonLabel2 = new JLabel(":",SwingConstants.CENTER);
		JLabel pmRALabel = new JLabel("Prop. Mot. RA:",SwingConstants.RIGHT);
		JLabel pmDecLabel = new JLabel("Prop. Mot. DEC:",SwingConstants.RIGHT);
		JLabel pmRAUnitLabel = new JLabel("arcsec/year",SwingConstants.LEFT);
		JLabel pmDecUnitLabel = new JLabel("arcsec/year",SwingConstants.LEFT);
		JLabel filterLabel = new JLabel("CONICA Filter",SwingConstants.RIGHT);
		JLabel lambdaLabel = new JLabel("Observing Wavelength",SwingConstants.RIGHT);
		JLabel lambdaUnitLabel = new JLabel("microns",SwingConstants.LEFT);
		JLabel strehLabel = new JLabel("Optional Constraints:      Min. Strehl:",SwingConstants.RIGHT);
		JLabel strehUnitLabel = new JLabel("%",SwingConstants.LEFT);
		JLabel transmissionLabel = new JLabel("Min. Transmission:",SwingConstants.RIGHT);
		JLabel transmissionUnitLabel = new JLabel("%",SwingConstants.LEFT);
		
		this.scienceObj = scienceObj;

		/*
		 * Layout of the panel
		 */
		filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hGap,vGap));
		filterPanel.add(filterLabel);
		filterPanel.add(scienceFilterVal);
		wavelengthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		wavelengthPanel.add(lambdaLabel);
		wavelengthPanel.add(obsWavelengthVal);
		wavelengthPanel.add(lambdaUnitLabel);
		obsWavelengthVal.setEditable(false); // strictly driven by the filter selection
		strehlPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hGap,vGap));
		strehlPanel.add(strehLabel);
		strehlPanel.add(minStrehlVal);
		strehlPanel.add(strehUnitLabel);
		transmissionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		transmissionPanel.add(transmissionLabel);
		transmissionPanel.add(minTransmissionVal);
		transmissionPanel.add(transmissionUnitLabel);
		
		objIDPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		objIDPanel.add(objNameLabel);
		objIDPanel.add(objIDVal);
		objIDTextListener objIDListener = new objIDTextListener();
		objIDVal.getDocument().addDocumentListener(objIDListener);
		epochPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		epochPanel.add(epochLabel);
		epochPanel.add(epochVal);
		equinoxPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		equinoxPanel.add(equinoxLabel);
		equinoxPanel.add(equinoxVal);
		RAPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		raHourVal.setHorizontalAlignment(JTextField.RIGHT);
		RAPanel.add(RALabel);
		RAPanel.add(raHourVal);
		RAPanel.add(RAColonLabel1);
		RAPanel.add(raMinuteVal);
		RAPanel.add(RAColonLabel2);
		RAPanel.add(raSecondVal);
		decPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		decDegreesVal.setHorizontalAlignment(JTextField.RIGHT);
		decPanel.add(decLabel);
		decPanel.add(decDegreesVal);
		decPanel.add(decColonLabel1);
		decPanel.add(decMinuteVal);
		decPanel.add(decColonLabel2);
		decPanel.add(decSecondVal);
		pmRAPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		pmRAPanel.add(pmRALabel);
		pmRAPanel.add(pmRAVal);
		pmRAPanel.add(pmRAUnitLabel);
		pmDecPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hGap,vGap));
		pmDecPanel.add(pmDecLabel);
		pmDecPanel.add(pmDecVal);
		pmDecPanel.add(pmDecUnitLabel);
		
		topRow.setLayout(new BoxLayout(topRow,BoxLayout.X_AXIS));
		topRow.add(filterPanel);
		topRow.add(Box.createHorizontalGlue());
		topRow.add(wavelengthPanel);
		row3.setLayout(new BoxLayout(row3,BoxLayout.X_AXIS));
		row3.add(strehlPanel);
		row3.add(Box.createHorizontalGlue());
		row3.add(transmissionPanel);
		pmRAPanel.setMaximumSize(new Dimension(Short.MAX_VALUE,12));
		pmDecPanel.setMaximumSize(new Dimension(Short.MAX_VALUE,12));
		// Three rows of two cells, filled left to right: name | epoch and equinox, RA | RA proper
		// motion, DEC | DEC proper motion.
		coordsGrid.setLayout(new GridLayout(3,2));
		JPanel epochEquinoxPanel = new JPanel(new GridLayout(1,2));
		epochEquinoxPanel.add(epochPanel);
		epochEquinoxPanel.add(equinoxPanel);
		coordsGrid.add(objIDPanel);
		coordsGrid.add(epochEquinoxPanel);
		coordsGrid.add(RAPanel);
		coordsGrid.add(pmRAPanel);
		coordsGrid.add(decPanel);
		coordsGrid.add(pmDecPanel);
		
		// Stacked vertically: filter and wavelength, the AO configuration row, the optional
		// constraints, a 10-pixel gap, then the coordinate grid.
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.add(topRow);
		this.add(row2);
		this.add(row3);
		this.add(Box.createRigidArea(new Dimension(0,10)));
		this.add(coordsGrid);

		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(80,80,80)),
				"Target & Instrument Setup"));
		
		// ToolTips for major parameters
		objIDVal.setToolTipText("Target name");
		raHourVal.setToolTipText("Right Ascension of target (hh:mm:ss.dd)");
		raMinuteVal.setToolTipText("Right Ascension of target (hh:mm:ss.dd)");
		raSecondVal.setToolTipText("Right Ascension of target (hh:mm:ss.dd)");
		decDegreesVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		decMinuteVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		decSecondVal.setToolTipText("Declination of target (+/- dd:mm:ss.dd)");
		pmRAVal.setToolTipText("Proper motion for Right Ascension (in arcsec/year)");
		pmDecVal.setToolTipText("Proper motion for Declination (in arcsec/year)");
		obsWavelengthVal.setToolTipText("Observing wavelength (linked to CONICA filter)");
		minStrehlVal.setToolTipText("Required minimum Strehl on target, at observing wavelength (optional)");
		minTransmissionVal.setToolTipText("Required minimum transmission to CONICA, at observing wavelength (optional)");
		scienceFilterVal.setToolTipText("Choose a filter for CONICA (impacts observing wavelength)");
		epochVal.setHorizontalAlignment(JTextField.RIGHT);
		equinoxVal.setHorizontalAlignment(JTextField.RIGHT);
		epochVal.setToolTipText("Epoch: e.g. 1950.0, 2000.0");
		equinoxVal.setToolTipText("Equinox: e.g. 1950.0, 2000.0");
		
		// Text that this writes into TargetDocument fields with userEdit true is dropped because
		// objectList is still null, but defaultValues turns userEdit off for the values it sets,
		// so the constraints still get "0.0".
		resetValues(); // sets the default entries in text fields
	
		/*
		 * Action listener: when user selects a filter in the combobox
		 */
		scienceFilterVal.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.DESELECTED) return; // only react to selections
				if (scienceFilterVal.getSelectedIndex() != -1) {
					// Set on every selection, so listed wavelengths always show three decimals,
					// e.g. 1.65 as "1.650".
					nf.setMinimumFractionDigits(3);
					// The filter index is also the index into lambdaValues, so both lists must be
					// filled in the same order and kept the same length. The wavelength follows the
					// filter without a dialog; setMetaObjModified below asks once for both.
					boolean edit = userEdit;
					userEdit = false;
					obsWavelengthVal.setText(nf.format(getLambdaValueAt(scienceFilterVal.getSelectedIndex())));
					// Restores the caller's state: when updatePanel or defaultValues selected the
					// filter, userEdit stays false and setMetaObjModified below returns without
					// prompting.
					userEdit = edit;
					if (!scienceFilterVal.getSelectedItem().equals("free")) obsWavelengthVal.setEditable(false); // strictly driven by the filter selection unless "free" is selected
					else obsWavelengthVal.setEditable(true);
					// Pushes the new filter and wavelength into scienceObj, with the confirmation
					// dialog if any reference is optimized; on cancel updatePanel restores the
					// previous filter.
					setMetaObjModified();
				}
			}
		});
		
		/*
		 * Action listener: when user changes any field in the coordinate section
		 */
		coordsTextListener coordsListener = new coordsTextListener();
		// Only the RA, DEC, both proper-motion fields and the epoch trigger separation updates;
		// the name, equinox, filter and constraint fields do not.
		raHourVal.getDocument().addDocumentListener(coordsListener);
		raMinuteVal.getDocument().addDocumentListener(coordsListener);
		raSecondVal.getDocument().addDocumentListener(coordsListener);
		pmRAVal.getDocument().addDocumentListener(coordsListener);
		decDegreesVal.getDocument().addDocumentListener(coordsListener);
		decMinuteVal.getDocument().addDocumentListener(coordsListener);
		decSecondVal.getDocument().addDocumentListener(coordsListener);
		pmDecVal.getDocument().addDocumentListener(coordsListener);
		epochVal.getDocument().addDocumentListener(coordsListener);
		
	}
	
	/**
	 * Keeps the science object's name in step with the text field on every insert and removal,
	 * whatever userEdit is and without the optimization check.
	 */
	class objIDTextListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			scienceObj.setIDValue(objIDVal.getText());
			
		}
		public void removeUpdate(DocumentEvent e) {
			scienceObj.setIDValue(objIDVal.getText());
		}
		public void changedUpdate(DocumentEvent e) {
			// the plain text components don't fire these events (we use a PlainDocument)
		}
	}
	
	/*
	 * Constraint on target coordinates edits by user
	 */

	protected class coordsTextListener implements DocumentListener
	{
		/**
		 * Runs after the document changes, for keystrokes and programmatic setText alike; a
		 * setText that replaces non-empty text fires a removal and then an insertion, so the work
		 * runs twice. For each meta object i it recomputes its reference object's separation from
		 * this target and writes the distance into table row i, so list order must match table row
		 * order.
		 */
		public void insertUpdate(DocumentEvent e) {
			for (int i=0;i<objectList.size();i++) {
				JnpsMETA_OBJECT metaObj = (JnpsMETA_OBJECT) objectList.elementAt(i);
				metaObj.getRefObject().updateAngularSeparation(thisObject); // update meta object and reference object
				objTable.updateRowDistance(i,new Double(metaObj.getRefObject().getDistanceValue()));
			}
			// The reference panel's changed flag is saved and restored so a recomputed separation
			// alone does not mark that panel as edited by the user.
			boolean changed = refObjectPanel.isChanged();
			refObjectPanel.updateAngularSeparation(); // update reference object panel
			refObjectPanel.setChanged(changed); // leave unchanged the changed state of the reference object panel
		}
		/**
		 * Same update as insertUpdate, for deletions.
		 */
		public void removeUpdate(DocumentEvent e) {
			for (int i=0;i<objectList.size();i++) {
				JnpsMETA_OBJECT metaObj = (JnpsMETA_OBJECT) objectList.elementAt(i);
				metaObj.getRefObject().updateAngularSeparation(thisObject); // update meta object and reference object
				objTable.updateRowDistance(i,new Double(metaObj.getRefObject().getDistanceValue()));
			}
			boolean changed = refObjectPanel.isChanged();
			refObjectPanel.updateAngularSeparation(); // update reference object panel
			refObjectPanel.setChanged(changed); // leave unchanged the changed state of the reference object panel
		}
		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	/**
	 * Document for target fields that keeps a user edit from silently invalidating existing
	 * optimizations. A user change is dropped if no object list is set yet. Otherwise, if any meta
	 * object is optimized, a dialog offers two choices: apply the change and clear those
	 * optimizations, or cancel and revert the panel from scienceObj.
	 */
	protected class TargetDocument extends PlainDocument {
		private static final long serialVersionUID = -864326638002526106L;

		@Override
		public void insertString(int offset, String str, AttributeSet attributes)
	    throws BadLocationException {
	    	if (!userEdit) { // programmatic update of the panel
	    		super.insertString(offset,str,attributes);
	    		return;
	    	}
	    	
	    	// Before setExternalReferences has run, the typed text is discarded.
	    	if (objectList == null) return;
	    	
	    	// Counts optimized meta objects; only whether the count exceeds zero matters.
	    	int countOptim = 0;
	    	for (int i=0;i<objectList.size();i++) { // check for any optimized reference 
				if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
					countOptim++;
				}
	    	}
	    	Object[] options = { "Modify target", "Cancel changes" };
	    	if (countOptim > 0) { // if optimization performed, we need to clear it !
				// With a custom options array showOptionDialog returns the index of the chosen
				// button, so "Modify target" (index 0) equals YES_OPTION; "Cancel changes" or
				// closing the dialog goes to the revert branch.
				if (JOptionPane.showOptionDialog(parentFrame,
						"At least one optimization was performed. Modifying\n"+
						"the target will require to ask for a new\n" +
						"optimization for the concerned reference object(s).\n\n" +
						"Do you want to proceed or cancel your changes ?", 
						"Change target", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
				            null, options, options[0]) == JOptionPane.YES_OPTION) { 
					// Inserts first so updateScienceObject reads the new text, then clears the
					// optimized rows, which now refer to a changed target.
					super.insertString(offset,str,attributes);
					updateScienceObject();
					for (int i=0;i<objectList.size();i++) { // Ok, we clear all previous optimizations for this target
						if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
							objTable.clear(i);
						}
					}
				}
				else { // user cancel changes => we revert the panel to related attributes
					// The text is not inserted; updatePanel rewrites every field from scienceObj
					// with userEdit off, discarding this edit.
					updatePanel();
				}
	    	}
			else {
				// No optimization to lose: apply the edit and copy all fields into scienceObj at
				// once.
				super.insertString(offset,str,attributes);
				updateScienceObject();
			}
	    }
	    
		/**
		 * Mirror of insertString for deletions, covering Backspace, Delete and the removal half of
		 * a setText.
		 */
		@Override
	    public void remove(int offset, int len)
	    throws BadLocationException {
	    	if (!userEdit) { // programmatic update of the panel
	    		super.remove(offset,len);
	    		return;
	    	}
	    	
	    	if (objectList == null) return;
	    	
	    	int countOptim = 0;
	    	for (int i=0;i<objectList.size();i++) { // check for any previous optimization
				if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
					countOptim++;
				}
			}
	    	Object[] options = { "Modify target", "Cancel changes" };
	    	if (countOptim > 0) { // if optimization performed, we need to clear it !
				if (JOptionPane.showOptionDialog(parentFrame,
						"At least one optimization was performed. Modifying\n"+
						"the target will require to ask for a new\n" +
						"optimization for the concerned reference object(s).\n\n" +
						"Do you want to proceed or cancel your changes ?", 
						"Change target", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
				            null, options, options[0]) == JOptionPane.YES_OPTION) { 
					// Removes first so updateScienceObject sees the shortened text.
					super.remove(offset,len);
					updateScienceObject();
					for (int i=0;i<objectList.size();i++) { // Ok, we clear all previous optimizations for this target
						if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
							objTable.clear(i);
						}
					}
				}
				else { // user cancel changes => we revert the panel to related attributes
					updatePanel();
				}
	    	}
			else {
				super.remove(offset,len);
				updateScienceObject();
			}
		}
	}
	
	/**
	 * Fills the row placed between the filter row and the constraint row, as two equal columns.
	 */
	public void addAOConfigPanels(JPanel leftPanel, JPanel rightPanel) {
		row2.setLayout(new GridLayout(1,2));
		row2.add(leftPanel);
		row2.add(rightPanel);
	}
	
	/**
	 * Returns defval for null, empty or unparsable text; e.g. ("1.5", 0.0) gives 1.5 and ("abc",
	 * 0.0) gives 0.0. Double.valueOf accepts surrounding whitespace and forms such as "1e3".
	 */
	private static double safeString2Double(String str, double defval) {
		double val;
		if (str == null || str.length() == 0) {
			val = defval;
		}
		else {
			try {
				val = Double.valueOf(str).doubleValue();
			}
			catch (NumberFormatException e) {
				val = defval;
			}
		}
		return val;
	}
	
	/**
	 * Copies every field into scienceObj, so one keystroke rewrites the whole object. RA and DEC
	 * go in as zero-padded concatenations without separators; empty or unparsable numbers become
	 * 0.0, and epoch and equinox fall back to 2000.0.
	 */
	public void updateScienceObject() {
		scienceObj.setIDValue(objIDVal.getText());
		
		String RA = raConcat();
		scienceObj.setRAValue(RA);
		String dec = decConcat();
		scienceObj.setDecValue(dec);
		
		String pmRA = pmRAVal.getText();
		scienceObj.setPmRAValue(safeString2Double(pmRA,0.0));
		
		String pmDec = pmDecVal.getText();
		scienceObj.setPmDecValue(safeString2Double(pmDec,0.0));
		
		String lambda = obsWavelengthVal.getText();
		scienceObj.setLambdaValue(safeString2Double(lambda,0.0));
			
		// The selected combo item is stored as the filter name; the cast relies on items being
		// Strings, as addFilterElement adds them.
		scienceObj.setFilterValue((String) scienceFilterVal.getSelectedItem());
			
		String strehlMin = minStrehlVal.getText();
		scienceObj.setMinStrehlValue(safeString2Double(strehlMin,0.0));
		
		String transMin = minTransmissionVal.getText();
		scienceObj.setMinTransmissionValue(safeString2Double(transMin,0.0));
		
		String epoch = epochVal.getText();
		scienceObj.setEpochValue(safeString2Double(epoch,2000.0));
		
		String equinox = equinoxVal.getText();
		scienceObj.setEquinoxValue(safeString2Double(equinox,2000.0));
		
	}
	
	/**
	 * Check before writing the parameter file: a non-empty target name, then the full formatVerif
	 * check including coordinates. Each failure shows its own dialog and returns false.
	 */
	public boolean checkForExport() {
		if (objIDVal.getText().length() == 0) {
			JOptionPane.showMessageDialog(parentFrame,"A name must be provided for the science target\n" +
					"when creating the parameter file for P2PP",
					"Missing information",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!formatVerif(true)) return false;
		return true;
	}
	
	/**
	 * Silent version of the coordinate checks. It returns false, without any dialog, for any empty
	 * field among RA, DEC, both proper motions and the epoch, for any unparsable number, and for
	 * any out-of-range value. Unlike formatVerif it requires the proper motions and ignores the
	 * equinox.
	 */
	public boolean coordinatesDefined() {
		if (raHourVal.getText().length() == 0 ||
				epochVal.getText().length() == 0 ||
				raMinuteVal.getText().length() == 0 ||
				raSecondVal.getText().length() == 0 ||
				pmRAVal.getText().length() == 0 ||
				pmDecVal.getText().length() == 0 ||
				decDegreesVal.getText().length() == 0 ||
				decMinuteVal.getText().length() == 0 ||
				decSecondVal.getText().length() == 0) {
			return false;
		}
		try {
			int raHour, raMin;
			double raSec;
			double pmRA;
			double pmDec;
			double epoch;
			raHour = Integer.valueOf(raHourVal.getText()).intValue();
			raMin = Integer.valueOf(raMinuteVal.getText()).intValue();
			raSec = Double.valueOf(raSecondVal.getText()).doubleValue();
			// Proper motions and epoch are parsed so that non-numeric text reaches the catch and
			// yields false; their values are not range-checked here.
			pmRA = Double.valueOf(pmRAVal.getText()).doubleValue();
			pmDec = Double.valueOf(pmDecVal.getText()).doubleValue();
			epoch = Double.valueOf(epochVal.getText()).doubleValue();
			// RA must lie within 0..23 h, 0..59 min and 0..59.99 s; e.g. 23:59:59.99 passes and
			// 24:00:00 fails.
			if (raHour<0 || raHour>23 || raMin<0 || raMin>59 || raSec<0 || raSec>59.99) {
				return false;
			}
			int decDeg, decMin;
			double decSec;
			decDeg = Integer.valueOf(decDegreesVal.getText()).intValue();
			decMin = Integer.valueOf(decMinuteVal.getText()).intValue();
			decSec = Double.valueOf(decSecondVal.getText()).doubleValue();
			if (decDeg<-90 || decDeg>90 || decMin<0 || decMin>59 || decSec<0  || decSec>59.99) {
				return false;
			}
			// At a pole, minutes and seconds must be zero: 90:00:00 and -90:00:00 pass, while
			// 90:00:01 and -90:30:00 fail.
			if (Math.abs(decDeg) == 90 && (decMin>0 || decSec>0)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Validates the panel, showing one error dialog for the first problem found and returning
	 * false. With checkCoord true it requires all RA/DEC fields, epoch and equinox, range-checks
	 * them, and limits any given proper motion to ±20 arcsec/year. In both modes it limits any
	 * non-empty Strehl (0–70 %), equinox and epoch (1850–2100) and transmission (0–80 %).
	 * Unparsable text ends in the generic "Wrong data type" dialog.
	 */
	public boolean formatVerif(boolean checkCoord) {
		try {
			if (checkCoord) {
				if (raHourVal.getText().length() == 0 ||
						raMinuteVal.getText().length() == 0 ||
						raSecondVal.getText().length() == 0 ||
						decDegreesVal.getText().length() == 0 ||
						decMinuteVal.getText().length() == 0 ||
						epochVal.getText().length() == 0 ||
						equinoxVal.getText().length() == 0 ||
						decSecondVal.getText().length() == 0) {
						JOptionPane.showMessageDialog(parentFrame,"Missing coordinates for Science Target !\n" +
								"Format for RA is 'hh:mm:ss.dd',\n" + 
								"DEC is '+/- dd:mm:ss.dd'",
								"Missing information",JOptionPane.ERROR_MESSAGE);
						return false;
					}
					int raHour, raMin;
					double raSec;
					raHour = Integer.valueOf(raHourVal.getText()).intValue();
					raMin = Integer.valueOf(raMinuteVal.getText()).intValue();
					raSec = Double.valueOf(raSecondVal.getText()).doubleValue();
					if (raHour<0 || raHour>23 || raMin<0 || raMin>59 || raSec<0 || raSec>59.99) {
						JOptionPane.showMessageDialog(parentFrame,"Right Ascension for the Science Target\n" +
								"should be in 'hh:mm:ss.dd' format:\n" + 
								"0 <= hh <= 23\n" + 
								"0 <= mm <= 59\n" + 
								"0 <= ss.dd <= 59.99",
								"Wrong format",JOptionPane.ERROR_MESSAGE);
						return false;
					}
					int decDeg, decMin;
					double decSec;
					decDeg = Integer.valueOf(decDegreesVal.getText()).intValue();
					decMin = Integer.valueOf(decMinuteVal.getText()).intValue();
					decSec = Double.valueOf(decSecondVal.getText()).doubleValue();
					if (decDeg<-90 || decDeg>90 || decMin<0 || decMin>59 || decSec<0  || decSec>59.99) {
						JOptionPane.showMessageDialog(parentFrame,"Declination for the Science Target\n" +
								"should be in 'dd:mm:ss.dd' format,\n" + 
								"between -90:00:00 and +90:00:00 :\n" + 
								"-90 <= dd <= 90\n" + 
								"0 <= mm <= 59\n" + 
								"0 <= ss.dd <= 59.99",							
								"Wrong format",JOptionPane.ERROR_MESSAGE);
						return false;
					}
					if (Math.abs(decDeg) == 90  && (decMin>0 || decSec>0)) {
						JOptionPane.showMessageDialog(parentFrame,"Declination for the Science Target\n" +
								"should be in 'dd:mm:ss.dd' format,\n" + 
								"between -90:00:00 and +90:00:00 :\n" + 
								"-90 <= dd <= 90\n" + 
								"0 <= mm <= 59\n" + 
								"0 <= ss.dd <= 59.99",							
								"Wrong format",JOptionPane.ERROR_MESSAGE);
						return false;						
					}
					// Epoch and equinox were just checked to be non-empty, so -1.0 here means text
					// such as "20x0" that does not parse; a literal "-1" is also reported here as
					// invalid.
					double epoch = safeString2Double(epochVal.getText(), -1.0);
					if (epoch == -1.0) {
						JOptionPane.showMessageDialog(parentFrame,"Epoch Value is invalid\n",							
								"Wrong format",JOptionPane.ERROR_MESSAGE);
						return false;						
					}
					double equinox = safeString2Double(equinoxVal.getText(), -1.0);
					if (equinox == -1.0) {
						JOptionPane.showMessageDialog(parentFrame,"Equinox Value is invalid\n",							
								"Wrong format",JOptionPane.ERROR_MESSAGE);
						return false;						
					}
					// Proper motions are optional: empty text skips the check, and
					// updateScienceObject stores 0.0 for them.
					if (pmRAVal.getText().length() != 0) {
						double pmRA;
						pmRA = Double.valueOf(pmRAVal.getText()).doubleValue();
						if (pmRA < -20.0 || pmRA > 20.0) {
							JOptionPane.showMessageDialog(parentFrame,"RA Proper Motion for the Science Target\n" +
									"is out of allowed range (+/- 20 arcsec/year)",
									"Out of range",JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					if (pmDecVal.getText().length() != 0) {
						double pmDec;
						pmDec = Double.valueOf(pmDecVal.getText()).doubleValue();
						if (pmDec < -20.0 || pmDec > 20.0) {
							JOptionPane.showMessageDialog(parentFrame,"DEC Proper Motion for the Science Target\n" +
									"is out of allowed range (+/- 20 arcsec/year)",
									"Out of range",JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
			}
			// These checks run even when checkCoord is false, so invalid constraint, epoch or
			// equinox text still fails.
			if (minStrehlVal.getText().length() != 0) {
				double minStrehl;
				minStrehl = Double.valueOf(minStrehlVal.getText()).doubleValue();
				if (minStrehl < 0.0 || minStrehl > 70.0) {
					JOptionPane.showMessageDialog(parentFrame,"Wrong value for minimum Strehl ! (0 to 70 %)",
							"Out of range",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (equinoxVal.getText().length() != 0) {
				double equinox;
				equinox = Double.valueOf(equinoxVal.getText()).doubleValue();
				if (equinox < 1850.0 || equinox > 2100.0) {
					JOptionPane.showMessageDialog(parentFrame,"Wrong value for Equinox ! (1850..2100)",
							"Out of range",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (epochVal.getText().length() != 0) {
				double epoch;
				epoch = Double.valueOf(epochVal.getText()).doubleValue();
				if (epoch < 1850.0 || epoch > 2100.0) {
					JOptionPane.showMessageDialog(parentFrame,"Wrong value for Epoch ! (1850..2100)",
							"Out of range",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (minTransmissionVal.getText().length() != 0) {
				double minTrans;
				minTrans = Double.valueOf(minTransmissionVal.getText()).doubleValue();
				if (minTrans < 0.0 || minTrans >  80.0) {
					JOptionPane.showMessageDialog(parentFrame,"Wrong value for minimum transmission ! (0 to 80 %)",
							"Out of range",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} catch (Exception e) {
			// Reached when Integer.valueOf or Double.valueOf rejects the text; e.g. an RA hour of
			// "7.5" cannot be parsed as an int and lands here.
			e.printStackTrace();
			JOptionPane.showMessageDialog(parentFrame,"Wrong data type in information for the Science Target !\n" +
					"(check for non-numerical characters in your inputs)",
					"Wrong data type",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Clears the target fields and restores the default filter, wavelength and zero constraints
	 * through defaultValues; epoch and equinox are left as they are. With userEdit true,
	 * TargetDocument routes these changes through the optimization check, which is why clearAll
	 * turns userEdit off first. The "0" written to the constraints is replaced by "0.0" in
	 * defaultValues.
	 */
	public void resetValues() {
		objIDVal.setText("");
		raHourVal.setText("");
		raMinuteVal.setText("");
		raSecondVal.setText("");
		decDegreesVal.setText("");
		decMinuteVal.setText("");
		decSecondVal.setText("");
		pmRAVal.setText("");
		pmDecVal.setText("");
		minStrehlVal.setText("0");
		minTransmissionVal.setText("0");
		defaultValues();
	}
	
	public JnpsSCIENCE_OBJECT getScienceObject() {
		return this.scienceObj;
	}
	
	public void setScienceObject(JnpsSCIENCE_OBJECT scienceObj) {
		this.scienceObj = scienceObj;
	}
	
	/**
	 * Rewrites every field from scienceObj with userEdit off, so TargetDocument neither prompts
	 * nor calls updateScienceObject. The filter is chosen by its stored name if filterValues holds
	 * it, else by the index of a wavelength equal to the stored one, else "free". For example,
	 * name "" and wavelength 2.2 with 2.2 at index 3 selects index 3. Each setText still fires the
	 * ID and coordinate listeners.
	 */
	public void updatePanel() {
		// update TextField and combo with values from the science object
		userEdit = false;
		setScObjId(scienceObj.getIDValue());
		String filter = new String(scienceObj.getFilterValue().trim());
		if (filter.length() != 0 && filterValues.indexOf(filter) != -1) {
			scienceFilterVal.setSelectedItem(filter);
		}
		else {
			Double val = Double.valueOf(scienceObj.getLambdaValue());
			if (lambdaValues.indexOf(val) != -1) {
				scienceFilterVal.setSelectedIndex(lambdaValues.indexOf(val));
			}
			else scienceFilterVal.setSelectedItem("free");
		}
		if (!scienceFilterVal.getSelectedItem().equals("free")) obsWavelengthVal.setEditable(false); // strictly driven by the filter selection unless "free" is selected
		else {
			obsWavelengthVal.setEditable(true);
			// For "free" the filter listener wrote that entry's list wavelength; this replaces it
			// with the value stored in scienceObj.
			obsWavelengthVal.setText(nf.format(scienceObj.getLambdaValue())); // the wavelength typed for "free"
		}
		raHourVal.setText(scienceObj.getRAHourValue());
		raMinuteVal.setText(scienceObj.getRAMinuteValue());
		raSecondVal.setText(scienceObj.getRASecondValue());
		decDegreesVal.setText(scienceObj.getDecDegreesValue());
		decMinuteVal.setText(scienceObj.getDecMinuteValue());
		decSecondVal.setText(scienceObj.getDecSecondValue());
		pmRAVal.setText(String.valueOf(scienceObj.getPmRAValue()));
		pmDecVal.setText(String.valueOf(scienceObj.getPmDecValue()));
		minStrehlVal.setText(String.valueOf(scienceObj.getMinStrehlValue()));
		minTransmissionVal.setText(String.valueOf(scienceObj.getMinTransmissionValue()));
		epochVal.setText(String.valueOf(scienceObj.getEpochValue()));
		equinoxVal.setText(String.valueOf(scienceObj.getEquinoxValue()));
		userEdit = true;
	}
	
	public String getScObjId() {
		return objIDVal.getText();
	}
	
	public void setScObjId(String id) {
		objIDVal.setText(id);
	}
	
	/**
	 * Pads a one-digit hour to two digits for the concatenated RA: "5" gives "05", "12" stays
	 * "12", and empty text gives "".
	 */
	public String getDataRAHour() {
		if (raHourVal.getText().length() != 0) {
			StringBuffer raHour = new StringBuffer(raHourVal.getText());
			if (raHour.length() == 1) // add a "0" if top digit stripped
				raHour.insert(0,"0");
			return raHour.toString();
		}
		else return "";
	}
	
	public String getDataRAMinute() {
		if (raMinuteVal.getText().length() != 0) {
			StringBuffer raMin = new StringBuffer(raMinuteVal.getText());
			if (raMin.length() == 1) // add a "0" if top digit stripped
				raMin.insert(0,"0");
			return raMin.toString();
		}
		else return "";
	}
	
	/**
	 * Pads when the seconds have a single digit before the point or are one digit alone: "7.25"
	 * gives "07.25", "7" gives "07", and "12.5" is unchanged.
	 */
	public String getDataRASecond() {
		if (raSecondVal.getText().length() != 0) {
			StringBuffer raSec = new StringBuffer(raSecondVal.getText());
			if (raSecondVal.getText().indexOf('.') == 1 || raSec.length() == 1) // add a "0" if top digit stripped
				raSec.insert(0,"0");
			return raSec.toString();
		}
		else return "";
	}
	
	public String getDataEpoch() {
		return epochVal.getText();
	}
	
	public void setDataRAHour(String val) {
		raHourVal.setText(val);
	}
	
	public void setDataRAMinute(String val) {
		raMinuteVal.setText(val);
	}
	
	public void setDataRASecond(String val) {
		raSecondVal.setText(val);
	}
	
	/**
	 * Keeps a leading sign and pads a single digit after it: "-5" gives "-05", "+5" gives "+05",
	 * "5" gives "05", and "-12" is unchanged. charAt(0) is read only after the empty check.
	 */
	public String getDataDecDegrees() {
		if (decDegreesVal.getText().length() != 0) {
			StringBuffer decDeg = new StringBuffer(decDegreesVal.getText());
			char sign = decDeg.charAt(0);
			if (sign=='+' || sign=='-') {
				if (decDeg.length() == 2)	 // add a "0" if top digit stripped
					decDeg.insert(1,"0");
			}
			else
			if (decDeg.length() == 1)	 // add a "0" if top digit stripped
				decDeg.insert(0,"0");
			return decDeg.toString();
		}
		else return "";
	}
	
	public String getDataDecMinute() {
		if (decMinuteVal.getText().length() != 0) {
			StringBuffer decMin = new StringBuffer(decMinuteVal.getText());
			if (decMin.length() == 1) // add a "0" if top digit stripped
				decMin.insert(0,"0");
			return decMin.toString();
		}
		else return "";
	}
	
	/**
	 * Same padding rule as getDataRASecond: "3.5" gives "03.5".
	 */
	public String getDataDecSecond() {
		if (decSecondVal.getText().length() != 0) {
			StringBuffer decSec = new StringBuffer(decSecondVal.getText());
			if (decSecondVal.getText().indexOf('.') == 1 || decSec.length() == 1) // add a "0" if top digit stripped
				decSec.insert(0,"0");
			return decSec.toString();
		}
		else return "";
	}

	public void setDataDecDegrees(String val) {
		decDegreesVal.setText(val);
	}
	
	public void setDataDecMinute(String val) {
		decMinuteVal.setText(val);
	}
	
	public void setDataDecSecond(String val) {
		decSecondVal.setText(val);
	}
	
	public String getDataRAPropMot() {
		return pmRAVal.getText();
	}
	
	public String getDataDecPropMot() {
		return pmDecVal.getText();	
	}
	
	public void setDataRAPropMot(String val) {
		pmRAVal.setText(val);
	}
	
	public void setDataDecPropMot(String val) {
		pmDecVal.setText(val);
	}
	
	/**
	 * Selects the default filter and wavelength and zeroes the constraints with userEdit off, so
	 * the filter listener's setMetaObjModified returns early and TargetDocument applies the text
	 * directly. The wavelength text set here replaces whatever the filter listener wrote for the
	 * default filter.
	 */
	public void defaultValues() {
		userEdit = false;
		scienceFilterVal.setSelectedItem(filterDefaultValue);
		obsWavelengthVal.setText(lambdaDefaultValue);
		minTransmissionVal.setText("0.0");
		minStrehlVal.setText("0.0");
		userEdit = true;
	}
	
	/**
	 * Appends to both the name list and the combo, keeping their indexes equal; the matching
	 * wavelength must be added at the same position with addLambdaElement. Adding the first item
	 * to an empty combo selects it and fires the filter listener, which then reads lambdaValues at
	 * that index.
	 */
	public void addFilterElement(String val) {
		filterValues.addElement(val);
	    scienceFilterVal.addItem(val);
	}

	public void setFilterDefaultValue(String filterDefaultValue) {
		this.filterDefaultValue = filterDefaultValue;
	}
	
	public int getFilterIndex(Object o) {
		return filterValues.indexOf(o);
	}

	public void addLambdaElement(Object o) {
	    lambdaValues.addElement(o); // value associated to filter and visible to the user
	}
	
	public void setLambdaDefaultValue(String lambdaDefaultValue) {
		this.lambdaDefaultValue = lambdaDefaultValue;
	}
	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException when index is not below the number of
	 * wavelengths added so far.
	 */
	public Object getLambdaValueAt(int index) {
		return lambdaValues.elementAt(index);
	}
	
	/**
	 * Returns true when the two lists differ in size.
	 */
	public boolean unequalSize() {
		// The filter listener indexes lambdaValues by combo index, so true means some filter has
		// no paired wavelength or some wavelength has no filter.
		if (filterValues.size() != lambdaValues.size()) return true;
		else return false;
	}
	
	/**
	 * Leaves the combo with one "Free" entry paired with wavelength 0.0, so filter and
	 * wavelength indexes stay aligned. The wavelength comes first: adding "Free" selects it, and
	 * the filter listener then reads its wavelength.
	 */
	public void initEmptyFilterList() {
		filterValues.removeAllElements(); // remove all elements
		lambdaValues.removeAllElements(); // remove all elements
		scienceFilterVal.removeAllItems();
		addLambdaElement(Double.valueOf(0.0));
		addFilterElement("Free");
		obsWavelengthVal.setEditable(false);
	}
	
	/**
	 * Supplies the object list that TargetDocument and setMetaObjModified check and that
	 * coordsTextListener walks, plus the table whose rows are cleared or updated by index; user
	 * edits are dropped until this has run.
	 */
	public void setExternalReferences(JnpsOBJECT_TABLE objTable,JnpsREF_OBJECT_PANEL refPanel) {
		this.objTable = objTable;
		this.objectList = objTable.getObjectList();
		this.refObjectPanel = refPanel;
	}
	
	/**
	 * Resets with userEdit off so every field is actually cleared without a dialog. It then copies
	 * the result into scienceObj: empty name, RA and DEC, zero proper motions and constraints, and
	 * the default wavelength, with the current epoch and equinox.
	 */
	public void clearAll() {
		userEdit = false;
		resetValues();
		this.updateScienceObject();
		userEdit = true;
	}
	
	/**
	 * Shows the optional Strehl and transmission constraints only in expert mode; hiding them
	 * keeps their values, which updateScienceObject and formatVerif still read.
	 */
	public void setExpertMode(boolean expertMode) {
		if (expertMode) row3.setVisible(true);
		else row3.setVisible(false);
	}
	
	/**
	 * Concatenates the padded parts with no separator: hour "5", minute "3" and seconds "7.25"
	 * give "050307.25"; an empty field contributes "", so an all-empty RA gives "".
	 */
	private String raConcat() {
		String RA = null;
		String raHour = getDataRAHour();
		String raMinute = getDataRAMinute();
		String raSecond = getDataRASecond();
		RA = "".concat(raHour).concat(raMinute).concat(raSecond);
		return RA;
	}
	
	/**
	 * Same for DEC, keeping the sign: "-5", "30" and "2.5" give "-053002.5".
	 */
	private String decConcat() {
		String dec = null;
		String decDegrees = getDataDecDegrees();
		String decMinute = getDataDecMinute();
		String decSecond = getDataDecSecond();
		dec = "".concat(decDegrees).concat(decMinute).concat(decSecond);
		return dec;
	}
	
	/**
	 * Same confirmation flow as TargetDocument, used after a filter change the combo has already
	 * applied. Without optimized references it just copies the panel into scienceObj. Otherwise
	 * the user either clears the optimized rows or cancels, and updatePanel reverts the panel to
	 * scienceObj.
	 */
	private void setMetaObjModified() { // when user modifies some panel field, with cancellation option
		if (!userEdit) return;
		
		if (objectList == null) return;
		
    	int countOptim = 0;
    	for (int i=0;i<objectList.size();i++) {
			if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
				countOptim++;
			}
    	}
    	Object[] options = { "Modify target", "Cancel changes" };
    	if (countOptim > 0) {
			if (JOptionPane.showOptionDialog(parentFrame,
					"At least one optimization was performed. Modifying\n"+
					"the target will require to ask for a new\n" +
					"optimization for the concerned reference object(s).\n\n" +
					"Do you want to proceed or cancel your changes ?", 
					"Change target", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
			            null, options, options[0]) == JOptionPane.YES_OPTION) {
				updateScienceObject();
				for (int i=0;i<objectList.size();i++) { // Ok, we clear all previous optimizations for this target
					if (((JnpsMETA_OBJECT)objectList.elementAt(i)).isOptimized() == Boolean.TRUE) {
						objTable.clear(i);
					}
				}
			}
			else { // user cancel changes => we revert the panel to related attributes
				updatePanel();
			}
    	}
		else {
			updateScienceObject();
		}
	}

}
