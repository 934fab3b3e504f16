package jnps;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Single-field panel for a Gaussian FWHM in arcseconds.
 */
public class JnpsGAUSSIAN_PANEL extends JPanel {

  private static final long serialVersionUID = -5782768645022390174L;
  // textfield
  private JTextField fwhmVal	= new JTextField(5);
  JnpsGAUSSIAN_PANEL() {
    int hgap = 5;
    int vgap = 5;
    JLabel fwhmLabel  = new JLabel("FWHM:",SwingConstants.RIGHT);
    JLabel arcsecLabel= new JLabel("arcsec",SwingConstants.LEFT);
    setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
    add(fwhmLabel);
    add(fwhmVal);
    add(arcsecLabel);
  }
/**
 This method returns the gaussian panel to its default state ie,
 default values for field entries etc.
*/
  public void defaultValues() {
    fwhmVal.setText(null);
  }
/**
 This method takes as arguments the values associated with this panel
 and sets them in their respective components.
*/
  public void setDataFwhm(String arg1) {
    fwhmVal.setText(arg1);
  }
/**
 This method returns the FWHM as entered, or null if the field is empty.
*/
  public String getDataFwhm() {
    // An empty field gives null, not "".
    if(fwhmVal.getText().length() != 0)
      return(fwhmVal.getText());
    else
      return(null);
  }
}
