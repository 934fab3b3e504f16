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
 * Class used to create the panel used to specify the "Magnitude - Band - Temperature" data for the reference object
 */

public class JnpsMV_TEMPERATURE_PANEL extends JPanel {

  private static final long serialVersionUID = -2936208192056807121L;
  private JTextField magVal = new JTextField(5); // Value of the magnitude
  private JTextField bbTemperatureVal = new JTextField(5); // Value of the object temperature
  private String bandItems[] = {"V","J","H","K","L","M"}; // Selection list of the band
  private JComboBox bandVal = new JComboBox(bandItems); // Value of the band
  private JnpsREF_OBJECT_PANEL parentPanel = null;
  
  public JnpsMV_TEMPERATURE_PANEL(JnpsREF_OBJECT_PANEL refObjectPanel) {
	  
    parentPanel = refObjectPanel;
	  
	int tf_hgap = 5;
	int tf_vgap = 5;
	
	// Panel creation
	JPanel p1 = new JPanel();
	JPanel p2 = new JPanel();
	JLabel magLab = new JLabel("Observed Magnitude:", SwingConstants.TRAILING);
	JLabel bandLab = new JLabel("Band:", SwingConstants.TRAILING);
	JLabel tempLab = new JLabel("Blackbody Temperature:", SwingConstants.TRAILING);
	
	p1.setLayout(new FlowLayout(FlowLayout.LEFT, tf_hgap, tf_vgap)); 
	p1.add(magLab);
	p1.add(magVal);
	p1.add(bandLab);
	p1.add(bandVal);
	bandVal.setSelectedIndex(0);
	p2.setLayout(new FlowLayout(FlowLayout.LEFT, tf_hgap, tf_vgap)); 
	p2.add(tempLab);
	p2.add(bbTemperatureVal);
	
	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	this.add(p1);
	this.add(p2);
	
	// Tool tips
	magVal.setToolTipText("Observed magnitude value for the reference object");
	bandVal.setToolTipText("Photometric band related to the specified magnitude");
	bbTemperatureVal.setToolTipText("Blackbody temperature for the reference object");
	
	// Listeners
	mvTemperatureListener tbbl = new mvTemperatureListener();
	// The listener is attached after the first band selection, so construction leaves the parent's
	// flags untouched.
	bandVal.addItemListener(tbbl);
	mvTemperatureTextListener tctl = new mvTemperatureTextListener();
	magVal.getDocument().addDocumentListener(tctl);
	// One listener serves both text fields; an edit in either flags the parent for a new
	// optimization.
	bbTemperatureVal.getDocument().addDocumentListener(tctl);
	
  }
  
  // Inner class used to react to item selection
  class mvTemperatureListener implements ItemListener {
		/**
		 * A band change fires this for deselection and selection alike, setting the same flags
		 * twice.
		 */
		public void itemStateChanged(ItemEvent event) {
			
			// Trigger the optimization and the change of state
			parentPanel.setOptimRequired(true);
			parentPanel.setChanged(true);
			
		}
  };
  
  // Inner class used to react to data change in text fields
  class mvTemperatureTextListener implements DocumentListener {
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
		 * Plain text fields send no text edits through this method.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	};
  
  public void defaultValues() {
	  // Clearing a field that holds text fires removeUpdate, so resetting also flags the parent.
	  magVal.setText(null);
	  bandVal.setSelectedIndex(0);
	  bbTemperatureVal.setText(null);
  }
  
  public void setDataMvTemperature(String mag, String band, String temp) {
	  magVal.setText(mag);
	  // Unlike the spectral-type panel, the band is not checked for emptiness. The non-editable
	  // combo ignores any value missing from bandItems, including "", and keeps its selection.
	  bandVal.setSelectedItem(band);
	  bbTemperatureVal.setText(temp);
  }
  
  public String getDataMag() {
	  if(magVal.getText().length() != 0)
		return magVal.getText();
	  return "";
  }
  
  public String getDataBand() {
	  return String.valueOf(bandVal.getSelectedItem()).toString();
  }  
  
  public String getDataTemperature() {
	  if(bbTemperatureVal.getText().length() != 0)
  	    return bbTemperatureVal.getText();
      return "";
	  
  }

  /**
   * The text fields become read-only instead of disabled, so their values stay readable.
   */
  public void disabled() {
	    magVal.setEditable(false);
	    bbTemperatureVal.setEditable(false);
	    bandVal.setEnabled(false);
  }
  
  public void enabled() {
	  magVal.setEditable(true);
	  bbTemperatureVal.setEditable(true);
	  bandVal.setEnabled(true);
  }
}
