package jnps;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class used to create the panel used to specify the "Magnitude -  Band - Spec. Type" data for the reference object
 */

public class JnpsMV_SPEC_TYPE_PANEL extends JPanel {

  private static final long serialVersionUID = 9207171062610822816L;
  private JTextField magVal = new JTextField(5); // Value of the magnitude
  private String bandItems[] = {"V","J","H","K","L","M"}; // Selection list of the band
  private String specTypeItems[] = {
		   "B3V",
		   "B8V",
		   "A0V",
		   "A5V",
		   "F0V",
		   "F5V",
		   "G0V",
		   "G5V",
		   "K0V",
		   "K4V",
		   "K7V",
		   "M0V",
		   "M2V",
		   "M3V",
		   "M4V",
		   "M5V",
		   "M6V",
  };
  private JComboBox bandVal = new JComboBox(bandItems); // Value of band
  private JComboBox specTypeVal = new JComboBox(specTypeItems); // Value of the spec. type
  private JnpsREF_OBJECT_PANEL parentPanel = null; // Parent panel

  public JnpsMV_SPEC_TYPE_PANEL(JnpsREF_OBJECT_PANEL refObjectPanel) {
	  
	  parentPanel = refObjectPanel;
	  
	int tf_hgap = 5;
	int tf_vgap = 5;
	
	// Panel creation
	JPanel p1 = new JPanel();
	JPanel p2 = new JPanel();
	JLabel magLab = new JLabel("Observed Magnitude:", SwingConstants.TRAILING);
	JLabel bandLab = new JLabel("Band:", SwingConstants.TRAILING);
	JLabel specTypeLab = new JLabel("Spectral Type:", SwingConstants.TRAILING);
	
	
	p1.setLayout(new FlowLayout(FlowLayout.LEFT, tf_hgap, tf_vgap)); 
	p1.add(magLab);
	p1.add(magVal);
	p1.add(bandLab);
	p1.add(bandVal);
	bandVal.setSelectedIndex(0);
	
	p2.setLayout(new FlowLayout(FlowLayout.LEFT, tf_hgap, tf_vgap)); 
	p2.add(specTypeLab);
	p2.add(specTypeVal);
	specTypeVal.setSelectedIndex(0);
	
	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	this.add(p1);
	this.add(p2);
	
	// Tool tips
	magVal.setToolTipText("Observed magnitude value for the reference object");
	bandVal.setToolTipText("Photometric band related to the specified magnitude");
	specTypeVal.setToolTipText("Spectral type for the reference object");
	
	// Listeners
	mvSpecTypeListener tbbl = new mvSpecTypeListener();
	// Listeners are added only after the initial selections, so building the panel never flags the
	// parent as changed or needing optimization.
	bandVal.addItemListener(tbbl);
    specTypeVal.addItemListener(tbbl);
	mvSpecTypeTextListener tctl = new mvSpecTypeTextListener();
	magVal.getDocument().addDocumentListener(tctl);
	
  }
  
  // Inner class used to react to item selection
  class mvSpecTypeListener implements ItemListener {
		/**
		 * One combo change fires this for both the deselected and the newly selected item, so the
		 * parent gets the same flags twice.
		 */
		public void itemStateChanged(ItemEvent event) {
			
			// Trigger the optimization and the change of state
			parentPanel.setOptimRequired(true);
			parentPanel.setChanged(true);
			
		}
  };
  
  // Inner class used to react to data change in text fields
  class mvSpecTypeTextListener implements DocumentListener {
		/**
		 * Text set in code, as in defaultValues and setDataMvSpecType, also lands here and flags
		 * the parent.
		 */
		public void insertUpdate(DocumentEvent e) {
			// Trigger the optimization and the change of state
			parentPanel.setOptimRequired(true);
			parentPanel.setChanged(true);
		}
		public void removeUpdate(DocumentEvent e) {
			// Trigger the optimization and the change of state
			parentPanel.setOptimRequired(true);
			parentPanel.setChanged(true);
		}
		/**
		 * Plain text fields do not report text edits through this method, so nothing is needed
		 * here.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	};

  // Methods to disable, enable and intialize panel
  
  public void disabled() {
	    // The text field is made read-only rather than disabled, so its value stays readable.
	    magVal.setEditable(false);
	    bandVal.setEnabled(false);
	    specTypeVal.setEnabled(false);
  }
  
  public void enabled() {
	  magVal.setEditable(true);
	  bandVal.setEnabled(true);
	  specTypeVal.setEnabled(true);	  
  }

  public void defaultValues() {
	  magVal.setText(null);
	  bandVal.setSelectedIndex(0);
	  specTypeVal.setSelectedIndex(0);
  }
  
  public void setDataMvSpecType(String mag, String band, String specType) {
	  magVal.setText(mag);
	  // An empty string keeps the current selection, and so does a value missing from the list,
	  // because these combo boxes are not editable. A null argument throws.
	  if(band.length() != 0) bandVal.setSelectedItem(band);
	  if(specType.length() != 0) specTypeVal.setSelectedItem(specType);
  }
  
  // Methods used to retrieve data
  
  public String getDataMag() {
	  if(magVal.getText().length() != 0)
	  	return magVal.getText();
	  return "";
  }
  
  public String getDataBand() {
	  // With no selection, String.valueOf yields the text "null", not a null reference.
	  return String.valueOf(bandVal.getSelectedItem()).toString();
  }  
  
  public String getDataSpecType() {
	  return String.valueOf(specTypeVal.getSelectedItem()).toString();
  }
}
